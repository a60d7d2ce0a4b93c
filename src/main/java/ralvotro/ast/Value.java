/*
 * Keeps a kind next to one field for each payload type, and nothing ties them together: a caller
 * sets the kind with setValueID and then the matching field, and toString reads only the field
 * that the kind names. Changing the kind clears no field, so the payloads of earlier kinds stay in
 * place.
 */
package ralvotro.ast;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A runtime value: its kind says which of the fields below holds the payload. An indexed,
 * indirect or pointed value keeps its target in indirect and its offset in longValue.
 */
public class Value {

	/**
	 * A new value is of the none kind, so until a kind is set toString prints just none.
	 */
	private ValueID			valueID		= ValueID.VALUE_NONE_LITERAL;
	private boolean			boolValue;
	private byte			byteValue;
	private char			charValue;
	private long			longValue;
	private double			doubleValue;
	private String			stringValue;
	private Symbol			symbol;
	private Value			indirect;
	// Holds references only: one element may stand in several arrays.
	private EList<Value>	array		= new BasicEList<Value>();

	public ValueID getValueID() {
		return valueID;
	}

	public void setValueID(ValueID valueID) {
		this.valueID = valueID;
	}

	public boolean isBoolValue() {
		return boolValue;
	}

	public void setBoolValue(boolean boolValue) {
		this.boolValue = boolValue;
	}

	public byte getByteValue() {
		return byteValue;
	}

	public void setByteValue(byte byteValue) {
		this.byteValue = byteValue;
	}

	public char getCharValue() {
		return charValue;
	}

	public void setCharValue(char charValue) {
		this.charValue = charValue;
	}

	public long getLongValue() {
		return longValue;
	}

	public void setLongValue(long longValue) {
		this.longValue = longValue;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public Symbol getSymbol() {
		return symbol;
	}

	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}

	public Value getIndirect() {
		return indirect;
	}

	public void setIndirect(Value indirect) {
		this.indirect = indirect;
	}

	public EList<Value> getArray() {
		return array;
	}

	/**
	 * The payload of the value's kind, as the dumpers write it.
	 */
	@Override
	public String toString() {
		switch (valueID) {
			case VALUE_BOOLEAN_LITERAL :
				return String.valueOf(boolValue);
			case VALUE_BYTE_LITERAL :
				return String.valueOf(byteValue);
			case VALUE_CHAR_LITERAL :
				// A char or string is wrapped in quotes, so the letter a prints as 'a' and the
				// string ab as "ab", with the inner text written as is.
				return "'" + charValue + "'";
			case VALUE_INTEGER_LITERAL :
				return String.valueOf(longValue);
			case VALUE_REAL_LITERAL :
				return String.valueOf(doubleValue);
			case VALUE_STRING_LITERAL :
				return "\"" + stringValue + "\"";
			case VALUE_SYMBOL_LITERAL :
			// These two kinds need symbol set, since its name is read; a record value prints as
			// record followed by a space and the name.
			case VALUE_RECORD_LITERAL :
				return valueID + " " + symbol.getName();
			case VALUE_ARRAY_LITERAL :
				// The list's own toString prints each element through this method, so an array
				// holding the integer values 1 and 2 prints as [1, 2].
				return array.toString();
			case VALUE_INDEXED_LITERAL :
			case VALUE_INDIRECT_LITERAL :
			case VALUE_POINTED_LITERAL :
				// An indexed value whose target prints as [1, 2] and whose offset is 1 prints as
				// indexed [1, 2] + 1.
				return valueID + " " + indirect + " + " + longValue;
			default :
				// None and void carry no payload and print only as none and void.
				return valueID.toString();
		}
	}
}
