package ralvotro.ast;

/**
 * The kinds of a Value. The numbers are the ones that Math and ValueConverter switch on, and
 * TypeBasic uses the kinds 0 to 7 as its basic types.
 */
public enum ValueID {
	VALUE_NONE_LITERAL,
	VALUE_VOID_LITERAL,
	VALUE_BOOLEAN_LITERAL,
	VALUE_BYTE_LITERAL,
	VALUE_CHAR_LITERAL,
	VALUE_INTEGER_LITERAL,
	VALUE_REAL_LITERAL,
	VALUE_STRING_LITERAL,
	VALUE_SYMBOL_LITERAL,
	VALUE_RECORD_LITERAL,
	VALUE_ARRAY_LITERAL,
	VALUE_INDEXED_LITERAL,
	VALUE_INDIRECT_LITERAL,
	VALUE_POINTED_LITERAL;

	public int getValue() {
		// This is the ordinal, so reordering the constants changes every number.
		return ordinal();
	}

	public static ValueID get(int value) {
		// A number outside 0 to 13 throws ArrayIndexOutOfBoundsException.
		return values()[value];
	}

	/**
	 * The kind's plain name, such as "integer", for messages.
	 */
	@Override
	public String toString() {
		// Strips "VALUE_" and "_LITERAL", so VALUE_INTEGER_LITERAL gives "integer".
		return name().substring(6, name().length() - 8).toLowerCase();
	}
}
