package ralvotro.ast;

/**
 * A named entry of a symbol table: its kind, its id (a parameter's position, from 1), its type
 * and its value.
 */
public class Symbol {

	private SymbolID	symbolID;
	private String		name;
	/**
	 * 0 until setId. Helper finds a parameter by this number.
	 */
	private int			id;
	/**
	 * Type and value stay null until set.
	 */
	private Type		type;
	private Value		value;

	public Symbol(SymbolID symbolID, String name) {
		this.symbolID = symbolID;
		this.name = name;
	}

	public SymbolID getSymbolID() {
		return symbolID;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}
}
