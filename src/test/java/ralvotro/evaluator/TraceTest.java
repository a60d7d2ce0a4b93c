/*
 * Opens a trace file before begin(), runs init x = 2 + 3, calls end() and reads the file back.
 * After the "after all" marker the dump indents four spaces per level. It shows the tree first,
 * with each child under its parent, then the globals scope with x = 5, as SymbolDumper writes
 * symbols with their values.
 */
package ralvotro.evaluator;

import static org.junit.jupiter.api.Assertions.*;
import static ralvotro.ast.NodeID.*;
import static ralvotro.evaluator.Trees.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.ValueID;

class TraceTest {

	@Test
	void initWritesTheTreeAndTheVistaToTheTraceFile(@TempDir Path dir) throws Exception {
		Symbol x = F.createSymbolVariable("x");
		x.setType(F.createTypeBasic(ValueID.VALUE_INTEGER_LITERAL));
		SymbolVista vista = vista(new Symbol[] { x });
		Path trace = dir.resolve("trace.txt");

		Evaluator evaluator = new WeakEvaluator(vista);
		evaluator.open(trace.toString());
		evaluator.begin();
		evaluator.visit(n(NODE_INIT_LITERAL, var("x"), n(NODE_ADD_LITERAL, num(2), num(3))));
		evaluator.end();

		String text = Files.readString(trace);
		String after = text.substring(text.indexOf("Current Node : after all"));
		assertTrue(after.contains("\n    init\n        variable \"x\"\n        add\n            constant 2\n"), after);
		assertTrue(after.contains("\n    globals\n        x = 5\n"), after);
	}
}
