/*
 * Runs small programs through Trees.run and checks the variables and array cells they leave in the
 * vista.
 */
package ralvotro.evaluator;

import static org.junit.jupiter.api.Assertions.*;
import static ralvotro.ast.NodeID.*;
import static ralvotro.evaluator.Trees.*;

import org.junit.jupiter.api.Test;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;

class EvaluatorTest {

	@Test
	void runsAssignmentsAndArithmetic() {
		SymbolVista vista = run(vista("x", "y"),
				set("x", num(5)),
				set("y", n(NODE_ADD_LITERAL, n(NODE_MULT_LITERAL, var("x"), num(3)), num(2))));
		// x is 5, so y = 5 * 3 + 2 = 17.
		assertEquals(17, integer(vista, "y"));
	}

	@Test
	void beginGivesAnArrayVariableOneCellPerElement() {
		Symbol a = F.createSymbolVariable("a");
		a.setType(F.createTypeArray(F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL), 3));
		Value array = value(run(vista(new Symbol[] { a })), "a");
		assertEquals(ValueID.VALUE_ARRAY_LITERAL, array.getValueID());
		assertEquals(3, array.getArray().size());
		// The cells are distinct objects, so writing one element cannot change another.
		assertNotSame(array.getArray().get(0), array.getArray().get(1));
	}
}
