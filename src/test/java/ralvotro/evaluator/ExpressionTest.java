/*
 * Checks single operators on constants. Pure expressions go through Trees.eval on an empty vista,
 * and the helpers read the result as a boolean or a long. Increments and compound assignments,
 * which must write a variable, run as statements over a vista. Conversions build a converter node
 * whose own type is the target kind. The type-error tests pin the exact message text, so changing
 * that wording breaks them.
 */
package ralvotro.evaluator;

import static org.junit.jupiter.api.Assertions.*;
import static ralvotro.ast.NodeID.*;
import static ralvotro.evaluator.Trees.*;

import org.junit.jupiter.api.Test;

import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;

class ExpressionTest {

	private static boolean truth(NodeID id, Node... operands) {
		return eval(n(id, operands)).isBoolValue();
	}

	private static long integerOf(NodeID id, Node... operands) {
		return eval(n(id, operands)).getLongValue();
	}

	/**
	 * The target kind sits on the type of the converter node, not on its child.
	 */
	private static Value convert(Node value, ValueID to) {
		Node converter = n(NODE_CONVERTER_LITERAL, value);
		converter.setType(F.createTypeBasic(to));
		return eval(converter);
	}

	@Test
	void arithmeticOnIntegersAndReals() {
		// Division truncates toward zero and the remainder takes the sign of the dividend: -7 / 2
		// = -3 and -7 % 3 = -1.
		assertEquals(-3, integerOf(NODE_DIV_LITERAL, num(-7), num(2)));
		assertEquals(-1, integerOf(NODE_MOD_LITERAL, num(-7), num(3)));
		assertEquals(4, integerOf(NODE_SUB_LITERAL, num(7), num(3)));
		Node real = F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createReal(1.5));
		assertEquals(2.25, eval(n(NODE_MULT_LITERAL, real, real)).getDoubleValue());
		// Integer division by zero surfaces as Java's ArithmeticException.
		assertThrows(ArithmeticException.class, () -> eval(n(NODE_DIV_LITERAL, num(1), num(0))));
	}

	@Test
	void comparisonsAndLogic() {
		assertTrue(truth(NODE_LT_LITERAL, num(2), num(3)));
		assertFalse(truth(NODE_GT_LITERAL, num(2), num(3)));
		assertTrue(truth(NODE_LE_LITERAL, num(3), num(3)));
		// Strings compare in dictionary order, so "ab" is below "b" and >= is false.
		assertFalse(truth(NODE_GE_LITERAL, str("ab"), str("b")));
		assertTrue(truth(NODE_EQ_LITERAL, str("ab"), str("ab")));
		assertTrue(truth(NODE_NE_LITERAL, num(2), num(3)));
		assertFalse(truth(NODE_AND_LITERAL, bool(true), bool(false)));
		assertTrue(truth(NODE_OR_LITERAL, bool(false), bool(true)));
		assertTrue(truth(NODE_XOR_LITERAL, bool(true), bool(false)));
		assertFalse(truth(NODE_NOT_LITERAL, bool(true)));
	}

	@Test
	void bitwiseAndShifts() {
		assertEquals(0b1000, integerOf(NODE_BITWISE_AND_LITERAL, num(0b1100), num(0b1010)));
		assertEquals(0b1110, integerOf(NODE_BITWISE_OR_LITERAL, num(0b1100), num(0b1010)));
		assertEquals(0b0110, integerOf(NODE_BITWISE_XOR_LITERAL, num(0b1100), num(0b1010)));
		assertEquals(-1, integerOf(NODE_BITWISE_NOT_LITERAL, num(0)));
		assertEquals(16, integerOf(NODE_SHIFT_LEFT_LITERAL, num(1), num(4)));
		// Right shift keeps the sign, so -16 >> 2 = -4. Unsigned shift fills with zeros, and -1
		// >>> 60 = 15 keeps only the top four of 64 bits, which shows the values are 64-bit.
		assertEquals(-4, integerOf(NODE_SHIFT_RIGHT_LITERAL, num(-16), num(2)));
		assertEquals(15, integerOf(NODE_USHIFT_RIGHT_LITERAL, num(-1), num(60)));
	}

	@Test
	void unaryOperatorsAndIncrements() {
		assertEquals(-5, integerOf(NODE_MINUS_LITERAL, num(5)));
		assertEquals(5, integerOf(NODE_PLUS_LITERAL, num(5)));
		SymbolVista vista = run(vista("i", "a", "b", "c", "d"),
				set("i", num(5)),
				set("a", n(NODE_POST_PLUS_PLUS_LITERAL, var("i"))),
				set("b", n(NODE_PRE_PLUS_PLUS_LITERAL, var("i"))),
				set("c", n(NODE_POST_MOINS_MOINS_LITERAL, var("i"))),
				set("d", n(NODE_PRE_MOINS_MOINS_LITERAL, var("i"))));
		// i = 5. Then a = i++ gives 5 and makes i 6, b = ++i gives 7, c = i-- gives 7 and makes i
		// 6, and d = --i gives 5, leaving i at 5.
		assertArrayEquals(new long[] { 5, 7, 7, 5, 5 }, new long[] { integer(vista, "a"),
				integer(vista, "b"), integer(vista, "c"), integer(vista, "d"),
				integer(vista, "i") });
	}

	@Test
	void compoundAssignments() {
		SymbolVista vista = run(vista("x", "y"),
				set("x", num(100)),
				n(NODE_SELF_SUB_LITERAL, var("x"), num(10)),
				n(NODE_SELF_MULT_LITERAL, var("x"), num(2)),
				n(NODE_SELF_DIV_LITERAL, var("x"), num(4)),
				n(NODE_SELF_MOD_LITERAL, var("x"), num(7)),
				n(NODE_SELF_SL_LITERAL, var("x"), num(4)),
				n(NODE_SELF_SR_LITERAL, var("x"), num(1)),
				n(NODE_SELF_OR_LITERAL, var("x"), num(1)),
				n(NODE_SELF_AND_LITERAL, var("x"), num(13)),
				n(NODE_SELF_XOR_LITERAL, var("x"), num(3)),
				set("y", num(-1)),
				n(NODE_SELF_USR_LITERAL, var("y"), num(60)));
		// For x: 100 - 10 = 90, * 2 = 180, / 4 = 45, % 7 = 3, << 4 = 48, >> 1 = 24, | 1 = 25, & 13
		// = 9, ^ 3 = 10. For y: -1 >>> 60 = 15.
		assertEquals(10, integer(vista, "x"));
		assertEquals(15, integer(vista, "y"));
	}

	@Test
	void conversionsBetweenBasicKinds() {
		assertEquals(3.0, convert(num(3), ValueID.VALUE_REAL_LITERAL).getDoubleValue());
		Node real = F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createReal(3.9));
		// Real to integer truncates, so 3.9 becomes 3, and 300 to byte wraps to 300 - 256 = 44.
		assertEquals(3, convert(real, ValueID.VALUE_INTEGER_LITERAL).getLongValue());
		assertEquals('A', convert(num(65), ValueID.VALUE_CHAR_LITERAL).getCharValue());
		assertEquals(44, convert(num(300), ValueID.VALUE_BYTE_LITERAL).getByteValue());
		assertEquals("true", convert(bool(true), ValueID.VALUE_STRING_LITERAL).getStringValue());
		Node zero = F.createNodeValue(NODE_CONSTANT_LITERAL, Math.createCharacter('0'));
		assertFalse(convert(zero, ValueID.VALUE_BOOLEAN_LITERAL).isBoolValue());

		// Converting to void is refused with a message that starts with "Illegal Convertion".
		RuntimeException e = assertThrows(RuntimeException.class, () -> convert(num(1), ValueID.VALUE_VOID_LITERAL));
		assertTrue(e.getMessage().startsWith("Illegal Convertion"), e.getMessage());
	}

	@Test
	void operandsOfTheWrongKindAreRefused() {
		// Each message names a current kind and what was expected, and for unary minus it lists
		// both numeric kinds the operator accepts.
		RuntimeException e = assertThrows(RuntimeException.class, () -> eval(n(NODE_ADD_LITERAL, num(1), str("a"))));
		assertEquals("Current Type : integer and Expected Type : string.", e.getMessage());
		e = assertThrows(RuntimeException.class, () -> eval(n(NODE_IF_LITERAL, num(1), num(2))));
		assertEquals("Current Type : integer and Expected Type : boolean.", e.getMessage());
		e = assertThrows(RuntimeException.class, () -> eval(n(NODE_MINUS_LITERAL, str("a"))));
		assertEquals("Current Type : string and Expected Types : integer, real.", e.getMessage());
	}
}
