/*
 * Converts one Value into a value of a target Type. Only basic target types are handled.
 * visit_TypeBasic switches on the source value's kind, then on the target basic kind, and calls
 * the overload of toBoolean, toByte, toChar, toInt, toReal or toString that matches the source's
 * Java type. Source kinds 11 and 13 are first resolved through Math.getRealValue and handed to a
 * nested converter. A pair that is refused throws a RuntimeException carrying the text from
 * buildBasicReason. Callers construct with the vista and source, visit the target type, then read
 * getValue.
 */
package ralvotro.evaluator;

import ralvotro.ast.SymbolVista;
import ralvotro.ast.Type;
import ralvotro.ast.TypeArray;
import ralvotro.ast.TypeBasic;
import ralvotro.ast.TypeNamed;
import ralvotro.ast.TypeQualifier;
import ralvotro.ast.Value;
import ralvotro.ast.visitor.TypeVisitor;

public class ValueConverter extends TypeVisitor {

   /**
    * Conversion result; stays null until a basic conversion succeeds, and stays null for every
    * non-basic target.
    */
   private Value to = null;
   /**
    * Source value fixed at construction, so one converter serves one source value.
    */
   private Value from = null;

   private SymbolVista vista;

   public ValueConverter(SymbolVista vista, Value from) {
      this.vista = vista;
      this.from = from;
   }

   public Value getValue() {
      return to;
   }

   /**
    * The message names the source value's kind and the target type; it is used for every refused
    * pair.
    */
   private String buildBasicReason(Value from, Type to) {
      StringBuffer reason = new StringBuffer();
      reason.append("Illegal Convertion : \n");
      reason.append("    From : ");
      reason.append(from.getValueID());
      reason.append("    To   : ");
      reason.append(to.toString());
      return reason.toString();
   }

   // Convertions definitions to Array
   @Override
   protected void visit_TypeArray(TypeArray type) {
   // No conversion rules for arrays
   }

   // Convertion definitions from BOOL
   private boolean toBoolean(boolean b) {
      return b;
   }

   private byte toByte(boolean b) {
      // true gives 1 and false gives 0.
      return (byte) (b ? 1 : 0);
   }

   private char toChar(boolean b) {
      // Gives the digit characters '1' and '0', not codes 1 and 0; toBoolean(char) reads them
      // back, since only '0' is false.
      return b ? '1' : '0';
   }

   private long toInt(boolean b) {
      return b ? 1 : 0;
   }

   private double toReal(boolean b) {
      return b ? 1.0 : 0.0;
   }

   private String toString(boolean b) {
      StringBuffer tmp = new StringBuffer();
      // StringBuffer.append(boolean) writes "true" or "false", the text that toBoolean(String)
      // reads back.
      tmp.append(b);
      return tmp.toString();
   }

   // Convertions definitions from BYTE
   private boolean toBoolean(byte b) {
      // Any nonzero byte is true, including negative ones such as -1.
      if (b != 0) {
         return true;
      }
      return false;
   }

   private byte toByte(byte b) {
      return b;
   }

   private char toChar(byte b) {
      // The cast sign-extends, so (byte)-1 becomes the char 65535, not 255.
      return (char) b;
   }

   private long toInt(byte b) {
      // Widening keeps the sign: -1 stays -1.
      return b;
   }

   private double toReal(byte b) {
      return b;
   }

   private String toString(byte b) {
      StringBuffer tmp = new StringBuffer();
      tmp.append(b);
      return tmp.toString();
   }

   // Convertions definitions from CHAR
   private boolean toBoolean(char b) {
      // Only the digit '0' is false; the character with code 0 is true.
      if (b != '0') {
         return true;
      }
      return false;
   }

   private byte toByte(char b) {
      // Keeps the low 8 bits of the character code: 'A' (65) gives 65, and code 256 gives 0.
      return (byte) b;
   }

   private char toChar(char b) {
      return b;
   }

   private long toInt(char b) {
      // Gives the character code, not the digit value: '7' becomes 55.
      return b;
   }

