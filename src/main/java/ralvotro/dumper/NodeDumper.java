package ralvotro.dumper;

import ralvotro.DecoratorWriter;
import ralvotro.ast.Node;
import ralvotro.ast.NodeValue;

/**
 * Writes a syntax tree, one node a line with its kind and a NodeValue's value, each child one
 * level deeper than its parent.
 */
public class NodeDumper {

	private DecoratorWriter writer;

	public NodeDumper(DecoratorWriter writer) {
		this.writer = writer;
	}

	public void visit(Node node) {
		// The kind's text, then a space and the value for a NodeValue.
		writer.print(node.getNodeID().toString());
		if (node instanceof NodeValue) {
			writer.print(" " + ((NodeValue) node).getValue());
		}
		writer.println();
		// Raised before the children and lowered after, so the level ends where it began. At step
		// 2, a node at depth 3 is indented 6.
		writer.increaseLevel();
		for (Node child : node.getChildren()) {
			visit(child);
		}
		writer.decreaseLevel();
	}
}
