/*
 * Builds a sample Value shaped like a Type. Each basic type gets a fixed sample value, and an
 * array is filled with one freshly built element per slot. A named type is looked up in the vista
 * and its underlying type visited. A record type becomes a record value holding a clone of the
 * record symbol. The result stays in the value field for getValue. A record's fields get their own
 * values because SymbolCloner runs SymbolAllocator on each cloned entry, which in turn creates new
 * TypeAllocators. Type kinds with empty handlers leave value as it was, which is null on a fresh
 * allocator.
 */
package ralvotro.evaluator;

import ralvotro.ast.Helper;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Type;
import ralvotro.ast.TypeArray;
import ralvotro.ast.TypeBasic;
import ralvotro.ast.TypeNamed;
import ralvotro.ast.TypeQualifier;
import ralvotro.ast.Value;
import ralvotro.ast.visitor.TypeVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * This class creates and allocates a Value that conforms to the Type of the input.
 *
 */
public class TypeAllocator extends TypeVisitor {

	/**
	 * Result of the last visit; array visits reuse it for each element before building the array.
	 */
	private Value value = null;

    private SymbolVista vista;

	public TypeAllocator(SymbolVista vista) {
        this.vista = vista;
    }

	public Value getValue() {
		return value;
	}

	public Value createUntypedValue() {
		return Math.createEmpty();
	}

	@Override
	protected void visit_TypeArray(TypeArray type) {
		// Only the first child is used as the element type; for example, size 3 of the basic
		// integer type yields an array of three separately created 123456789 values, and size 0
		// yields an empty array.
		Type cell = type.getChildren().get(0);

		List<Value> array = new ArrayList<Value>();
		for ( int i = 0; i < type.getSize(); i++ ) {
			// Visiting again for every slot, instead of reusing one element, calls the value
			// factory once per element.
			visit(cell);
			array.add(value);
		}
		value = Math.createArray(array);
	}

	@Override
	protected void visit_TypeBasic(TypeBasic type) {
		// Each basic type gets a sample value
		switch ( type.getBasicType().getValue() ) {
			case 2 :
				value = Math.createBoolean(true);
				break;
			case 3 :
				value = Math.createByte( (byte)85 );
				break;
			case 4 :
				value = Math.createCharacter('!');
				break;
			case 5 :
				value = Math.createInteger(123456789L);
				break;
			case 6 :
				value = Math.createReal(3.1415);
				break;
			case 7 :
				value = Math.createString("hello");
				break;
            case 1:
                value = Math.createVoid();
                break;
            case 0:
                value = createUntypedValue();
                break;
		}

	}

	@Override
	protected void visit_TypeError(Type type) {
	}

	@Override
	protected void visit_TypeFree(Type type) {
	}

	@Override
	protected void visit_TypeFunction(Type type) {
	}

	@Override
	protected void visit_TypeName(TypeNamed type) {
		if ( Helper.exist(vista, type.getName() ) ) {
			// Only the first symbol found under the name is used.
			List<Symbol> symbol = Helper.get(vista, type.getName() );

            // Visit the real type
			Type realType = symbol.get(0).getType();
            if ( realType != null ) {
                // The resolved type is visited in turn, so a name that refers to another name
                // keeps resolving until a non-name type is reached.
                visit(realType);
            }
            else {
                value = createUntypedValue();
            }
		}
        else {
            // An unknown name yields the empty value instead of failing.
            value = createUntypedValue();
        }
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
		if ( Helper.exist(vista, type.getName() ) ) {
			List<Symbol> symbol = Helper.get(vista, type.getName() );

			// The record value wraps a clone rather than the declared record symbol, so each
			// allocation gets its own field symbols and values.
			SymbolCloner cloner = new SymbolCloner(vista);
			cloner.visit( symbol.get(0) );

			value = Math.createRecord( cloner.getSymbol() );
		}
        else {
            value = createUntypedValue();
        }
	}

	@Override
	protected void visit_TypeRef(Type type) {
	}

}
