/*
 * Gives values to the variable symbols reachable from a symbol, building each value from the
 * variable's type. Tables are walked entry by entry, and a vista is entered through its top table.
 * Every other symbol kind is left as it is. Each variable gets its own TypeAllocator that shares
 * this allocator's vista, so named types resolve against the same scope.
 */
package ralvotro.evaluator;

import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolKeyword;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.visitor.SymbolVisitor;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;

public class SymbolAllocator extends SymbolVisitor {

    /**
     * Scope handed to every TypeAllocator this class creates, so that named and record types can
     * be looked up.
     */
    private SymbolVista vista;

	public SymbolAllocator(SymbolVista vista) {
        this.vista = vista;
    }

	@Override
    protected void visit_SymbolArray(Symbol symbol) {
    }

    @Override
    protected void visit_SymbolConstant(Symbol symbol) {
    }

    @Override
    protected void visit_SymbolEnum(SymbolMap symbol) {
    }

    @Override
    protected void visit_SymbolFunction(SymbolFunction symbol) {
    }

    @Override
    protected void visit_SymbolKeyword(SymbolKeyword symbol) {
    }

    @Override
    protected void visit_SymbolNodeAlias(SymbolFunction symbol) {
    }

    @Override
    protected void visit_SymbolOther(Symbol symbol) {
    }

    @Override
    protected void visit_SymbolPackage(SymbolMap symbol) {
    }

    @Override
    protected void visit_SymbolRecord(SymbolMap symbol) {
    }

    @Override
    protected void visit_SymbolTable(SymbolMap symbol) {
    	// Only tables are descended into; a nested table entry is reached because visit dispatches
    	// it back here.
    	EMap<String, Symbol> map = symbol.getContent();
    	Iterator<Symbol> i = map.values() .iterator();
    	while ( i.hasNext() ) {
    		visit ( i.next() );
    	}
    }

    @Override
    protected void visit_SymbolTypeAlias(Symbol symbol) {
    }

    @Override
    protected void visit_SymbolVariable(Symbol symbol) {
    	// A new allocator is made per variable because TypeAllocator keeps its result in a field
    	// that the next visit would overwrite.
    	TypeAllocator allocator = new TypeAllocator(vista);
    	if ( symbol.getType() != null ) {
    		allocator.visit(symbol.getType());
    		symbol.setValue(allocator.getValue());
    	}
    	else {
    		// A variable with no declared type still gets a value, the empty one, so it is never
    		// left without a value by this visit.
    		symbol.setValue(allocator.createUntypedValue());
    	}
    }

    @Override
    protected void visit_SymbolVariant(SymbolMap symbol) {
    }

    @Override
    protected void visit_SymbolVista(SymbolVista symbol) {
    	// Allocation starts from the vista's top table only; the entries of that table are then
    	// handled by visit_SymbolTable.
    	visit(symbol.top());
    }

}
