/*
 * Runs blocks through Trees.run and reads back variables that show where control went, across
 * break, continue, return, goto, new and conversions. After each construct an assignment such as z
 * = 1 checks that leaving a loop or call does not also end the enclosing block. Functions are
 * declared as a caller would declare them, with parameters numbered from 1 before the locals, and
 * are called with a bloc of arguments. The class timeout runs on a separate thread, so a loop that
 * never stops fails its test instead of hanging.
 */
package ralvotro.evaluator;

import static org.junit.jupiter.api.Assertions.*;
import static ralvotro.ast.NodeID.*;
import static ralvotro.evaluator.Trees.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import ralvotro.ast.Node;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.ValueID;

/**
 * Flow control across blocks, loops and calls, and the values that calls, new and conversions
 * make.
 */
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FlowTest {

	private static Node bloc(Node... statements) {
		return n(NODE_BLOC_LITERAL, statements);
	}

	private static Node label(String name) {
		return F.createNodeValue(NODE_LABEL_LITERAL, Math.createString(name));
	}

	/**
	 * A goto names its target label by the same string that the label node holds.
	 */
	private static Node jump(String name) {
		return F.createNodeValue(NODE_GOTO_LITERAL, Math.createString(name));
	}

	private static Node ifThen(Node condition, Node then) {
		return n(NODE_IF_LITERAL, condition, then);
	}

	private static Node eq(String name, long value) {
		return n(NODE_EQ_LITERAL, var(name), num(value));
	}

	private static Node inc(String name) {
		return n(NODE_POST_PLUS_PLUS_LITERAL, var(name));
	}

	/**
	 * A function whose table holds its parameters (ids 1..) and its locals, as a caller declares it.
	 */
	private static SymbolFunction function(String name, Node code, String[] parameters, String... locals) {
		SymbolMap table = F.createSymbolTable(name);
		for (int i = 0; i < parameters.length; i++) {
			Symbol parameter = F.createSymbolVariable(parameters[i]);
			// Ids run 1, 2 and so on in parameter order, and the locals are added after them with
			// no id set.
			parameter.setId(i + 1);
			table.add(parameter);
		}
		for (String local : locals) {
			table.add(F.createSymbolVariable(local));
		}
		SymbolFunction function = F.createSymbolFunction(name, code);
		function.setTable(table);
		return function;
	}

	private static Node call(String name, Node... arguments) {
		return n(NODE_CALL_LITERAL, var(name), n(NODE_BLOC_LITERAL, arguments));
	}

	@Test
	void breakInABlockStopsWhileAndForAndTheNextStatementRuns() {
		SymbolVista vista = run(vista("i", "j", "z", "w"),
				set("i", num(0)),
				n(NODE_WHILE_LITERAL, bool(true), bloc(ifThen(eq("i", 3), n(NODE_BREAK_LITERAL)), inc("i"))),
				set("z", num(1)),
				n(NODE_FOR_LITERAL, set("j", num(0)), n(NODE_LT_LITERAL, var("j"), num(10)), inc("j"),
						bloc(ifThen(eq("j", 4), n(NODE_BREAK_LITERAL)))),
				set("w", num(1)));
		// In the while, i reaches 3 and breaks before it is incremented. In the for, j = 4 breaks
		// before the step, so j stays 4.
		assertEquals(3, integer(vista, "i"));
		assertEquals(1, integer(vista, "z"));
		assertEquals(4, integer(vista, "j"));
		assertEquals(1, integer(vista, "w"));
	}

	@Test
	void continueInABlockInAForSkipsToTheStep() {
		SymbolVista vista = run(vista("i", "s", "z"),
				set("s", num(0)),
				n(NODE_FOR_LITERAL, set("i", num(0)), n(NODE_LT_LITERAL, var("i"), num(5)), inc("i"),
						bloc(ifThen(eq("i", 2), bloc(n(NODE_CONTINUE_LITERAL))),
								n(NODE_SELF_ADD_LITERAL, var("s"), var("i")))),
				set("z", num(1)));
		// s = 0 + 1 + 3 + 4 = 8. At i = 2 the continue, two blocs deep, skips the add but still
		// runs the step.
		assertEquals(8, integer(vista, "s"));
		assertEquals(1, integer(vista, "z"));
	}

	@Test
	void returnLeavesLoopAndCallAndParametersAreCopies() {
		SymbolFunction seven = function("seven",
				bloc(n(NODE_WHILE_LITERAL, bool(true), bloc(n(NODE_RETURN_LITERAL, num(7)))),
						n(NODE_RETURN_LITERAL, num(9))),
				new String[0]);
		SymbolFunction eight = function("eight",
				bloc(n(NODE_REPEAT_LITERAL, bool(true), bloc(n(NODE_RETURN_LITERAL, num(8)))),
						n(NODE_RETURN_LITERAL, num(9))),
				new String[0]);
		SymbolFunction twice = function("twice",
				bloc(set("r", n(NODE_MULT_LITERAL, var("n"), num(2))), set("n", num(0)),
						n(NODE_RETURN_LITERAL, var("r"))),
				new String[] { "n" }, "r");
		SymbolVista vista = run(vista(new Symbol[] { seven, eight, twice }, "a", "b", "c", "x", "z"),
				set("a", call("seven")),
				set("c", call("eight")),
				set("x", num(21)),
				set("b", call("twice", var("x"))),
				set("z", num(1)));
		// seven and eight return from inside an endless loop, so their trailing return 9 never
		// runs.
		assertEquals(7, integer(vista, "a"));
		// twice sets r = 21 * 2 = 42 and then zeroes n, and x staying 21 shows the parameter is a
		// copy.
		assertEquals(42, integer(vista, "b"));
		assertEquals(8, integer(vista, "c"));
		assertEquals(21, integer(vista, "x"));
		assertEquals(1, integer(vista, "z"));
	}

	@Test
	void gotoJumpsBackwardAndForward() {
		SymbolVista vista = run(vista("i", "k", "m"),
				set("i", num(0)),
				label("L"),
				inc("i"),
				ifThen(n(NODE_LT_LITERAL, var("i"), num(3)), jump("L")),
				set("k", num(0)),
				set("m", num(0)),
				jump("M"),
				set("k", num(5)),
				label("M"),
				inc("m"),
				ifThen(n(NODE_LT_LITERAL, var("m"), num(3)), jump("M")));
		// i climbs to 3 by jumping back to L, goto M skips k = 5, and m loops to 3 the same way.
		assertEquals(3, integer(vista, "i"));
		assertEquals(0, integer(vista, "k"));
		assertEquals(3, integer(vista, "m"));
	}

	@Test
	void newLeavesThePreviousValueAlone() {
		Node newInt = n(NODE_NEW_LITERAL, n(NODE_SIZEOF_TYPE_LITERAL));
		// new takes its type from the sizeof child, so the type goes on that child.
		newInt.getChildren().get(0).setType(F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL));
		SymbolVista vista = run(vista("x", "p"), set("x", num(5)), set("p", newInt));
		assertEquals(5, integer(vista, "x"));
		assertEquals(123456789L, integer(vista, "p"));
	}

	@Test
	void stringConvertsToALongInteger() {
		Node big = n(NODE_CONVERTER_LITERAL, F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createString("5000000000")));
		big.setType(F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL));
		// 5000000000 is beyond int range, so the string must parse as a long, while "abc" fails
		// with NumberFormatException.
		assertEquals(5000000000L, integer(run(vista("y"), set("y", big)), "y"));

		Node bad = n(NODE_CONVERTER_LITERAL, F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createString("abc")));
		bad.setType(F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL));
		assertThrows(NumberFormatException.class, () -> run(vista("y"), set("y", bad)));
	}
}
