/*
 * Evaluator that declares unknown variables on first use: it creates the symbol through the
 * factory, adds it to the top scope of the vista and allocates its storage.
 */
package ralvotro.evaluator;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.factory.CFactory;

public class LazyEvaluator extends Evaluator {

	private CFactory factory;
	
	public LazyEvaluator(SymbolVista vista, CFactory factory) {
		super(vista);
		this.factory = factory;		
	}

	@Override
	protected void createUnknownVariable(String name) {
		Symbol variable = factory.createSymbolVariable(name);
		
		getVista().top().add(variable);
		
		SymbolAllocator allocator = new SymbolAllocator(getVista());
		allocator.visit(variable);
	}
}
