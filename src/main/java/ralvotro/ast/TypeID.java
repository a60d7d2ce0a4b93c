package ralvotro.ast;

/**
 * The kinds of a Type, one for each visit_TypeXxx method of TypeVisitor.
 */
public enum TypeID {
	TYPE_ARRAY_LITERAL,
	TYPE_BASIC_LITERAL,
	TYPE_ERROR_LITERAL,
	TYPE_FREE_LITERAL,
	TYPE_FUNCTION_LITERAL,
	TYPE_NAME_LITERAL,
	TYPE_NOT_ERROR_LITERAL,
	TYPE_OK_LITERAL,
	TYPE_OTHER_LITERAL,
	TYPE_PRODUCT_LITERAL,
	TYPE_QUALIFIER_LITERAL,
	TYPE_RECORD_LITERAL,
	TYPE_REF_LITERAL;

	/**
	 * The kind's plain name, such as "array", for messages.
	 */
	@Override
	public String toString() {
		// Strips "TYPE_" (5 characters) and "_LITERAL" (8), so TYPE_NOT_ERROR_LITERAL gives
		// "not_error".
		return name().substring(5, name().length() - 8).toLowerCase();
	}
}
