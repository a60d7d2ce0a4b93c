package ralvotro.evaluator;

import static ralvotro.ast.NodeID.*;

import ralvotro.ast.Helper;
import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Value;
import ralvotro.ast.factory.CFactory;
import ralvotro.ast.factory.impl.CFactoryImpl;

/**
 * Builds the trees and vistas of the tests, as a caller of the library does.
 */
class Trees {

	/**
	 * One factory is shared by every test.
	 */
	static final CFactory F = new CFactoryImpl();

	static Node n(NodeID id, Node... children) {
		return F.createNode(id, children);
	}

	static Node var(String name) {
		return F.createNodeValue(NODE_VARIABLE_LITERAL, Math.createString(name));
	}

	static Node num(long value) {
		return F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createInteger(value));
	}

	static Node bool(boolean value) {
		return F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createBoolean(value));
	}

	static Node str(String value) {
		return F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createString(value));
	}

	static Node set(Node target, Node value) {
		return n(NODE_SET_LITERAL, target, value);
	}

	static Node set(String name, Node value) {
		return set(var(name), value);
	}

	/**
	 * A vista whose globals are the given symbols, and untyped variables for the given names.
	 */
	static SymbolVista vista(Symbol[] symbols, String... names) {
		SymbolMap globals = F.createSymbolTable("globals");
		for (Symbol symbol : symbols) {
			globals.add(symbol);
		}
		// Variables made from names carry no type.
		for (String name : names) {
			globals.add(F.createSymbolVariable(name));
		}
		SymbolVista vista = new SymbolVista("vista");
		vista.push(globals);
		return vista;
	}

	static SymbolVista vista(String... names) {
		return vista(new Symbol[0], names);
	}

	/**
	 * Runs the program through WeakEvaluator, after begin(), and gives back the vista.
	 */
	static SymbolVista run(SymbolVista vista, Node... statements) {
		// begin() runs before the visit. The statements are wrapped in a single bloc, so labels
		// and gotos among them sit in one block.
		Evaluator evaluator = new WeakEvaluator(vista);
		evaluator.begin();
		evaluator.visit(n(NODE_BLOC_LITERAL, statements));
		return vista;
	}

	/**
	 * The value of an expression that names no variable.
	 */
	static Value eval(Node expression) {
		// There is no begin() here, since the expression names no variable and the vista is empty.
		Evaluator evaluator = new WeakEvaluator(vista());
		evaluator.visit(expression);
		return evaluator.getRealValue();
	}

	static Value value(SymbolVista vista, String name) {
		// The first symbol found under the name is the one used.
		return Helper.get(vista, name).get(0).getValue();
	}

	static long integer(SymbolVista vista, String name) {
		return value(vista, name).getLongValue();
	}
}
