package ralvotro.ast;

/**
 * A node that carries a value: a constant, or the name of a variable, label or goto as a string.
 */
public class NodeValue extends Node {

	/**
	 * Set once at construction; there is no setter.
	 */
	private Value value;

	public NodeValue(NodeID nodeID, Value value) {
		super(nodeID);
		this.value = value;
	}

	public Value getValue() {
		return value;
	}
}
