package ralvotro.ast.impl;

import ralvotro.ast.AstFactory;
import ralvotro.ast.Value;

public class AstFactoryImpl implements AstFactory {

	/**
	 * A value of the none kind, every payload empty.
	 */
	public Value createValue() {
		return new Value();
	}
}
