package ralvotro.ast;

/**
 * A basic type, named by the value kind it holds: none, void, boolean, byte, char, integer, real
 * or string.
 */
public class TypeBasic extends Type {

	private ValueID basicType;

	public TypeBasic(ValueID basicType) {
		super(TypeID.TYPE_BASIC_LITERAL);
		this.basicType = basicType;
	}

	public ValueID getBasicType() {
		return basicType;
	}

	@Override
	public String toString() {
		// Prints only the value kind, such as "integer", never "basic".
		return basicType.toString();
	}
}
