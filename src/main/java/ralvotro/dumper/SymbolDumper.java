package ralvotro.dumper;

import ralvotro.DecoratorWriter;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;

/**
 * Writes each scope of a vista, the outermost first, and under it its symbols, one a line with
 * its name and, when asked, its value; the members of a map symbol stand one level deeper.
 */
public class SymbolDumper {

	private DecoratorWriter	writer;
	private boolean			withValues;

	public SymbolDumper(DecoratorWriter writer, boolean withValues) {
		this.writer = writer;
		this.withValues = withValues;
	}

	public void visit(SymbolVista vista) {
		for (SymbolMap map : vista.getMaps()) {
			visit(map);
		}
	}

	/**
	 * Members of a map print one level deeper. Each increaseLevel is paired with a decreaseLevel,
	 * so the next sibling goes back to the map's own level.
	 */
	private void visit(Symbol symbol) {
		writer.print(symbol.getName());
		// A null value prints the name alone, even when values are asked for.
		if (withValues && symbol.getValue() != null) {
			writer.print(" = " + symbol.getValue());
		}
		writer.println();
		if (symbol instanceof SymbolMap) {
			writer.increaseLevel();
			for (Symbol member : ((SymbolMap) symbol).getContent().values()) {
				visit(member);
			}
			writer.decreaseLevel();
		}
	}
}
