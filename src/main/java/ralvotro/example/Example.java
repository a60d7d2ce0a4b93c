/*
 * Builds, as library objects, a function that sums 1 to n and a two-cell integer array, runs two
 * calls through one WeakEvaluator, and prints each result and then the array. The helpers wrap the
 * shared factory. The table of sum holds its parameter and locals, while globals holds sum and a.
 * A single begin() comes before any visit. Last, the same undeclared assignment meets
 * LazyEvaluator, which creates z, and WeakEvaluator, whose refusal surfaces as an Error.
 */
package ralvotro.example;

import static ralvotro.ast.NodeID.*;

import ralvotro.ast.Helper;
import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Type;
import ralvotro.ast.ValueID;
import ralvotro.ast.factory.CFactory;
import ralvotro.ast.factory.impl.CFactoryImpl;
import ralvotro.evaluator.Evaluator;
import ralvotro.evaluator.LazyEvaluator;
import ralvotro.evaluator.Math;
import ralvotro.evaluator.WeakEvaluator;

/**
 * Builds and runs, as a caller of the library does:
 *
 * <pre>
 * int a[2];
 * int sum(int n) { int s, i; s = 0; i = 1; while (i &lt;= n) { s += i; i++; } return s; }
 * a[0] = sum(4);
 * a[1] = sum(10);
 * </pre>
 *
 * then the statement z = 7, z declared nowhere, with LazyEvaluator and with WeakEvaluator.
 */
public class Example {

	private static final CFactory factory = new CFactoryImpl();

	/**
	 * A variable reference carries only its name as a string value, and the evaluator looks that
	 * name up in the vista when the node is visited.
	 */
	private static Node var(String name) {
		return factory.createNodeValue(NODE_VARIABLE_LITERAL, Math.createString(name));
	}

	private static Node num(long value) {
		return factory.createNodeValue(NODE_CONSTANT_LITERAL, Math.createInteger(value));
	}

	private static Node node(NodeID nodeID, Node... children) {
		return factory.createNode(nodeID, children);
	}

	private static Symbol variable(String name, Type type) {
		Symbol symbol = factory.createSymbolVariable(name);
		symbol.setType(type);
		return symbol;
	}

	private static SymbolVista vista(SymbolMap globals) {
		SymbolVista vista = new SymbolVista("vista");
		vista.push(globals);
		return vista;
	}

	public static void main(String[] args) {
		Type integer = factory.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL);

		// int sum(int n): the parameter has id 1, the locals none
		SymbolMap table = factory.createSymbolTable("sum");
		Symbol n = variable("n", integer);
		// Id 1 marks n as the first parameter, so the single argument of a call binds to it.
		n.setId(1);
		table.add(n);
		table.add(variable("s", integer));
		table.add(variable("i", integer));
		Node body = node(NODE_BLOC_LITERAL,
				node(NODE_SET_LITERAL, var("s"), num(0)),
				node(NODE_SET_LITERAL, var("i"), num(1)),
				node(NODE_WHILE_LITERAL, node(NODE_LE_LITERAL, var("i"), var("n")),
						node(NODE_BLOC_LITERAL,
								node(NODE_SELF_ADD_LITERAL, var("s"), var("i")),
								node(NODE_POST_PLUS_PLUS_LITERAL, var("i")))),
				node(NODE_RETURN_LITERAL, var("s")));
		SymbolFunction sum = factory.createSymbolFunction("sum", body);
		sum.setTable(table);

		SymbolMap globals = factory.createSymbolTable("globals");
		globals.add(sum);
		// An array of two integers, so a[0] and a[1] are its valid cells.
		globals.add(variable("a", factory.createTypeArray(integer, 2)));
		SymbolVista vista = vista(globals);

		Evaluator evaluator = new WeakEvaluator(vista);
		evaluator.begin();
		for (int k = 0; k < 2; k++) {
			// sum(4) takes s through 1, 3, 6 and 10 and returns 10, while sum(10) gives 55.
			long argument = k == 0 ? 4 : 10;
			// A call has the function name as its first child and a bloc of argument expressions
			// as its second.
			Node call = node(NODE_CALL_LITERAL, var("sum"), node(NODE_BLOC_LITERAL, num(argument)));
			evaluator.visit(node(NODE_SET_LITERAL, node(NODE_ARRAY_LITERAL, var("a"), num(k)), call));
			// getRealValue gives the result of the last visit.
			System.out.println("a[" + k + "] = sum(" + argument + ") gives " + evaluator.getRealValue());
		}
		System.out.println("a = " + Helper.get(vista, "a").get(0).getValue());

		Node statement = node(NODE_SET_LITERAL, var("z"), num(7));
		// A fresh, empty globals scope, so z is declared nowhere.
		SymbolVista lazy = vista(factory.createSymbolTable("globals"));
		new LazyEvaluator(lazy, factory).visit(statement);
		System.out.println("LazyEvaluator: z = 7 declares z, now " + Helper.get(lazy, "z").get(0).getValue());
		// WeakEvaluator reports the unknown name as a java.lang.Error, so a catch of Exception
		// would not stop it.
		try {
			new WeakEvaluator(vista(factory.createSymbolTable("globals"))).visit(statement);
		} catch (Error e) {
			System.out.println("WeakEvaluator: z = 7 is refused: " + e.getMessage());
		}
	}
}
