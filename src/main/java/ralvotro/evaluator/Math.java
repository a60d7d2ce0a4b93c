/*
 * Implements the evaluator's value model: typed values, reference resolution, and the language's
 * operators on values built through the AST factory. The create methods produce tagged Values from
 * one lazily made factory held in a static field. getRealValue turns symbol, indexed and pointed
 * references into the value they denote. Each operator reads the integer type id of its operands,
 * rejects unsupported ids through checkGoodType, then switches on that id. Plain operators return
 * a new Value, while the pre and self operators, clear, init and set change their first argument
 * in place.
 */
package ralvotro.evaluator;

import ralvotro.ast.AstFactory;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;
import ralvotro.ast.impl.AstFactoryImpl;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

// Type ids are ValueID values: 2 boolean, 3 byte, 4 char, 5 integer, 6 real, 7 string,
// 8 symbol, 9 record, 10 array, 11 indexed, 12 indirect, 13 pointed.
public class Math {

	/**
	 * Shared by every create method through getFactory; stays null until the first value is made.
	 */
	private static AstFactory factory = null;

	/**
	 * The single place that chooses the concrete factory class; getFactory calls it only while the
	 * field is still null.
	 */
	private static AstFactory createFactory() {
		return new AstFactoryImpl();
	}

	/**
	 * Lazy initializer: the first call stores a new factory, and later calls return that same
	 * instance.
	 */
	private static AstFactory getFactory() {
		if (factory == null) {
			factory = createFactory();
		}
		return factory;
	}

	/**
	 * Each typed create method starts from this bare Value and then sets the type id and the
	 * matching payload field.
	 */
	public static Value createValue() {
		return getFactory().createValue();
	}