   private double toReal(char b) {
      return b;
   }

   private String toString(char b) {
      StringBuffer tmp = new StringBuffer();
      tmp.append(b);
      return tmp.toString();
   }

   // Convertions definitions from INT
   private boolean toBoolean(long b) {
      if (b != 0) {
         return true;
      }
      return false;
   }

   private byte toByte(long b) {
      // Keeps the low 8 bits: 300 becomes 44, and 128 becomes -128.
      return (byte) b;
   }

   private char toChar(long b) {
      // Keeps the low 16 bits: 65 and 65601 (65536 + 65) both become 'A'.
      return (char) b;
   }

   private long toInt(long b) {
      return b;
   }

   private double toReal(long b) {
      // Above 2^53, long values may not be exactly representable as double, so the result can be
      // rounded.
      return b;
   }

   private String toString(long b) {
      StringBuffer tmp = new StringBuffer();
      tmp.append(b);
      return tmp.toString();
   }

   // Convertions definitions from REAL
   private boolean toBoolean(double b) {
      // NaN is true because it is unequal to everything; -0.0 equals 0.0 and is false.
      if (b != 0.0) {
         return true;
      }
      return false;
   }

   private byte toByte(double b) {
      // Java first converts the double to int, truncating, then keeps the low 8 bits: 300.7
      // becomes 300, then 44; NaN becomes 0.
      return (byte) b;
   }

   private char toChar(double b) {
      // The double goes to int first, truncating toward zero, then to char: 65.9 becomes 'A'.
      return (char) b;
   }

   private long toInt(double b) {
      // Truncates toward zero: -2.9 becomes -2. NaN becomes 0, and values beyond the long range
      // clamp to Long.MIN_VALUE or Long.MAX_VALUE.
      return (long) b;
   }

   private double toReal(double b) {
      return b;
   }

   private String toString(double b) {
      StringBuffer tmp = new StringBuffer();
      tmp.append(b);
      // Uses Java's double text form, so 1e10 becomes "1.0E10" and 1 becomes "1.0".
      return tmp.toString();
   }

   // Convertions definitions from STRING
   private boolean toBoolean(String b) {
      // True only for "true" in any letter case; every other text, such as "1" or "yes", gives
      // false.
      return Boolean.parseBoolean(b);
   }

   private byte toByte(String b) {
      // Throws NumberFormatException for non-numeric text or numbers outside -128..127, for
      // example "200".
      return Byte.parseByte(b);
   }

   private char toChar(String b) {
      // Takes the first character only ("hello" gives 'h'); an empty string throws
      // StringIndexOutOfBoundsException.
      return b.charAt(0);
   }

   private long toInt(String b) {
      // Throws NumberFormatException for text outside the long range or not a number.
      return Long.parseLong(b);
   }

   private double toReal(String b) {
      // Accepts forms such as "1e3" and surrounding whitespace; other text throws
      // NumberFormatException.
      return Double.parseDouble(b);
   }

   private String toString(String b) {
      return b;
   }

