package ralvotro.ast;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;

/**
 * A symbol that holds other symbols by name: a table, package, record, enum or variant.
 */
public class SymbolMap extends Symbol {

	private EMap<String, Symbol> content = new BasicEMap<String, Symbol>();

	public SymbolMap(SymbolID symbolID, String name) {
		super(symbolID, name);
	}

	public EMap<String, Symbol> getContent() {
		return content;
	}

	public void add(Symbol symbol) {
		// Keyed by name, so a second symbol of the same name replaces the first.
		content.put(symbol.getName(), symbol);
	}
}
