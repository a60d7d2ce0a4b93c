/*
 * Interprets an AST by walking it as a NodeVisitor: each visit method evaluates its children,
 * reads the shared currentValue field each child leaves behind, and stores its own result there
 * for the parent to read. Operands are resolved through Math.getRealValue against the SymbolVista
 * scope stack before the Math operations combine them. Break, continue, return and goto are
 * carried by the loopControl field, which blocks, loops and calls check and reset. begin allocates
 * storage for the vista's symbols, open optionally sends node and symbol dumps to a file during
 * initialisations, and end closes it.
 */
package ralvotro.evaluator;

import ralvotro.DecoratorWriter;
import ralvotro.ast.Helper;
import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.NodeValue;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.SymbolVista;
import ralvotro.ast.Type;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;
import ralvotro.ast.visitor.NodeVisitor;
import ralvotro.dumper.NodeDumper;
import ralvotro.dumper.SymbolDumper;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class Evaluator extends NodeVisitor {
	
	/**
	 * Scope stack used for every name lookup; calls and member access push a table onto it and pop
	 * it again once their child is evaluated.
	 */
	private SymbolVista	 			vista;
	/**
	 * Result of the most recently visited node. Every visit overwrites it, so a parent must read
	 * it right after visiting one child and before visiting the next.
	 */
	private Value					currentValue;

	/**
	 * Holds one of the Loop* states below. Its initial 0 matches none of them, and visit_NodeBloc
	 * sets LoopSequence on entry.
	 */
	private int 							loopControl;
	
	public Evaluator(SymbolVista vista) {
		this.vista 		= vista;
	}

	protected SymbolVista getVista() {
		return vista;
	}
	
	/**
	 * Both writers stay null unless open succeeds, and dump and close do nothing while
	 * decoratorWriter is null.
	 */
	private PrintWriter 			printWriter 	= null;
	private DecoratorWriter 		decoratorWriter = null;
	
	/**
	 * On an I/O failure the stack trace is printed and both writers stay null, so evaluation goes
	 * on without dumps.
	 */
	public void open(String name) {
		try {
			this.printWriter	 	= new PrintWriter(new FileWriter(name));
			this.decoratorWriter 	= new DecoratorWriter(this.printWriter, 4, ' ');
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The decorator is closed before the PrintWriter it writes to.
	 */
	private void close() {
		if (decoratorWriter == null) return;
		
		this.decoratorWriter.close();
		this.printWriter.close();
	}
	
	/**
	 * Writes a heading with the given text, then the node's dump and a dump of the whole vista one
	 * level deeper, followed by blank lines.
	 */
	private void dump(Node node, String text) {
		if (decoratorWriter == null) return;
		
		this.decoratorWriter.print("Current Node : ");
		this.decoratorWriter.print(text);
		this.decoratorWriter.println();
		this.decoratorWriter.increaseLevel();
		
		NodeDumper nodeDumper = new NodeDumper(decoratorWriter);
		nodeDumper.visit(node);
		decoratorWriter.println();
		
		SymbolDumper symbolDumper = new SymbolDumper(decoratorWriter, true);
		symbolDumper.visit(this.vista);
		decoratorWriter.decreaseLevel();
		decoratorWriter.println();
		decoratorWriter.println();
	}

	public Value getCurrentValue() {
		return currentValue;
	}

	/**
	 * The current value resolved through the vista, the same way operands are read inside the
	 * visit methods.
	 */
	public Value getRealValue() {
		return Math.getRealValue(vista, currentValue);
	}
	
	/**
	 * Called by visit_NodeVariable when a name exists in no scope; afterwards the name must
	 * resolve, because the first matching symbol is read right away.
	 */
	protected abstract void createUnknownVariable(String name);
	
	/**
	 * Must run before evaluation so the symbols already in the vista have storage before they are
	 * read or written.
	 */
	public void begin() {
		SymbolAllocator allocator = new SymbolAllocator(vista);
		allocator.visit(vista);
	}
	
	public void end() {
		close();
	}
	
	/**
	 * The left operand's symbol must be a SymbolMap, or the cast fails. The right child is
	 * evaluated with that map on top of the scope stack, so the member name resolves there, and
	 * its result stays in currentValue after the pop.
	 */
	protected void visit_NodeAccess(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		
		// Resolve the member inside the accessed structure's scope
		vista.push((SymbolMap) left.getSymbol());
		visit(node.getChildren().get(1));
		vista.pop();
	}

	/**
	 * Binary operators evaluate left then right, resolving each operand before the next visit
	 * overwrites currentValue.
	 */
	protected void visit_NodeAdd(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.add(left, right);
	}

	/**
	 * The operand is taken as the child left it, without getRealValue, so adressOf receives the
	 * unresolved value.
	 */
	protected void visit_NodeAddress(Node node) {
		visit(node.getChildren().get(0));
		Value arg = currentValue;
		currentValue = Math.adressOf(arg);
	}

	protected void visit_NodeAnd(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.and(left, right);
	}

	protected void visit_NodeArray(Node node) {
		
		// The index is evaluated before the array expression, the reverse of the other binary
		// operators.
		visit(node.getChildren().get(1));
		
		Value index = Math.getRealValue(vista, currentValue);
			
		visit(node.getChildren().get(0));
		
		Value array = Math.getRealValue(vista, currentValue);

		currentValue = Math.indexedBy(array, index);
	}

	protected void visit_NodeBitwiseAnd(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.bitwiseAnd(left, right);
	}

	protected void visit_NodeBitwiseNot(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.bitwiseNot(arg);
	}

	protected void visit_NodeBitwiseOr(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.bitwiseOr(left, right);
	}

	protected void visit_NodeBitwiseXor(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.bitwiseXor(left, right);
	}

	/**
	 * Statement states: LoopSequence runs on, LoopEnd is a break, LoopRestart a continue, LoopGoto
	 * a pending goto whose label name is in currentValue, LoopReturn a return, and LoopStart
	 * resumes a block from beginLoop.
	 */
	private final int LoopStart 	= 1;
	private final int LoopSequence 	= 2;
	private final int LoopEnd 		= 3;
	private final int LoopRestart 	= 4;
	private final int LoopGoto		= 5;
	private final int LoopReturn	= 6;
	
	/**
	 * Set by visit_NodeLabel and cleared before each statement of a block, so a block records only
	 * labels visited by the statement just run.
	 */
	private boolean				labelFound;
	/**
	 * Iterator a block resumes from when it is entered in the LoopStart state.
	 */
	private Iterator<Node>		beginLoop;
	
	/**
	 * Runs a block's statements in order while honouring the loop-control state. A LoopStart state
	 * resumes from the saved beginLoop iterator instead of the first child. Each label seen is
	 * stored with the position just after it, so a later goto to that label resumes
	 * there. Label positions are local to this call, so a goto can only reach labels in the same
	 * block or, through the forward scan, later in it.
	 */
	protected void visit_NodeBloc(Node node) {
		Map<String, Integer>		labelTable = new HashMap<String, Integer>();
		EList<Node>					list = node.getChildren();
		Iterator<Node> 				i;
		
		if (loopControl == LoopStart) {
			i = beginLoop;
		} else {
			i = list.iterator();
		}

		// Entering a block starts a normal sequence, clearing whatever state earlier code left.
		loopControl = LoopSequence;
		
		while (i.hasNext()) {
			labelFound 	= false;
			Node sub 		= i.next();
			visit(sub);
			if (labelFound) {
				// The position after the label, so a backward goto resumes there with a fresh
				// iterator.
				labelTable.put(currentValue.getStringValue(), list.indexOf(sub) + 1);
			}
			
			// Break, continue and return stop this block at once and leave the state for the
			// enclosing loop or call to act on.
			if ((loopControl == LoopEnd)
			 || (loopControl == LoopRestart)
			 || (loopControl == LoopReturn)) {
				break;
			} else if (loopControl == LoopGoto) {
	 				// visit_NodeGoto left the label name in currentValue.
	 				String labelName = Math.getRealValue(vista, currentValue).getStringValue();
					
	 				if (labelTable.containsKey(labelName)) {
	 					// For example a label at index 2 was stored as 3, so the goto resumes with
	 					// a fresh iterator at index 3, the statement after the label.
	 					i = list.listIterator(labelTable.get(labelName));
	 					loopControl = LoopSequence;
	 				} else {
	 					// Label not seen yet: scan forward for it
	 					while (i.hasNext()) {
	 						Node subsub = i.next();
		
	 						// Statements passed over during the scan are not executed, only label
	 						// nodes are visited to read their names.
	 						if (subsub.getNodeID() != NodeID.NODE_LABEL_LITERAL)
	 							continue;
		
	 						visit(subsub);
	 						if (labelName.equals(Math.getRealValue(vista, currentValue).getStringValue())) {
	 							loopControl = LoopSequence;
	 							labelTable.put(labelName, list.indexOf(subsub) + 1);
	 							break;
	 						}
	 					}
		
	 					// An exhausted iterator ends the block whether or not the label matched;
	 					// an unmatched label leaves LoopGoto set for an enclosing block.
	 					if (!i.hasNext()) break;
	 				}
			}
		}
		
		// The state is left as the last statement set it: break, continue and return reach the
		// enclosing loop or call, and a goto whose label was never found stays pending so an
		// enclosing block can look for it.
	}

	protected void visit_NodeBreak(Node node) {
		loopControl = LoopEnd;
	}

	/**
	 * The callee expression must leave a value whose symbol is a SymbolFunction; with no function
	 * or no code the call does nothing and leaves currentValue as the callee left it.
	 */
	protected void visit_NodeCall(Node node) {
		visit(node.getChildren().get(0));
		
		SymbolFunction function	= (SymbolFunction) currentValue.getSymbol();
		
		if (function == null) return;
		if (function.getCode() == null) return;
		
		SymbolMap functionTable = function.getTable();
		
		if (functionTable != null) {
			
			// The function's table is cloned, and the call's argument and local values live in the
			// clone.
			SymbolCloner cloner = new SymbolCloner(vista);
			cloner.visit(functionTable);
			
			SymbolMap localTable = (SymbolMap) cloner.getSymbol();
			
			if ((node.getChildren() != null) && (node.getChildren().size() > 1)) {
				
				Node 		 arguments 	= node.getChildren().get(1);
				EList<Node>  list 		= arguments.getChildren();
				// Arguments bind by position: the first goes to the symbol Helper.get returns for
				// 1, the second for 2, and so on. An argument with no symbol at its position is
				// evaluated and not stored.
				int 		 j 			= 1;
				
				for (Iterator<Node> i = list.iterator(); i.hasNext(); ) {					
					Node sub = i.next();				
					visit(sub);
					Value value = Math.getRealValue(vista, currentValue);
					
					Symbol argumentSymbol = Helper.get(localTable, j);
					
					if (argumentSymbol != null) {
						// Each stored argument goes through Math.clone, and currentValue is then
						// emptied.
						argumentSymbol.setValue(Math.clone(value));
						currentValue = Math.createEmpty();
					}
					
					j++;
				}
			}
						
			// The local table goes on top only after all arguments are evaluated, so argument
			// expressions resolve in the caller's scopes.
			vista.push(localTable);

			visit(function.getCode());
					
			// Whatever the body left in currentValue, normally set by visit_NodeReturn, is the
			// call's result.
			Value returnedValue = currentValue;
			currentValue = Math.createEmpty();
			
			// Copy the local values back into the function's table
			for (Iterator<Symbol> i = localTable.getContent().values().iterator(); i.hasNext();) {
				Symbol fromSymbol = i.next();
				List<Symbol> toSymbol = Helper.get(functionTable, fromSymbol.getName());
				
				if ((toSymbol != null) 
				 && (toSymbol.size() == 1)) {
					
					toSymbol.get(0).setValue(fromSymbol.getValue());
					
				}
			}
			
			// The caller's scopes are restored before the returned value is put back into
			// currentValue.
			vista.pop();
			
			currentValue = returnedValue;
		} else {
			// Without a table the body runs in the caller's scopes and the call binds no
			// arguments.
			visit(function.getCode());
		}
		
		// The callee's return ends at the call, so the caller goes on with its next statement.
		loopControl = LoopSequence;
	}

	protected void visit_NodeComment(NodeValue node) {
		// nothing to do
	}

	/**
	 * Each evaluation builds a new value and sets it from the node's literal.
	 */
	protected void visit_NodeConstant(NodeValue node) {
		currentValue = Math.createEmpty();
		Math.set(currentValue, node.getValue());
	}

	protected void visit_NodeContinue(Node node) {
		loopControl = LoopRestart;
	}

	/**
	 * With no target type, currentValue stays as the operand left it, unconverted.
	 */
	protected void visit_NodeConverter(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);

		Type toType = node.getType();
		
		if (toType != null) {
		
			ValueConverter convertor = new ValueConverter(vista, arg);
			convertor.visit(toType);
			
			currentValue = convertor.getValue();
		}
	}

	/**
	 * Only an operand that is a symbol literal is affected: its symbol's value is cleared.
	 * currentValue stays as the operand.
	 */
	protected void visit_NodeDelete(Node node) {
		visit(node.getChildren().get(0));
		Value arg = currentValue;
		
		if (arg.getValueID() == ValueID.VALUE_SYMBOL_LITERAL) {	
			Math.clear(arg.getSymbol().getValue());
		}
	}

	protected void visit_NodeDiv(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.divide(left, right);
	}

	protected void visit_NodeEq(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.equate(left, right);
	}

	/**
	 * Children are 0 init, 1 condition, 2 step and 3 body. A continue falls through to the step,
	 * and as in while, only a return stays pending after the loop.
	 */
	protected void visit_NodeFor(Node node) {
		visit(node.getChildren().get(0));
		visit(node.getChildren().get(1));
		
		// The condition is checked before each pass, so a false first condition runs the body zero
		// times; a break skips the step.
		while (Math.checkTrue(Math.getRealValue(vista, currentValue))) {
			visit(node.getChildren().get(3));
			
			if ((loopControl == LoopEnd) || (loopControl == LoopReturn))
				break;
			
			visit(node.getChildren().get(2));
			visit(node.getChildren().get(1));
		}
		
		if (loopControl != LoopReturn)
			loopControl = LoopSequence;
	}

	protected void visit_NodeGe(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.greaterEquate(left, right);
	}

	/**
	 * visit_NodeBloc reads the label name from currentValue once it sees LoopGoto.
	 */
	protected void visit_NodeGoto(NodeValue node) {
		currentValue = node.getValue();
		loopControl = LoopGoto;
	}

	protected void visit_NodeGt(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.greater(left, right);
	}

	/**
	 * Child 0 is the condition, child 1 the then branch, and the else branch runs only when a
	 * third child exists.
	 */
	protected void visit_NodeIf(Node node) {
		visit(node.getChildren().get(0));
		
		if (Math.checkTrue(Math.getRealValue(vista, currentValue))) {
			visit(node.getChildren().get(1));
		} else if (    (node.getChildren() != null) 
				    && (node.getChildren().size() >= 3)) {
			visit(node.getChildren().get(2));
		}
	}

	/**
	 * Right side first, then left, with a dump at each stage when open has set up a file.
	 */
	protected void visit_NodeInit(Node node) {
		dump(node, "before child1");
		visit(node.getChildren().get(1));
		dump(node, "before right");
		Value right  = Math.getRealValue(vista, currentValue);
		dump(node, "before child0");
		visit(node.getChildren().get(0));
		dump(node, "before left" );
		Value left = Math.getRealValue(vista, currentValue);
		dump(node, "before set" );
		currentValue = Math.init(left, right);
		dump(node, "after all" );
	}

	/**
	 * The expression's result stays in currentValue.
	 */
	protected void visit_NodeInstForExpr(Node node) {
		visit(node.getChildren().get(0));
	}

	/**
	 * Only string-literal labels set labelFound, so only those are recorded in a block's label
	 * table.
	 */
	protected void visit_NodeLabel(NodeValue node) {
		currentValue = node.getValue();
		if (currentValue.getValueID() == ValueID.VALUE_STRING_LITERAL)
			labelFound = true;
	}

	protected void visit_NodeLe(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.lessEquate(left, right);
	}

	protected void visit_NodeLt(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.less(left, right);
	}

	protected void visit_NodeMinus(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.minus(arg);
	}

	protected void visit_NodeMod(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.modulo(left, right);
	}

	protected void visit_NodeMult(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.multiply(left, right);
	}

	protected void visit_NodeNe(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);		
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.notEquate(left, right);
	}

	/**
	 * The allocated value becomes the current value.
	 */
	protected void visit_NodeNew(Node node) {
		// The first child supplies only the type; it is not visited.
		Type type = node.getChildren().get(0).getType();
		
		TypeAllocator allocator = new TypeAllocator(vista);
		allocator.visit(type);
		
		currentValue = allocator.getValue();
	}

	protected void visit_NodeNot(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.not(arg);
	}

	protected void visit_NodeOr(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.or(left, right);
	}

	protected void visit_NodePlus(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.plus(arg);
	}

	protected void visit_NodePostMoinsMoins(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.postDec(arg);
	}

	protected void visit_NodePostPlusPlus(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.postInc(arg);
	}

	protected void visit_NodePreMoinsMoins(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.preDec(arg);
	}

	protected void visit_NodePrePlusPlus(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.preInc(arg);
	}

	protected void visit_NodeRef(Node node) {
		visit(node.getChildren().get(0));
		Value arg = Math.getRealValue(vista, currentValue);
		currentValue = Math.referenceTo(arg);
	}

	/**
	 * Child 1 is the body and child 0 the condition. The body runs at least once, and a continue
	 * ends the body's block and goes straight to the condition.
	 */
	protected void visit_NodeRepeat(Node node) {
		
		do {
			visit(node.getChildren().get(1));
			
			if ((loopControl == LoopEnd) || (loopControl == LoopReturn))
				break;
			
			visit(node.getChildren().get(0));
		} while (Math.checkTrue(Math.getRealValue(vista, currentValue)));
		
		if (loopControl != LoopReturn)
			loopControl = LoopSequence;
	}

	/**
	 * Without a child the return value is empty. LoopReturn then stops every enclosing block and
	 * loop until visit_NodeCall resets it.
	 */
	protected void visit_NodeReturn(Node node) {
		if ((node.getChildren() != null) && (node.getChildren().size() > 0))
			visit(node.getChildren().get(0));
		else
			currentValue = Math.createEmpty();
		
		loopControl = LoopReturn;
	}

	/**
	 * Compound assignments evaluate the right operand before the target, like visit_NodeSet.
	 */
	protected void visit_NodeSelfAdd(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfAdd(self, arg);
	}

	protected void visit_NodeSelfAnd(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfAnd(self, arg);
	}

	protected void visit_NodeSelfDiv(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfDivide(self, arg);
	}

	protected void visit_NodeSelfMod(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfModulo(self, arg);
	}

	protected void visit_NodeSelfMult(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfMultiply(self, arg);
	}

	protected void visit_NodeSelfOr(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfOr(self, arg);
	}

	protected void visit_NodeSelfSL(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfShiftLeft(self, arg);
	}

	protected void visit_NodeSelfSR(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfShiftRight(self, arg);
	}

	protected void visit_NodeSelfSub(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfSubstract(self, arg);
	}

	protected void visit_NodeSelfUSR(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfShiftRightUnsigned(self, arg);
	}

	protected void visit_NodeSelfXor(Node node) {
		visit(node.getChildren().get(1));
		Value arg = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(0));
		Value self = Math.getRealValue(vista, currentValue);
		currentValue = Math.selfXor(self, arg);
	}

	/**
	 * The right side is evaluated before the target, and the result of Math.set becomes the
	 * expression's value.
	 */
	protected void visit_NodeSet(Node node) {
		visit(node.getChildren().get(1));		
		Value right  = Math.getRealValue(vista, currentValue);	
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		currentValue = Math.set(left, right);
	}

	protected void visit_NodeShiftLeft(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.shiftLeft(left, right);
	}

	protected void visit_NodeShiftRight(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.shiftRight(left, right);
	}

	protected void visit_NodeSizeofNode(Node node) {
	}

	protected void visit_NodeSizeofType(Node node) {
	}

	protected void visit_NodeSub(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.substract(left, right);
	}

	protected void visit_NodeSwitch(Node node) {
	}

	/**
	 * Only the chosen branch is evaluated.
	 */
	protected void visit_NodeTernaryIf(Node node) {
		visit(node.getChildren().get(0));		
		
		if (Math.checkTrue(Math.getRealValue(vista, currentValue))) {
			visit(node.getChildren().get(1));
		} else {
			visit(node.getChildren().get(2));
		}
	}

	protected void visit_NodeUShiftRight(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue(vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.shiftRightUnsigned(left, right);
	}

	/**
	 * When Helper.get returns several symbols for the name, the first one is used.
	 */
	protected void visit_NodeVariable(NodeValue node) {
		String name = node.getValue().getStringValue();
		
		if (!Helper.exist(vista, name)) {
			createUnknownVariable(name);
		}
		
		List<Symbol> symbol = Helper.get(vista, name);
		currentValue		= Math.symbolFor(symbol.get(0));
	}

	protected void visit_NodeWhile(Node node) {
		
		// Child 0 is the condition and child 1 the body. A continue ends the body's block and goes
		// on to the condition check.
		visit(node.getChildren().get(0));
		
		while (Math.checkTrue(Math.getRealValue(vista, currentValue))) {
			visit(node.getChildren().get(1));
			
			if ((loopControl == LoopEnd) || (loopControl == LoopReturn))
				break;
			
			visit(node.getChildren().get(0));
		}
		
		// Reset so that a break or continue inside this loop does not end the enclosing
		// statements. A return stays pending for the call.
		if (loopControl != LoopReturn)
			loopControl = LoopSequence;
	}

	/**
	 * Logical xor evaluates both operands, like the other binary operators.
	 */
	protected void visit_NodeXor(Node node) {
		visit(node.getChildren().get(0));
		Value left = Math.getRealValue( vista, currentValue);
		visit(node.getChildren().get(1));
		Value right  =  Math.getRealValue(vista, currentValue);
		currentValue = Math.xor(left, right);
	}



	protected void visit_NodeEnter(NodeValue node) {

	}



	protected void visit_NodeLeave(Node node) {

	}

}
