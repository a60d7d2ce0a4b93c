package ralvotro.ast;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A node of the syntax tree: its kind, its children in order and, where it has one, its type.
 */
public class Node {

	private NodeID			nodeID;
	/**
	 * Kept in order; the dumper writes them from first to last.
	 */
	private EList<Node>		children	= new BasicEList<Node>();
	/**
	 * Null until setType.
	 */
	private Type			type;

	public Node(NodeID nodeID) {
		this.nodeID = nodeID;
	}

	public NodeID getNodeID() {
		return nodeID;
	}

	public EList<Node> getChildren() {
		return children;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
