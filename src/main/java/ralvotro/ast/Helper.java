package ralvotro.ast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Looks names and parameter ids up in a vista or in one of its maps.
 */
public class Helper {

	public static boolean exist(SymbolVista vista, String name) {
		// True when any scope of the vista holds the name.
		return !get(vista, name).isEmpty();
	}

	/**
	 * Every symbol of that name in the vista, the innermost scope first; empty when there is none.
	 */
	public static List<Symbol> get(SymbolVista vista, String name) {
		List<Symbol> found = new ArrayList<Symbol>();
		// The last map is the innermost scope, so the walk runs from it back to the first.
		for (int i = vista.getMaps().size() - 1; i >= 0; i--) {
			List<Symbol> symbols = get(vista.getMaps().get(i), name);
			// A map answers null, not an empty list, when the name is absent.
			if (symbols != null) {
				found.addAll(symbols);
			}
		}
		return found;
	}

	/**
	 * The map's symbols of that name, or null when it holds none.
	 */
	public static List<Symbol> get(SymbolMap map, String name) {
		Symbol symbol = map.getContent().get(name);
		if (symbol == null) {
			return null;
		}
		// A map keeps one symbol per name, so this list always has exactly one entry.
		List<Symbol> found = new ArrayList<Symbol>();
		found.add(symbol);
		return found;
	}

	/**
	 * The map's symbol whose id is that number, such as a function's parameter by its position, or
	 * null.
	 */
	public static Symbol get(SymbolMap map, int id) {
		for (Iterator<Symbol> i = map.getContent().values().iterator(); i.hasNext();) {
			Symbol symbol = i.next();
			// An id never set is 0, so id 0 can match any such symbol. The first in the map's
			// order wins.
			if (symbol.getId() == id) {
				return symbol;
			}
		}
		return null;
	}
}
