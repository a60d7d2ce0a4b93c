/*
 * Routes a symbol to the abstract method for its kind, casting first to the class that kind is
 * built with: SymbolMap for enum, package, record, table and variant, SymbolFunction for function
 * and node alias, and SymbolKeyword and SymbolVista for their own kinds. As with nodes, visit does
 * not go into a map's content or a vista's scopes; the subclass does that itself.
 */
package ralvotro.ast.visitor;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolKeyword;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;

/**
 * Dispatches a symbol to the visit_SymbolXxx method of its kind.
 */
public abstract class SymbolVisitor {

	/**
	 * Dispatch reads only getSymbolID, so a symbol whose class does not match its kind throws a
	 * ClassCastException at the cast, and a kind with no case calls nothing.
	 */
	public void visit(Symbol symbol) {
		switch (symbol.getSymbolID()) {
			case SYMBOL_ARRAY_LITERAL :
				visit_SymbolArray(symbol);
				break;
			case SYMBOL_CONSTANT_LITERAL :
				visit_SymbolConstant(symbol);
				break;
			case SYMBOL_ENUM_LITERAL :
				visit_SymbolEnum((SymbolMap) symbol);
				break;
			case SYMBOL_FUNCTION_LITERAL :
				visit_SymbolFunction((SymbolFunction) symbol);
				break;
			case SYMBOL_KEYWORD_LITERAL :
				visit_SymbolKeyword((SymbolKeyword) symbol);
				break;
			// A node alias is cast to SymbolFunction too, so it has to be built through that class
			// with this kind; createSymbolFunction always fixes the function kind instead.
			case SYMBOL_NODE_ALIAS_LITERAL :
				visit_SymbolNodeAlias((SymbolFunction) symbol);
				break;
			case SYMBOL_OTHER_LITERAL :
				visit_SymbolOther(symbol);
				break;
			case SYMBOL_PACKAGE_LITERAL :
				visit_SymbolPackage((SymbolMap) symbol);
				break;
			case SYMBOL_RECORD_LITERAL :
				visit_SymbolRecord((SymbolMap) symbol);
				break;
			case SYMBOL_TABLE_LITERAL :
				visit_SymbolTable((SymbolMap) symbol);
				break;
			case SYMBOL_TYPE_ALIAS_LITERAL :
				visit_SymbolTypeAlias(symbol);
				break;
			case SYMBOL_VARIABLE_LITERAL :
				visit_SymbolVariable(symbol);
				break;
			case SYMBOL_VARIANT_LITERAL :
				visit_SymbolVariant((SymbolMap) symbol);
				break;
			// SymbolVista's constructor fixes this kind, so any vista passes the cast; a plain
			// Symbol built with this kind would not.
			case SYMBOL_VISTA_LITERAL :
				visit_SymbolVista((SymbolVista) symbol);
				break;
		}
	}

	protected abstract void visit_SymbolArray(Symbol symbol);

	protected abstract void visit_SymbolConstant(Symbol symbol);

	protected abstract void visit_SymbolEnum(SymbolMap symbol);

	protected abstract void visit_SymbolFunction(SymbolFunction symbol);

	protected abstract void visit_SymbolKeyword(SymbolKeyword symbol);

	protected abstract void visit_SymbolNodeAlias(SymbolFunction symbol);

	protected abstract void visit_SymbolOther(Symbol symbol);

	protected abstract void visit_SymbolPackage(SymbolMap symbol);

	protected abstract void visit_SymbolRecord(SymbolMap symbol);

	protected abstract void visit_SymbolTable(SymbolMap symbol);

	protected abstract void visit_SymbolTypeAlias(Symbol symbol);

	protected abstract void visit_SymbolVariable(Symbol symbol);

	protected abstract void visit_SymbolVariant(SymbolMap symbol);

	protected abstract void visit_SymbolVista(SymbolVista symbol);
}
