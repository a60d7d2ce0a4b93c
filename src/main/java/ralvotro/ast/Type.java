package ralvotro.ast;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A type: its kind and the types it is built from.
 */
public class Type {

	private TypeID			typeID;
	private EList<Type>		children	= new BasicEList<Type>();

	public Type(TypeID typeID) {
		this.typeID = typeID;
	}

	public TypeID getTypeID() {
		return typeID;
	}

	public EList<Type> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		// A function type with integer and real children prints "function of [integer, real]".
		return children.isEmpty() ? typeID.toString() : typeID + " of " + children;
	}
}
