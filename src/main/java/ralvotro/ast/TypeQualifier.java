package ralvotro.ast;

/**
 * A qualified type: the type it qualifies is child 0.
 */
public class TypeQualifier extends Type {

	public TypeQualifier() {
		// Child 0, the qualified type, is added after construction.
		super(TypeID.TYPE_QUALIFIER_LITERAL);
	}
}