   @Override
   protected void visit_TypeBasic(TypeBasic type) {
      // Source kinds 0, 1, 8, 10 and 12 are refused whatever the target; kinds with no case here
      // leave the result null.
      switch (from.getValueID().getValue()) {
         case 0:
            throw new RuntimeException(buildBasicReason(from, type));
         case 1:
            throw new RuntimeException(buildBasicReason(from, type));
         case 2:
            // For example, true converted to target kind 5 becomes createInteger(1).
            boolean b = from.isBoolValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(b));
                  break;
               case 3:
                  to = Math.createByte(toByte(b));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(b));
                  break;
               case 5:
                  to = Math.createInteger(toInt(b));
                  break;
               case 6:
                  to = Math.createReal(toReal(b));
                  break;
               case 7:
                  to = Math.createString(toString(b));
                  break;
               // Target kinds 0 and 1 are refused for every source; TypeAllocator uses these same
               // numbers for its untyped and void sample values.
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 3:
            byte b1 = from.getByteValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(b1));
                  break;
               case 3:
                  to = Math.createByte(toByte(b1));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(b1));
                  break;
               case 5:
                  to = Math.createInteger(toInt(b1));
                  break;
               case 6:
                  to = Math.createReal(toReal(b1));
                  break;
               case 7:
                  to = Math.createString(toString(b1));
                  break;
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 4:
            char c1 = from.getCharValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(c1));
                  break;
               case 3:
                  to = Math.createByte(toByte(c1));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(c1));
                  break;
               case 5:
                  to = Math.createInteger(toInt(c1));
                  break;
               case 6:
                  to = Math.createReal(toReal(c1));
                  break;
               case 7:
                  to = Math.createString(toString(c1));
                  break;
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 5:
            long i = from.getLongValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(i));
                  break;
               case 3:
                  to = Math.createByte(toByte(i));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(i));
                  break;
               case 5:
                  to = Math.createInteger(toInt(i));
                  break;
               case 6:
                  to = Math.createReal(toReal(i));
                  break;
               case 7:
                  to = Math.createString(toString(i));
                  break;
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 6:
            double d = from.getDoubleValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(d));
                  break;
               case 3:
                  to = Math.createByte(toByte(d));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(d));
                  break;
               case 5:
                  to = Math.createInteger(toInt(d));
                  break;
               case 6:
                  to = Math.createReal(toReal(d));
                  break;
               case 7:
                  to = Math.createString(toString(d));
                  break;
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 7:
            String s = from.getStringValue();
            switch (type.getBasicType().getValue()) {
               case 2:
                  to = Math.createBoolean(toBoolean(s));
                  break;
               case 3:
                  to = Math.createByte(toByte(s));
                  break;
               case 4:
                  to = Math.createCharacter(toChar(s));
                  break;
               case 5:
                  to = Math.createInteger(toInt(s));
                  break;
               case 6:
                  to = Math.createReal(toReal(s));
                  break;
               case 7:
                  to = Math.createString(toString(s));
                  break;
               case 0:
                  throw new RuntimeException(buildBasicReason(from, type));
               case 1:
                  throw new RuntimeException(buildBasicReason(from, type));
            }
            break;
         case 8:
            throw new RuntimeException(buildBasicReason(from, type));
         case 10:
            throw new RuntimeException(buildBasicReason(from, type));
         case 11:
            {
               // Convert the value it stands for
               ValueConverter converter = new ValueConverter(vista, Math.getRealValue(vista, from));
                // The nested converter does the real work on the resolved value, and its result is
                // copied back; if the resolved value is again of kind 11 or 13, it resolves once
                // more.
                converter.visit(type);
                to = converter.getValue();
                break;
            }
         case 12:
            throw new RuntimeException(buildBasicReason(from, type));
         case 13:
            {
                // Kind 13 is resolved and converted in the same way as kind 11.
                ValueConverter converter = new ValueConverter(vista, Math.getRealValue(vista, from));
                converter.visit(type);
                to = converter.getValue();
                break;
            }
      }
   }

   // Not implemented methods
   @Override
   protected void visit_TypeError(Type type) {
   }

   @Override
   protected void visit_TypeFree(Type type) {
   }

   @Override
   protected void visit_TypeFunction(Type type) {
   }

   /**
    * A named target type is not resolved here, so converting to a name yields null rather than a
    * conversion to the type it refers to.
    */
   @Override
   protected void visit_TypeName(TypeNamed type) {
   }

   @Override
   protected void visit_TypeNotError(Type type) {
   }

   @Override
   protected void visit_TypeOk(Type type) {
   }

   @Override
   protected void visit_TypeOther(Type type) {
   }

   @Override
   protected void visit_TypeProduct(Type type) {
   }

   @Override
   protected void visit_TypeQualifier(TypeQualifier type) {
   }

   @Override
   protected void visit_TypeRecord(TypeNamed type) {
   }

   @Override
   protected void visit_TypeRef(Type type) {
   }
}
