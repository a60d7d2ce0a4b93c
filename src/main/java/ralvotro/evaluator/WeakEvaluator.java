package ralvotro.evaluator;

import ralvotro.ast.SymbolVista;

/**
 * This class evaluates compilation code representations as if they were executed.
 *
 * The compilation code representation is made by:
 *
 * <ul>
 *   <li> The AST of the program as separated objects
 *   <li> A Flat AST as linear sequence of that objects
 * </ul>
 *
 * An unknown variable stops the evaluation with an error.
 *
 */
public class WeakEvaluator extends Evaluator {
	public WeakEvaluator(SymbolVista vista) {
		super(vista);
	}

	/**
	 * Fails on an unknown variable
	 * @param      name
	 * @see Evaluator#createUnknownVariable(String)
	 */
	@Override
	protected void createUnknownVariable(String name) {
		// Throws Error rather than an exception, so handlers that catch only Exception let it pass
		// and the evaluation stops.
		throw new Error ( "UnknownVariable : " + name );
	}
}
