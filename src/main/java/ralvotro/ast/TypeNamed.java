package ralvotro.ast;

/**
 * A type given by a name: a type name, or a record type, whose symbol bears that name.
 */
public class TypeNamed extends Type {

	private String name;

	/**
	 * The id is taken as given. TypeVisitor casts both the name and record kinds to TypeNamed.
	 */
	public TypeNamed(TypeID typeID, String name) {
		super(typeID);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getTypeID() + " " + name;
	}
}
