/*
 * Runs statements that write through something other than a plain name, such as an array cell, a
 * record field or a pointer, and checks the cells they leave. It also covers if, ternary, repeat,
 * delete, undeclared names and record cloning. cell builds an indexed target and cellOf reads one
 * element back. Bound errors and the unknown-name error are checked by their exact message.
 */
package ralvotro.evaluator;

import static org.junit.jupiter.api.Assertions.*;
import static ralvotro.ast.NodeID.*;
import static ralvotro.evaluator.Trees.*;

import org.junit.jupiter.api.Test;

import ralvotro.ast.Helper;
import ralvotro.ast.Node;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Type;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;

class StatementTest {

	private static final Type INTEGER = F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL);

	private static Symbol variable(String name, Type type) {
		Symbol symbol = F.createSymbolVariable(name);
		symbol.setType(type);
		return symbol;
	}

	private static Node cell(String array, long index) {
		return n(NODE_ARRAY_LITERAL, var(array), num(index));
	}

	private static long cellOf(SymbolVista vista, String array, int index) {
		return value(vista, array).getArray().get(index).getLongValue();
	}

	@Test
	void ifTernaryAndRepeat() {
		SymbolVista vista = run(vista("x", "t", "r", "k"),
				n(NODE_IF_LITERAL, bool(false), set("x", num(1)), set("x", num(2))),
				set("t", n(NODE_TERNARY_IF_LITERAL, n(NODE_EQ_LITERAL, var("x"), num(2)), num(10), num(20))),
				set("r", num(0)),
				n(NODE_REPEAT_LITERAL, n(NODE_LT_LITERAL, var("r"), num(3)), n(NODE_PRE_PLUS_PLUS_LITERAL, var("r"))),
				set("k", num(0)),
				n(NODE_REPEAT_LITERAL, bool(false), n(NODE_PRE_PLUS_PLUS_LITERAL, var("k"))));
		// if false takes the else, so x = 2 and the ternary picks 10. repeat runs its body before
		// testing, so r stops at 3 and the repeat on false still raises k once.
		assertEquals(2, integer(vista, "x"));
		assertEquals(10, integer(vista, "t"));
		assertEquals(3, integer(vista, "r"));
		assertEquals(1, integer(vista, "k"));

		SymbolVista flags = run(vista("c", "y", "u", "w", "f"),
				set("c", bool(true)),
				n(NODE_IF_LITERAL, var("c"), set("y", num(1))),
				set("u", n(NODE_TERNARY_IF_LITERAL, var("c"), num(3), num(4))),
				set("w", num(0)),
				n(NODE_WHILE_LITERAL, var("c"),
						n(NODE_BLOC_LITERAL, n(NODE_PRE_PLUS_PLUS_LITERAL, var("w")), set("c", bool(false)))),
				n(NODE_REPEAT_LITERAL, var("c"), n(NODE_PRE_PLUS_PLUS_LITERAL, var("w"))),
				set("f", num(0)),
				n(NODE_FOR_LITERAL, set("c", bool(true)), var("c"), set("c", bool(false)),
						n(NODE_PRE_PLUS_PLUS_LITERAL, var("f"))));
		// y = 1 and u = 3. The while runs once and clears c, the repeat still runs once so w = 2,
		// and the for body runs once before its step clears c, so f = 1.
		assertArrayEquals(new long[] { 1, 3, 2, 1 }, new long[] { integer(flags, "y"), integer(flags, "u"),
				integer(flags, "w"), integer(flags, "f") });
	}

	@Test
	void arrayCellsAreWrittenReadAndBounded() {
		Symbol a = variable("a", F.createTypeArray(INTEGER, 3));
		SymbolVista vista = run(vista(new Symbol[] { a }, "b"),
				set(cell("a", 1), num(5)),
				set("b", n(NODE_ADD_LITERAL, cell("a", 1), num(1))));
		assertEquals(5, cellOf(vista, "a", 1));
		assertEquals(6, integer(vista, "b"));

		// The valid indices of a three-cell array are 0 to 2, so 3 and -1 fall on either side.
		RuntimeException e = assertThrows(RuntimeException.class, () -> run(vista, set(cell("a", 3), num(1))));
		assertEquals("index above array's highest bound", e.getMessage());
		e = assertThrows(RuntimeException.class, () -> run(vista, set(cell("a", -1), num(1))));
		assertEquals("index below array's lowest bound", e.getMessage());
	}

	@Test
	void recordFieldsThroughMemberAccess() {
		SymbolMap point = F.createSymbolRecord("Point", null);
		point.add(variable("x", INTEGER));
		Symbol p = variable("p", F.createTypeRecord("Point"));
		Symbol r = variable("r", F.createTypeRecord("Point"));
		SymbolVista vista = run(vista(new Symbol[] { point, p, r }, "v"),
				set(n(NODE_ACCESS_LITERAL, var("p"), var("x")), num(3)),
				set(n(NODE_ACCESS_LITERAL, var("r"), var("x")), num(5)),
				set("v", n(NODE_ADD_LITERAL, n(NODE_ACCESS_LITERAL, var("p"), var("x")), num(1))));
		// v = 3 + 1 = 4, so writing r.x = 5 left p.x alone: each record variable has fields of its
		// own.
		assertEquals(4, integer(vista, "v"));
	}

	@Test
	void pointersReachTheirTarget() {
		Symbol a = variable("a", F.createTypeArray(INTEGER, 3));
		SymbolVista vista = run(vista(new Symbol[] { a }, "x", "p", "q", "r"),
				set("x", num(1)),
				set("p", n(NODE_ADDRESS_LITERAL, var("x"))),
				set(n(NODE_REF_LITERAL, var("p")), num(9)),
				set("q", n(NODE_ADDRESS_LITERAL, var("a"))),
				n(NODE_SELF_ADD_LITERAL, var("q"), num(1)),
				set(n(NODE_REF_LITERAL, var("q")), num(7)),
				set("r", var("q")),
				n(NODE_SELF_ADD_LITERAL, var("r"), num(1)),
				set(n(NODE_REF_LITERAL, var("r")), num(8)));
		// p = &x and *p = 9 write x. q = &a and then q += 1 reaches a[1]. r copies q and steps
		// once more, to a[2].
		assertEquals(9, integer(vista, "x"));
		assertEquals(7, cellOf(vista, "a", 1));
		assertEquals(8, cellOf(vista, "a", 2));
		assertEquals(123456789L, cellOf(vista, "a", 0));

		Value pointer = Math.createValue();
		pointer.setIndirect(Math.indexedBy(value(vista, "a"), Math.createInteger(1)));
		// A hand-built pointer whose indirect is the cell a[1] and whose long value is 1. The test
		// expects dereferencing it to read a[2], which holds 8.
		pointer.setLongValue(1);
		assertEquals(8, Math.getRealValue(vista, Math.referenceTo(pointer)).getLongValue());
	}

	@Test
	void deleteEmptiesTheVariable() {
		SymbolVista vista = run(vista("x"), set("x", num(5)), n(NODE_DELETE_LITERAL, var("x")));
		// delete leaves the variable with no value kind but keeps its symbol, since the lookup
		// still finds x.
		assertEquals(ValueID.VALUE_NONE_LITERAL, value(vista, "x").getValueID());
	}

	@Test
	void unknownNamesAreDeclaredByLazyAndRefusedByWeak() {
		SymbolVista lazy = vista();
		// LazyEvaluator adds z when it is assigned, with no begin() call, while WeakEvaluator
		// throws an Error naming the variable.
		new LazyEvaluator(lazy, F).visit(set("z", num(4)));
		assertEquals(4, integer(lazy, "z"));

		Error e = assertThrows(Error.class, () -> run(vista(), set("z", num(4))));
		assertEquals("UnknownVariable : z", e.getMessage());
	}

	@Test
	void clonedRecordHasValuesOfItsOwn() {
		SymbolMap point = F.createSymbolRecord("Point", null);
		Symbol x = variable("x", INTEGER);
		x.setId(1);
		point.add(x);
		x.setValue(Math.createInteger(2));

		SymbolCloner cloner = new SymbolCloner(vista(new Symbol[] { point }));
		cloner.visit(point);
		// The field of the copy is found by its id, 1. Math.set changes the copy to 8 while x
		// keeps 2, so the clone does not share values.
		Symbol copy = Helper.get((SymbolMap) cloner.getSymbol(), 1);
		Math.set(copy.getValue(), Math.createInteger(8));
		assertEquals("x", copy.getName());
		assertEquals(2, x.getValue().getLongValue());
		assertEquals(8, copy.getValue().getLongValue());
	}
}