	/**
	 * Operator switch defaults, and init or clone given an unhandled id, return one of these
	 * none-tagged values.
	 */
	public static Value createEmpty() {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_NONE_LITERAL);
		return value;
	}

	public static Value createVoid() {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_VOID_LITERAL);
		return value;
	}

	/**
	 * Sets the id and then the one payload field for that id; the other payload fields keep
	 * whatever the factory gave them.
	 */
	public static Value createBoolean(boolean v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_BOOLEAN_LITERAL);
		value.setBoolValue(v);
		return value;
	}

	public static Value createByte(byte v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_BYTE_LITERAL);
		value.setByteValue(v);
		return value;
	}

	public static Value createCharacter(char v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_CHAR_LITERAL);
		value.setCharValue(v);
		return value;
	}

	/**
	 * The long field holds the integer here; reference kinds reuse the same field for their
	 * offset.
	 */
	public static Value createInteger(long v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_INTEGER_LITERAL);
		value.setLongValue(v);
		return value;
	}

	public static Value createReal(double v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_REAL_LITERAL);
		value.setDoubleValue(v);
		return value;
	}

	public static Value createString(String v) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_STRING_LITERAL);
		value.setStringValue(v);
		return value;
	}

	/**
	 * Symbol and record values both carry a Symbol and differ only in id, so equate compares both
	 * by Symbol identity.
	 */
	public static Value createSymbol(Symbol s) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_SYMBOL_LITERAL);
		value.setSymbol(s);
		return value;
	}

	/**
	 * Same shape as createSymbol, tagged as a record instead.
	 */
	public static Value createRecord(Symbol s) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_RECORD_LITERAL);
		value.setSymbol(s);
		return value;
	}

	/**
	 * Adds the elements of initialValue to the new value's EList in iteration order; an empty list
	 * gives an empty array value. The raw List and EList types mean element types are not checked
	 * at compile time.
	 */
	public static Value createArray(List initialValue) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_ARRAY_LITERAL);
		EList target = value.getArray();
		Iterator i = initialValue.iterator();
		while (i.hasNext()) {
			target.add(i.next());
		}
		return value;
	}

	// special
	private static Value createIndirect(Value arg, long offset) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_INDIRECT_LITERAL);
		value.setIndirect(arg);
		value.setLongValue(offset);
		return value;
	}

	// special
	private static Value createIndexed(Value indirect, long offset) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_INDEXED_LITERAL);
		value.setIndirect(indirect);
		value.setLongValue(offset);
		return value;
	}

	// special
	private static Value createPointed(Value indirect, long offset) {
		Value value = createValue();
		value.setValueID(ValueID.VALUE_POINTED_LITERAL);
		value.setIndirect(indirect);
		value.setLongValue(offset);
		return value;
	}

	/**
	 * Resolves a reference to the value it denotes. Symbol, indexed and pointed ids are followed;
	 * every other id is returned unchanged.
	 */
	public static Value getRealValue(SymbolVista vista, Value of) {
		// A symbol yields its stored value. On first access that value is allocated from the
		// symbol's type and cached on the symbol, so later calls return the same object and
		// in-place operators change the variable itself.
		if (of.getValueID() == ValueID.VALUE_SYMBOL_LITERAL) {
			Value v = of.getSymbol().getValue();
			if (v == null) {
				// The allocator must visit the type before getValue is read; the result is stored
				// back on the symbol before being returned.
				TypeAllocator al = new TypeAllocator(vista);
				al.visit(of.getSymbol().getType());
				v = al.getValue();
				of.getSymbol().setValue(v);
			}
			return v;
		} else if (of.getValueID() == ValueID.VALUE_INDEXED_LITERAL) {
			// The offset is checked against the array size before the int cast. Example: for a
			// 3-element array, index 3 throws the "above" error and -1 throws the "below" error.
			long index = of.getLongValue();
			if (index < 0) {
				throw new RuntimeException("index below array's lowest bound");
			} else
				if (index >= of.getIndirect().getArray().size()) {
					throw new RuntimeException("index above array's highest bound");
				}
			return of.getIndirect().getArray().get((int) index);
		} else if (of.getValueID() == ValueID.VALUE_POINTED_LITERAL) {
			// A pointed value is resolved according to what its target is.
			ValueID ofTargetID = of.getIndirect().getValueID();
			if (ofTargetID == ValueID.VALUE_SYMBOL_LITERAL) {
				// A symbol target is resolved first; an array result then has the offset select an
				// element, and any other result is returned itself. Example: adressOf(x) gives
				// indirect(x, 0), adding 2 gives pointed(x, 2), and with x a 5-element array this
				// returns element 2.
				Value targetValue = getRealValue(vista, of.getIndirect());
				if (targetValue.getValueID() == ValueID.VALUE_ARRAY_LITERAL) {
					return targetValue.getArray().get((int) of.getLongValue());
				} else {
					return targetValue;
				}
			} else if (ofTargetID == ValueID.VALUE_INDEXED_LITERAL) {
				// For an indexed target the two offsets add up before the bound check on the
				// underlying array. Example: indexed at 1 plus pointed offset 2 reads element 3,
				// and on a 3-element array that throws the "above" error.
				Value targetValue = of.getIndirect();
				long index = of.getLongValue();
				index += targetValue.getLongValue();
				if (index < 0) {
					throw new RuntimeException("index below array's lowest bound");
				} else
					if (index >= targetValue.getIndirect().getArray().size()) {
						throw new RuntimeException("index above array's highest bound");
					}
				return targetValue.getIndirect().getArray().get((int) index);
			} else {
				// Any other target is returned as it is, and the offset is not used.
				return of.getIndirect();
			}
		}
		// Already-resolved values such as integers, strings and arrays pass through unchanged.
		return of;
	}

	/**
	 * Scans expectedTypes and stops at the first match. On failure the message names the current
	 * type and then every expected type, separated by commas. Building the message reads
	 * expectedTypes[0], so callers pass a non-empty array.
	 */
	private static void checkGoodType(int checkedType, int[] expectedTypes) {
		boolean ok = false;
		int i = 0;
		while (i < expectedTypes.length && !ok) {
			if (checkedType == expectedTypes[i]) {
				ok = true;
			}
			i++;
		}
		if (!ok) {
			StringBuffer reason = new StringBuffer();
			reason.append("Current Type : ");
			reason.append(ValueID.get(checkedType).toString());
			reason.append(" and Expected Types : ");
			reason.append(ValueID.get(expectedTypes[0]).toString());
			for (int j = 1; j < expectedTypes.length; j++) {
				reason.append(", ");
				reason.append(ValueID.get(expectedTypes[j]).toString());
			}
			reason.append(".");
			throw new RuntimeException(reason.toString());
		}
	}

	/**
	 * Operators also use this form to require equal ids on both operands by passing the right id
	 * as the expected one; a mismatch then reports the right operand's type as the expected type.
	 */
	private static void checkGoodType(int checkedType, int expectedType) {
		boolean ok = false;
		if (checkedType == expectedType) {
			ok = true;
		}
		if (!ok) {
			StringBuffer reason = new StringBuffer();
			reason.append("Current Type : ");
			reason.append(ValueID.get(checkedType).toString());
			reason.append(" and Expected Type : ");
			reason.append(ValueID.get(expectedType).toString());
			reason.append(".");
			throw new RuntimeException(reason.toString());
		}
	}

	/**
	 * Integers and reals need a right operand of the same id, so 5 + 2.0 throws. An indirect needs
	 * an integer right operand and gives a pointed value at the same target. Example: indirect
	 * offset 0 plus 3 gives pointed offset 3. Long sums wrap on overflow.
	 */
	public static Value add(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, new int[] { 5, 6, 12 });
		if (leftId == 12) {
			checkGoodType(right.getValueID().getValue(), 5);
		} else {
			checkGoodType(leftId, right.getValueID().getValue());
		}
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() + right.getLongValue());
			case 6 :
				return createReal(left.getDoubleValue() + right.getDoubleValue());
			case 12 :
				return createPointed(left.getIndirect(), left.getLongValue() + right.getLongValue());
			// Never reached, because the check above admits only ids 5, 6 and 12, and each has a
			// case.
			default :
				return createEmpty();
		}
	}

	/**
	 * Both operands are already Values, so && here only skips reading the right flag. The right
	 * operand's id is still checked first.
	 */
	public static Value and(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 2);
		switch (leftId) {
			case 2 :
				return createBoolean(left.isBoolValue() && right.isBoolValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Works on the long payloads only, so both operands must be integers; for example 6 & 3 gives
	 * 2.
	 */
	public static Value bitwiseAnd(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() & right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Integer-only bitwise or; for example 6 | 3 gives 7.
	 */
	public static Value bitwiseOr(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() | right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Integer-only bitwise xor on longs, unlike xor, which takes booleans; for example 6 ^ 3 gives
	 * 5.
	 */
	public static Value bitwiseXor(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() ^ right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Integer division truncates toward zero (7 / 2 gives 3, -7 / 2 gives -3), and a zero integer
	 * divisor throws ArithmeticException. Real division follows IEEE 754, so 1.0 / 0.0 gives
	 * Infinity.
	 */
	public static Value divide(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, new int[] { 5, 6 });
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() / right.getLongValue());
			case 6 :
				return createReal(left.getDoubleValue() / right.getDoubleValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Requires only equal ids, not a particular type; two values whose id has no case give a none
	 * value. Strings compare by content with equals, which is called on the left string. Symbols,
	 * records and arrays compare by object identity, so two separate arrays with equal elements
	 * give false. Reals use ==, so NaN never equals NaN.
	 */
	public static Value equate(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		switch (leftId) {
			case 2 :
				return createBoolean(left.isBoolValue() == right.isBoolValue());
			case 3 :
				return createBoolean(left.getByteValue() == right.getByteValue());
			case 4 :
				return createBoolean(left.getCharValue() == right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() == right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() == right.getDoubleValue());
			case 7 :
				return createBoolean(left.getStringValue().equals(right.getStringValue()));
			case 8 :
				return createBoolean(left.getSymbol() == right.getSymbol());
			case 9 :
				return createBoolean(left.getSymbol() == right.getSymbol());
			case 10 :
				return createBoolean(left.getArray() == right.getArray());
			case 11 :
				return createBoolean(
						left.getIndirect() == right.getIndirect() && left.getLongValue() == right.getLongValue());
			case 12 :
				return createBoolean(left.getIndirect() == right.getIndirect());
			case 13 :
				return createBoolean(
						left.getIndirect() == right.getIndirect() && left.getLongValue() == right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Ordering is defined for char, integer, real and string values only. Strings use compareTo, a
	 * lexicographic comparison of UTF-16 code units, so "B" < "a".
	 */
	public static Value greaterEquate(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId,
				new int[] { 4, 5, 6, 7 });
		switch (leftId) {
			case 4 :
				return createBoolean(left.getCharValue() >= right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() >= right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() >= right.getDoubleValue());
			case 7 :
				return createBoolean(left.getStringValue().compareTo(right.getStringValue()) >= 0);
			default :
				return createEmpty();
		}
	}

	/**
	 * Strict form of greaterEquate, with the same accepted ids and string ordering.
	 */
	public static Value greater(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId,
				new int[] { 4, 5, 6, 7 });
		switch (leftId) {
			case 4 :
				return createBoolean(left.getCharValue() > right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() > right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() > right.getDoubleValue());
			case 7 :
				return createBoolean(left.getStringValue().compareTo(right.getStringValue()) > 0);
			default :
				return createEmpty();
		}
	}

	/**
	 * Same checks as greaterEquate; strings pass when compareTo is zero or negative.
	 */
	public static Value lessEquate(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId,
				new int[] { 4, 5, 6, 7 });
		switch (leftId) {
			case 4 :
				return createBoolean(left.getCharValue() <= right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() <= right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() <= right.getDoubleValue());
			case 7 :
				return createBoolean(left.getStringValue().compareTo(right.getStringValue()) <= 0);
			default :
				return createEmpty();
		}
	}

	/**
	 * Strict less-than over the same four ids; with reals, any comparison against NaN gives false.
	 */
	public static Value less(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId,
				new int[] { 4, 5, 6, 7 });
		switch (leftId) {
			case 4 :
				return createBoolean(left.getCharValue() < right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() < right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() < right.getDoubleValue());
			case 7 :
				return createBoolean(left.getStringValue().compareTo(right.getStringValue()) < 0);
			default :
				return createEmpty();
		}
	}

	/**
	 * Java's remainder takes the sign of the dividend: -7 % 3 gives -1 and 7 % -3 gives 1. A zero
	 * divisor throws ArithmeticException.
	 */
	public static Value modulo(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() % right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Integer products wrap on long overflow; reals follow IEEE 754.
	 */
	public static Value multiply(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, new int[] { 5, 6 });
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() * right.getLongValue());
			case 6 :
				return createReal(left.getDoubleValue() * right.getDoubleValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Mirror of equate with the same identity rules. For booleans, ^ gives true exactly when the
	 * flags differ.
	 */
	public static Value notEquate(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		switch (leftId) {
			case 2 :
				return createBoolean(left.isBoolValue() ^ right.isBoolValue());
			case 3 :
				return createBoolean(left.getByteValue() != right.getByteValue());
			case 4 :
				return createBoolean(left.getCharValue() != right.getCharValue());
			case 5 :
				return createBoolean(left.getLongValue() != right.getLongValue());
			case 6 :
				return createBoolean(left.getDoubleValue() != right.getDoubleValue());
			case 7 :
				return createBoolean(!left.getStringValue().equals(right.getStringValue()));
			case 8 :
				return createBoolean(left.getSymbol() != right.getSymbol());
			case 9 :
				return createBoolean(left.getSymbol() != right.getSymbol());
			case 10 :
				return createBoolean(left.getArray() != right.getArray());
			case 11 :
				return createBoolean(
						left.getIndirect() != right.getIndirect() || left.getLongValue() != right.getLongValue());
			case 12 :
				return createBoolean(left.getIndirect() != right.getIndirect());
			case 13 :
				return createBoolean(
						left.getIndirect() != right.getIndirect() || left.getLongValue() != right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Boolean-only; as with and, both operands were evaluated before this call.
	 */
	public static Value or(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 2);
		switch (leftId) {
			case 2 :
				return createBoolean(left.isBoolValue() || right.isBoolValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Both operands must be integers. Java uses only the low 6 bits of a long shift distance, so 1
	 * << 65 gives 2.
	 */
	public static Value shiftLeft(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, 5);
		checkGoodType(right.getValueID().getValue(), 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() << right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Arithmetic shift keeps the sign: -8 >> 1 gives -4.
	 */
	public static Value shiftRight(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, 5);
		checkGoodType(right.getValueID().getValue(), 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() >> right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Fills with zeros from the left: -1 >>> 60 gives 15.
	 */
	public static Value shiftRightUnsigned(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, 5);
		checkGoodType(right.getValueID().getValue(), 5);
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() >>> right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Mirror of add. An indirect minus an integer gives a pointed value with a smaller offset:
	 * offset 0 minus 1 gives -1, which getRealValue rejects when the target is indexed.
	 */
	public static Value substract(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, new int[] { 5, 6, 12 });
		if (leftId == 12) {
			checkGoodType(right.getValueID().getValue(), 5);
		} else {
			checkGoodType(leftId, right.getValueID().getValue());
		}
		switch (leftId) {
			case 5 :
				return createInteger(left.getLongValue() - right.getLongValue());
			case 6 :
				return createReal(left.getDoubleValue() - right.getDoubleValue());
			case 12 :
				return createPointed(left.getIndirect(), left.getLongValue() - right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * The && / || form is true exactly when the two flags differ, the same result as notEquate
	 * gives for booleans.
	 */
	public static Value xor(Value left, Value right) {
		int leftId = left.getValueID().getValue();
		checkGoodType(leftId, right.getValueID().getValue());
		checkGoodType(leftId, 2);
		switch (leftId) {
			case 2 :
				boolean leftBool = left.isBoolValue();
				boolean rightBool = right.isBoolValue();
				return createBoolean((leftBool && !rightBool) || (!leftBool && rightBool));
			default :
				return createEmpty();
		}
	}

	/**
	 * Two's-complement complement: ~5 gives -6.
	 */
	public static Value bitwiseNot(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, 5);
		switch (argId) {
			case 5 :
				return createInteger(~arg.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Negating Long.MIN_VALUE gives Long.MIN_VALUE again, because long arithmetic wraps.
	 */
	public static Value minus(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 6 });
		switch (argId) {
			case 5 :
				return createInteger(-arg.getLongValue());
			case 6 :
				return createReal(-arg.getDoubleValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Boolean-only; a non-boolean throws before the switch.
	 */
	public static Value not(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, 2);
		switch (argId) {
			case 2 :
				return createBoolean(!arg.isBoolValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Returns a new Value with the same number, so the result is never the argument object itself.
	 */
	public static Value plus(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 6 });
		switch (argId) {
			case 5 :
				return createInteger(arg.getLongValue());
			case 6 :
				return createReal(arg.getDoubleValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Returns a new value holding the old number, then decrements arg in place. Example: with x at
	 * 5, the result is 5 and x becomes 4. For an indirect, the result is a new indirect with the
	 * old offset.
	 */
	public static Value postDec(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 12 });
		Value reply = null;
		switch (argId) {
			case 5 :
				reply = createInteger(arg.getLongValue());
				arg.setLongValue(arg.getLongValue() - 1);
				break;
			case 12 :
				reply = createIndirect(arg.getIndirect(), arg.getLongValue());
				arg.setLongValue(arg.getLongValue() - 1);
				break;
			default :
				reply = createEmpty();
		}
		return reply;
	}

	/**
	 * Increment counterpart of postDec: the result holds the old number or offset, and arg is
	 * moved by +1.
	 */
	public static Value postInc(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 12 });
		Value reply = null;
		switch (argId) {
			case 5 :
				reply = createInteger(arg.getLongValue());
				arg.setLongValue(arg.getLongValue() + 1);
				break;
			case 12 :
				reply = createIndirect(arg.getIndirect(), arg.getLongValue());
				arg.setLongValue(arg.getLongValue() + 1);
				break;
			default :
				reply = createEmpty();
		}
		return reply;
	}

	/**
	 * Decrements in place and returns arg itself, so the result is the same object as the variable
	 * passed in.
	 */
	public static Value preDec(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 12 });
		switch (argId) {
			case 5 :
				arg.setLongValue(arg.getLongValue() - 1);
				break;
			case 12 :
				arg.setLongValue(arg.getLongValue() - 1);
				break;
			default :
				arg = createEmpty();
		}
		return arg;
	}

	/**
	 * Increments in place and returns the same object; integers and indirects both change their
	 * long field.
	 */
	public static Value preInc(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, new int[] { 5, 12 });
		switch (argId) {
			case 5 :
				arg.setLongValue(arg.getLongValue() + 1);
				break;
			case 12 :
				arg.setLongValue(arg.getLongValue() + 1);
				break;
			default :
				arg = createEmpty();
		}
		return arg;
	}

	/**
	 * Compound add done in place on self. Unlike add, strings are accepted and concatenated ("ab"
	 * then "c" gives "abc"). An indirect keeps its id and only moves its offset, whereas add makes
	 * a pointed value.
	 */
	public static Value selfAdd(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId,
				new int[] { 5, 6, 7, 12 });
		if (selfId == 12) {
			checkGoodType(arg.getValueID().getValue(), 5);
		} else {
			checkGoodType(selfId, arg.getValueID().getValue());
		}
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() + arg.getLongValue());
				break;
			case 6 :
				self.setDoubleValue(self.getDoubleValue() + arg.getDoubleValue());
				break;
			case 7 :
				self.setStringValue(self.getStringValue() + arg.getStringValue());
				break;
			case 12 :
				self.setLongValue(self.getLongValue() + arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * self must be an integer first; arg is then required to have the same id.
	 */
	public static Value selfAnd(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() & arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * A zero integer divisor throws while the quotient is being computed, before setLongValue
	 * runs, so self keeps its old value.
	 */
	public static Value selfDivide(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, arg.getValueID().getValue());
		checkGoodType(selfId, new int[] { 5, 6 });
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() / arg.getLongValue());
				break;
			case 6 :
				self.setDoubleValue(self.getDoubleValue() / arg.getDoubleValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place remainder with the sign of self: -7 %= 3 leaves -1.
	 */
	public static Value selfModulo(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() % arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place product for integers or reals; long overflow wraps.
	 */
	public static Value selfMultiply(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, arg.getValueID().getValue());
		checkGoodType(selfId, new int[] { 5, 6 });
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() * arg.getLongValue());
				break;
			case 6 :
				self.setDoubleValue(self.getDoubleValue() * arg.getDoubleValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place bitwise or on integers.
	 */
	public static Value selfOr(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() | arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * Unlike shiftLeft, arg must have self's id, which is integer. Only the low 6 bits of the
	 * distance are used.
	 */
	public static Value selfShiftLeft(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() << arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place arithmetic right shift that keeps the sign of self.
	 */
	public static Value selfShiftRight(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() >> arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place counterpart of substract; an indirect self keeps its id while its offset drops by
	 * arg.
	 */
	public static Value selfSubstract(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, new int[] { 5, 6, 12 });
		if (selfId == 12) {
			checkGoodType(arg.getValueID().getValue(), 5);
		} else {
			checkGoodType(selfId, arg.getValueID().getValue());
		}
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() - arg.getLongValue());
				break;
			case 6 :
				self.setDoubleValue(self.getDoubleValue() - arg.getDoubleValue());
				break;
			case 12 :
				self.setLongValue(self.getLongValue() - arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * In-place zero-filling right shift on integers.
	 */
	public static Value selfShiftRightUnsigned(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() >>> arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * Bitwise xor on integers, unlike xor, which takes booleans.
	 */
	public static Value selfXor(Value self, Value arg) {
		int selfId = self.getValueID().getValue();
		checkGoodType(selfId, 5);
		checkGoodType(selfId, arg.getValueID().getValue());
		switch (selfId) {
			case 5 :
				self.setLongValue(self.getLongValue() ^ arg.getLongValue());
				break;
			default :
				self = createEmpty();
		}
		return self;
	}

	/**
	 * Resets the payload for ids 2 to 13, then retags the value as none whatever its id was, so
	 * the object stays the same but loses its type. Array elements are removed from the value's
	 * own list.
	 */
	public static void clear(Value value) {
		int valueId = value.getValueID().getValue();
		switch (valueId) {
			case 2 :
				value.setBoolValue(false);
				break;
			case 3 :
				value.setByteValue((byte) 0);
				break;
			case 4 :
				value.setCharValue((char) 0);
				break;
			case 5 :
				value.setLongValue(0L);
				break;
			case 6 :
				value.setDoubleValue(0d);
				break;
			case 7 :
				value.setStringValue("");
				break;
			case 8 :
				value.setSymbol(null);
				break;
			case 9 :
				value.setSymbol(null);
				break;
			case 10 :
				value.getArray().clear();
				break;
			case 11 :
				value.setIndirect(null);
				value.setLongValue(0L);
				break;
			case 12 :
				value.setIndirect(null);
				break;
			case 13 :
				value.setIndirect(null);
				value.setLongValue(0L);
				break;
		}
		value.setValueID(ValueID.VALUE_NONE_LITERAL);
	}

	/**
	 * Copies right's payload and id into left and returns left. Left's other payload fields are
	 * not reset, and array elements are appended to left's list: a left already holding 2 elements
	 * plus a right with 3 gives 5. An unhandled right id leaves left unchanged and returns a
	 * separate none value.
	 */
	public static Value init(Value left, Value right) {
		int rightId = right.getValueID().getValue();
		switch (rightId) {
			case 2 :
				left.setBoolValue(right.isBoolValue());
				left.setValueID(ValueID.VALUE_BOOLEAN_LITERAL);
				break;
			case 3 :
				left.setByteValue(right.getByteValue());
				left.setValueID(ValueID.VALUE_BYTE_LITERAL);
				break;
			case 4 :
				left.setCharValue(right.getCharValue());
				left.setValueID(ValueID.VALUE_CHAR_LITERAL);
				break;
			case 5 :
				left.setLongValue(right.getLongValue());
				left.setValueID(ValueID.VALUE_INTEGER_LITERAL);
				break;
			case 6 :
				left.setDoubleValue(right.getDoubleValue());
				left.setValueID(ValueID.VALUE_REAL_LITERAL);
				break;
			case 7 :
				left.setStringValue(right.getStringValue());
				left.setValueID(ValueID.VALUE_STRING_LITERAL);
				break;
			case 8 :
				left.setSymbol(right.getSymbol());
				left.setValueID(ValueID.VALUE_SYMBOL_LITERAL);
				break;
			case 9 :
				left.setSymbol(right.getSymbol());
				left.setValueID(ValueID.VALUE_RECORD_LITERAL);
				break;
			case 10 :
				EList src = right.getArray();
				EList target = left.getArray();
				Iterator i = src.iterator();
				while (i.hasNext()) {
					target.add(i.next());
				}
				left.setValueID(ValueID.VALUE_ARRAY_LITERAL);
				break;
			case 11 :
				left.setIndirect(right.getIndirect());
				left.setLongValue(right.getLongValue());
				left.setValueID(ValueID.VALUE_INDEXED_LITERAL);
				break;
			case 12 :
				left.setIndirect(right.getIndirect());
				left.setLongValue(right.getLongValue());
				left.setValueID(ValueID.VALUE_INDIRECT_LITERAL);
				break;
			case 13 :
				left.setIndirect(right.getIndirect());
				left.setLongValue(right.getLongValue());
				left.setValueID(ValueID.VALUE_POINTED_LITERAL);
				break;
			default :
				return createEmpty();
		}
		return left;
	}

	/**
	 * clear must run first so that left's array list is empty and its id is none before init
	 * copies. When both arguments are the same object, clear empties the payload that init then
	 * reads: an integer 7 becomes 0 and a string becomes "".
	 */
	public static Value set(Value left, Value right) {
		clear(left);
		return init(left, right);
	}

	/**
	 * Builds a new Value with right's id and payload. Symbols and indirect targets are the same
	 * objects as in right, and arrays go through createArray with right's list. An unhandled id
	 * gives a none value.
	 */
	public static Value clone(Value right) {
		int rightId = right.getValueID().getValue();
		switch (rightId) {
			case 2 :
				return createBoolean(right.isBoolValue());
			case 3 :
				return createByte(right.getByteValue());
			case 4 :
				return createCharacter(right.getCharValue());
			case 5 :
				return createInteger(right.getLongValue());
			case 6 :
				return createReal(right.getDoubleValue());
			case 7 :
				return createString(right.getStringValue());
			case 8 :
				return createSymbol(right.getSymbol());
			case 9 :
				return createRecord(right.getSymbol());
			case 10 :
				return createArray(right.getArray());
			case 11 :
				return createIndexed(right.getIndirect(), right.getLongValue());
			case 12 :
				return createIndirect(right.getIndirect(), right.getLongValue());
			case 13 :
				return createPointed(right.getIndirect(), right.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Only symbol values are accepted. The indirect targets the symbol value itself at offset 0,
	 * not the symbol's contents, so pointers derived from it resolve through the symbol branch of
	 * getRealValue.
	 */
	public static Value adressOf(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, 8);
		switch (argId) {
			case 8 :
				return createIndirect(arg, 0L);
			default :
				return createEmpty();
		}
	}

	/**
	 * Takes an array or indexed base and an integer index and stores both as they are. The bounds
	 * check is left to getRealValue, so an out-of-range index only throws once the value is
	 * resolved.
	 */
	public static Value indexedBy(Value array, Value index) {
		int argId = array.getValueID().getValue();
		checkGoodType(argId, new int[] { 10, 11 });
		checkGoodType(index.getValueID().getValue(), 5);
		switch (argId) {
			case 10 :
				return createIndexed(array, index.getLongValue());
			case 11 :
				return createIndexed(array, index.getLongValue());
			default :
				return createEmpty();
		}
	}

	/**
	 * Has no type check: the target and offset of arg become a pointed value, so an indirect
	 * becomes a pointed value at the same offset.
	 */
	public static Value referenceTo(Value arg) {
		return createPointed(arg.getIndirect(), arg.getLongValue());
	}

	/**
	 * Wraps the symbol without resolving it; getRealValue allocates the symbol's value on first
	 * use.
	 */
	public static Value symbolFor(Symbol symbol) {
		return createSymbol(symbol);
	}

	/**
	 * A non-boolean throws from checkGoodType, so the default branch returning false is never
	 * reached.
	 */
	public static boolean checkTrue(Value arg) {
		int argId = arg.getValueID().getValue();
		checkGoodType(argId, 2);
		switch (argId) {
			case 2 :
				return arg.isBoolValue();
			default :
				return false;
		}
	}

}
