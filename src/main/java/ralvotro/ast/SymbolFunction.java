package ralvotro.ast;

/**
 * A function (or node alias): its body and the table of its parameters and locals.
 */
public class SymbolFunction extends Symbol {

	private Node		code;
	/**
	 * Null until setTable; the factory sets only the body.
	 */
	private SymbolMap	table;

	public SymbolFunction(SymbolID symbolID, String name) {
		super(symbolID, name);
	}

	public Node getCode() {
		return code;
	}

	public void setCode(Node code) {
		this.code = code;
	}

	public SymbolMap getTable() {
		return table;
	}

	public void setTable(SymbolMap table) {
		this.table = table;
	}
}
