/*
 * Builds a copy of one symbol through the factory that matches its kind, keeping the original's id
 * and, for most kinds, sharing its Type object. Map-like symbols (enum, package, record, table,
 * variant) have their entries copied by copyMap. copyMap clones each entry recursively, gives it
 * fresh values through SymbolAllocator and adds it to the new map. The result sits in the copy
 * field and is read with getSymbol right after visit. Nested visits overwrite that field, so the
 * map handlers build into a local variable and store it only once their entries are done.
 */
package ralvotro.evaluator;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolKeyword;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.factory.CFactory;
import ralvotro.ast.factory.impl.CFactoryImpl;
import ralvotro.ast.visitor.SymbolVisitor;

import java.util.Iterator;

/**
 * This class clones a symbol, including the content of symbol maps
 *
 */
public class SymbolCloner extends SymbolVisitor {

	/**
	 * Result of the most recent visit, including the nested visits made by copyMap; it must be
	 * read before the next visit.
	 */
	private Symbol copy;
	/**
	 * Created on first use by getFactory and then reused for every symbol this cloner copies.
	 */
	private CFactory factory = null;

    private SymbolVista vista;

	public SymbolCloner(SymbolVista vista) {
        this.vista = vista;
    }

	/**
	 * Returns null before any visit and after visiting a vista.
	 */
	public Symbol getSymbol() {
		return copy;
	}

	private CFactory getFactory() {
		if ( factory == null ) {
			factory = new CFactoryImpl();
		}
		return factory;
	}

	private void copyMap(SymbolMap to, SymbolMap from) {
		Iterator<Symbol> i = from.getContent().values().iterator();
		while (i.hasNext() ) {
			Symbol s = i.next();
			// The nested visit replaces copy, so the entry's clone is captured in newSymbol before
			// anything else can visit again.
			this.visit(s);

			Symbol newSymbol = copy;

			// The cloned entry gets new values built from its type instead of the original's
			// values; for example, an int-typed variable field receives the sample integer from
			// TypeAllocator.
			SymbolAllocator allocator = new SymbolAllocator(vista);
			allocator.visit(newSymbol);

			to.add(newSymbol);

            /** The copy keeps the id of the original symbol
             */
            newSymbol.setId(s.getId());
		}
	}

	@Override
	protected void visit_SymbolArray(Symbol symbol) {
		copy = getFactory().createSymbolArray(symbol.getName());
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
	}

	@Override
	protected void visit_SymbolConstant(Symbol symbol) {
		// The constant's value is read as a long, so the original must carry a value for
		// getLongValue to read.
		copy = getFactory().createSymbolConstant(
				symbol.getName(),
				symbol.getValue().getLongValue()
			);
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
	}

	@Override
	protected void visit_SymbolEnum(SymbolMap symbol) {
        // This local shadows the field so that copyMap's nested visits cannot replace the map
        // being filled; the field is set only after the entries are copied.
        SymbolMap copy = getFactory().createSymbolEnum(
				symbol.getName(),
				symbol.getType()
			);
		copy.setId(symbol.getId());
		// Enum, record and variant receive their type through the factory call, so no separate
		// setType is needed.
		copyMap(copy, symbol);
		this.copy = copy;
	}

	@Override
    protected void visit_SymbolFunction(SymbolFunction symbol) {
		copy = getFactory().createSymbolFunction(
				symbol.getName(),
				symbol.getCode()
			);
		copy.setId(symbol.getId());
		// The function's table and code objects are passed on as they are, so the copy and the
		// original share them.
		copy.setType(symbol.getType());
        ((SymbolFunction) copy).setTable(symbol.getTable());
        ((SymbolFunction) copy).setCode(symbol.getCode());
	}

	@Override
    protected void visit_SymbolKeyword(SymbolKeyword symbol) {
		copy = getFactory().createSymbolKeyword(
				symbol.getName(),
				symbol.getToken()
			);
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
	}

	@Override
    protected void visit_SymbolNodeAlias(SymbolFunction symbol) {
		// A node alias is rebuilt with the same factory method used for functions.
		copy = getFactory().createSymbolFunction(
				symbol.getName(),
				symbol.getCode()
			);
		copy.setId(symbol.getId());
		// Unlike the other kinds, the type is copied through the factory, so the copy does not
		// share the original's Type object.
		copy.setType(getFactory().copy(symbol.getType()));
        ((SymbolFunction) copy).setTable(symbol.getTable());
        ((SymbolFunction) copy).setCode(symbol.getCode());
	}

	@Override
	protected void visit_SymbolOther(Symbol symbol) {
		// Symbols of other kinds are built directly from their symbol id and name, without the
		// factory.
		copy = new Symbol(symbol.getSymbolID(), symbol.getName());
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
	}

	@Override
	protected void visit_SymbolPackage(SymbolMap symbol) {
		SymbolMap copy = getFactory().createSymbolPackage(
				symbol.getName()
			);
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
		copyMap(copy, symbol);
		this.copy = copy;
	}

	@Override
	protected void visit_SymbolRecord(SymbolMap symbol) {
		SymbolMap copy = getFactory().createSymbolRecord(
				symbol.getName(),
				symbol.getType()
				);
		copy.setId(symbol.getId());
		copyMap(copy, symbol);
		this.copy = copy;
	}

	@Override
	protected void visit_SymbolTable(SymbolMap symbol) {
		SymbolMap copy = getFactory().createSymbolTable(
				symbol.getName()
			);
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
		copyMap(copy, symbol);
		this.copy = copy;
	}

	@Override
    protected void visit_SymbolTypeAlias(Symbol symbol) {
		copy = getFactory().createSymbolTypeAlias(
				symbol.getName(),
				symbol.getType()
			);
		copy.setId(symbol.getId());
	}

	@Override
	protected void visit_SymbolVariable(Symbol symbol) {
		copy = getFactory().createSymbolVariable(
				symbol.getName()
			);
		copy.setId(symbol.getId());
		copy.setType(symbol.getType());
	}

	@Override
	protected void visit_SymbolVariant(SymbolMap symbol) {
        SymbolMap copy = getFactory().createSymbolVariant(
				symbol.getName(),
				symbol.getType()
				);
		copy.setId(symbol.getId());
		copyMap(copy, symbol);
		this.copy = copy;
	}

	@Override
	protected void visit_SymbolVista(SymbolVista symbol) {
		// A vista is not cloned; getSymbol then returns null.
		copy = null;
	}

}
