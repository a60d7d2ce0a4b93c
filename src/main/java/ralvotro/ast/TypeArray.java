package ralvotro.ast;

/**
 * An array type: its cell type is child 0.
 */
public class TypeArray extends Type {

	private int size;

	public TypeArray(int size) {
		super(TypeID.TYPE_ARRAY_LITERAL);
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		// Needs child 0 set. Size 3 of integer prints "array[3] of integer".
		return "array[" + size + "] of " + getChildren().get(0);
	}
}
