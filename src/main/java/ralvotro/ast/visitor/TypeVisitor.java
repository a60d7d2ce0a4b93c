/*
 * Routes a type to the abstract method for its kind and casts to the subclass that holds that
 * kind's extra data: TypeArray, TypeBasic, TypeNamed for both name and record, and TypeQualifier;
 * the remaining kinds arrive as a plain Type. Child types are not visited here, so a subclass that
 * walks a type tree calls visit on each child itself.
 */
package ralvotro.ast.visitor;

import ralvotro.ast.Type;
import ralvotro.ast.TypeArray;
import ralvotro.ast.TypeBasic;
import ralvotro.ast.TypeNamed;
import ralvotro.ast.TypeQualifier;

/**
 * Dispatches a type to the visit_TypeXxx method of its kind.
 */
public abstract class TypeVisitor {

	public void visit(Type type) {
		switch (type.getTypeID()) {
			case TYPE_ARRAY_LITERAL :
				visit_TypeArray((TypeArray) type);
				break;
			case TYPE_BASIC_LITERAL :
				visit_TypeBasic((TypeBasic) type);
				break;
			case TYPE_ERROR_LITERAL :
				visit_TypeError(type);
				break;
			case TYPE_FREE_LITERAL :
				visit_TypeFree(type);
				break;
			case TYPE_FUNCTION_LITERAL :
				visit_TypeFunction(type);
				break;
			// A name type must be a TypeNamed built with this kind; createTypeRecord makes only
			// the record kind, and a plain Type of either kind fails the cast.
			case TYPE_NAME_LITERAL :
				visit_TypeName((TypeNamed) type);
				break;
			case TYPE_NOT_ERROR_LITERAL :
				visit_TypeNotError(type);
				break;
			case TYPE_OK_LITERAL :
				visit_TypeOk(type);
				break;
			case TYPE_OTHER_LITERAL :
				visit_TypeOther(type);
				break;
			case TYPE_PRODUCT_LITERAL :
				visit_TypeProduct(type);
				break;
			case TYPE_QUALIFIER_LITERAL :
				visit_TypeQualifier((TypeQualifier) type);
				break;
			case TYPE_RECORD_LITERAL :
				visit_TypeRecord((TypeNamed) type);
				break;
			case TYPE_REF_LITERAL :
				visit_TypeRef(type);
				break;
		}
	}

	/**
	 * Copies made by CFactoryImpl.copy keep their subclass for all four casts above, so a copied
	 * tree dispatches the same way as the original.
	 */
	protected abstract void visit_TypeArray(TypeArray type);

	protected abstract void visit_TypeBasic(TypeBasic type);

	protected abstract void visit_TypeError(Type type);

	protected abstract void visit_TypeFree(Type type);

	protected abstract void visit_TypeFunction(Type type);

	protected abstract void visit_TypeName(TypeNamed type);

	protected abstract void visit_TypeNotError(Type type);

	protected abstract void visit_TypeOk(Type type);

	protected abstract void visit_TypeOther(Type type);

	protected abstract void visit_TypeProduct(Type type);

	protected abstract void visit_TypeQualifier(TypeQualifier type);

	protected abstract void visit_TypeRecord(TypeNamed type);

	protected abstract void visit_TypeRef(Type type);
}
