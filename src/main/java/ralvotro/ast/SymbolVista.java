package ralvotro.ast;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The stack of scopes that names are looked up in: the outermost first, the innermost last.
 */
public class SymbolVista extends Symbol {

	private EList<SymbolMap> maps = new BasicEList<SymbolMap>();

	public SymbolVista(String name) {
		super(SymbolID.SYMBOL_VISTA_LITERAL, name);
	}

	public EList<SymbolMap> getMaps() {
		return maps;
	}

	public void push(SymbolMap map) {
		// The pushed map becomes the innermost scope.
		maps.add(map);
	}

	public SymbolMap pop() {
		// On an empty stack, pop and top throw an index-out-of-bounds exception.
		return maps.remove(maps.size() - 1);
	}

	public SymbolMap top() {
		return maps.get(maps.size() - 1);
	}
}
