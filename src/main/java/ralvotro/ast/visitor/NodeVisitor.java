/*
 * Turns a node's kind into a call of the one abstract method for that kind, so a subclass writes
 * per-kind behaviour without testing kinds itself. Dispatch is shallow: visit handles only the
 * node it is given and never reaches its children, so a subclass that walks a tree calls visit on
 * each child itself, in whatever order it needs. The methods return nothing, so any result a
 * subclass computes has to be kept in its own fields between calls.
 */
package ralvotro.ast.visitor;

import ralvotro.ast.Node;
import ralvotro.ast.NodeValue;

/**
 * Dispatches a node to the visit_NodeXxx method of its kind. The kinds whose node carries a
 * value (comment, constant, enter, goto, label, variable) are handed on as a NodeValue.
 */
public abstract class NodeVisitor {

	/**
	 * The node must not be null, and neither may its kind, since switching on a null enum throws a
	 * NullPointerException. A kind that matches no case leaves the switch with no method called,
	 * so a kind added to NodeID needs a case here and a method below before it is handled.
	 */
	public void visit(Node node) {
		switch (node.getNodeID()) {
			// Each case ends in break; without it control would fall into the next case and call a
			// second, unrelated method for the same node.
			case NODE_ACCESS_LITERAL :
				visit_NodeAccess(node);
				break;
			// Only the kind decides the route: a NodeValue built with a kind like this one still
			// arrives as a plain Node, and its value is reachable only by a cast in the subclass.
			case NODE_ADD_LITERAL :
				visit_NodeAdd(node);
				break;
			case NODE_ADDRESS_LITERAL :
				visit_NodeAddress(node);
				break;
			case NODE_AND_LITERAL :
				visit_NodeAnd(node);
				break;
			case NODE_ARRAY_LITERAL :
				visit_NodeArray(node);
				break;
			case NODE_BITWISE_AND_LITERAL :
				visit_NodeBitwiseAnd(node);
				break;
			case NODE_BITWISE_NOT_LITERAL :
				visit_NodeBitwiseNot(node);
				break;
			case NODE_BITWISE_OR_LITERAL :
				visit_NodeBitwiseOr(node);
				break;
			case NODE_BITWISE_XOR_LITERAL :
				visit_NodeBitwiseXor(node);
				break;
			case NODE_BLOC_LITERAL :
				visit_NodeBloc(node);
				break;
			case NODE_BREAK_LITERAL :
				visit_NodeBreak(node);
				break;
			case NODE_CALL_LITERAL :
				visit_NodeCall(node);
				break;
			// The cast needs the node to be a NodeValue, as createNodeValue builds it; a plain
			// Node of this kind, such as one from createNode, throws a ClassCastException here.
			// The same holds for the constant, enter, goto, label and variable cases.
			case NODE_COMMENT_LITERAL :
				visit_NodeComment((NodeValue) node);
				break;
			case NODE_CONSTANT_LITERAL :
				visit_NodeConstant((NodeValue) node);
				break;
			case NODE_CONTINUE_LITERAL :
				visit_NodeContinue(node);
				break;
			case NODE_CONVERTER_LITERAL :
				visit_NodeConverter(node);
				break;
			case NODE_DELETE_LITERAL :
				visit_NodeDelete(node);
				break;
			case NODE_DIV_LITERAL :
				visit_NodeDiv(node);
				break;
			case NODE_ENTER_LITERAL :
				visit_NodeEnter((NodeValue) node);
				break;
			case NODE_EQ_LITERAL :
				visit_NodeEq(node);
				break;
			case NODE_FOR_LITERAL :
				visit_NodeFor(node);
				break;
			case NODE_GE_LITERAL :
				visit_NodeGe(node);
				break;
			case NODE_GOTO_LITERAL :
				visit_NodeGoto((NodeValue) node);
				break;
			case NODE_GT_LITERAL :
				visit_NodeGt(node);
				break;
			case NODE_IF_LITERAL :
				visit_NodeIf(node);
				break;
			case NODE_INIT_LITERAL :
				visit_NodeInit(node);
				break;
			case NODE_INST_FOR_EXPR_LITERAL :
				visit_NodeInstForExpr(node);
				break;
			case NODE_LABEL_LITERAL :
				visit_NodeLabel((NodeValue) node);
				break;
			case NODE_LE_LITERAL :
				visit_NodeLe(node);
				break;
			// Unlike enter, a leave node is handed on as a plain Node, so a value it may hold is
			// not part of this method's parameter.
			case NODE_LEAVE_LITERAL :
				visit_NodeLeave(node);
				break;
			case NODE_LT_LITERAL :
				visit_NodeLt(node);
				break;
			case NODE_MINUS_LITERAL :
				visit_NodeMinus(node);
				break;
			case NODE_MOD_LITERAL :
				visit_NodeMod(node);
				break;
			case NODE_MULT_LITERAL :
				visit_NodeMult(node);
				break;
			case NODE_NE_LITERAL :
				visit_NodeNe(node);
				break;
			case NODE_NEW_LITERAL :
				visit_NodeNew(node);
				break;
			case NODE_NOT_LITERAL :
				visit_NodeNot(node);
				break;
			case NODE_OR_LITERAL :
				visit_NodeOr(node);
				break;
			case NODE_PLUS_LITERAL :
				visit_NodePlus(node);
				break;
			case NODE_POST_MOINS_MOINS_LITERAL :
				visit_NodePostMoinsMoins(node);
				break;
			case NODE_POST_PLUS_PLUS_LITERAL :
				visit_NodePostPlusPlus(node);
				break;
			case NODE_PRE_MOINS_MOINS_LITERAL :
				visit_NodePreMoinsMoins(node);
				break;
			case NODE_PRE_PLUS_PLUS_LITERAL :
				visit_NodePrePlusPlus(node);
				break;
			case NODE_REF_LITERAL :
				visit_NodeRef(node);
				break;
			case NODE_REPEAT_LITERAL :
				visit_NodeRepeat(node);
				break;
			case NODE_RETURN_LITERAL :
				visit_NodeReturn(node);
				break;
			case NODE_SELF_ADD_LITERAL :
				visit_NodeSelfAdd(node);
				break;
			case NODE_SELF_AND_LITERAL :
				visit_NodeSelfAnd(node);
				break;
			case NODE_SELF_DIV_LITERAL :
				visit_NodeSelfDiv(node);
				break;
			case NODE_SELF_MOD_LITERAL :
				visit_NodeSelfMod(node);
				break;
			case NODE_SELF_MULT_LITERAL :
				visit_NodeSelfMult(node);
				break;
			case NODE_SELF_OR_LITERAL :
				visit_NodeSelfOr(node);
				break;
			case NODE_SELF_SL_LITERAL :
				visit_NodeSelfSL(node);
				break;
			case NODE_SELF_SR_LITERAL :
				visit_NodeSelfSR(node);
				break;
			case NODE_SELF_SUB_LITERAL :
				visit_NodeSelfSub(node);
				break;
			case NODE_SELF_USR_LITERAL :
				visit_NodeSelfUSR(node);
				break;
			case NODE_SELF_XOR_LITERAL :
				visit_NodeSelfXor(node);
				break;
			case NODE_SET_LITERAL :
				visit_NodeSet(node);
				break;
			case NODE_SHIFT_LEFT_LITERAL :
				visit_NodeShiftLeft(node);
				break;
			case NODE_SHIFT_RIGHT_LITERAL :
				visit_NodeShiftRight(node);
				break;
			case NODE_SIZEOF_NODE_LITERAL :
				visit_NodeSizeofNode(node);
				break;
			case NODE_SIZEOF_TYPE_LITERAL :
				visit_NodeSizeofType(node);
				break;
			case NODE_SUB_LITERAL :
				visit_NodeSub(node);
				break;
			case NODE_SWITCH_LITERAL :
				visit_NodeSwitch(node);
				break;
			case NODE_TERNARY_IF_LITERAL :
				visit_NodeTernaryIf(node);
				break;
			case NODE_USHIFT_RIGHT_LITERAL :
				visit_NodeUShiftRight(node);
				break;
			// Like the other value kinds, a variable node is handed on already cast, so its method
			// can call getValue without a check.
			case NODE_VARIABLE_LITERAL :
				visit_NodeVariable((NodeValue) node);
				break;
			case NODE_WHILE_LITERAL :
				visit_NodeWhile(node);
				break;
			case NODE_XOR_LITERAL :
				visit_NodeXor(node);
				break;
		}
	}

	/**
	 * Each method below receives the node exactly as visit was given it; its operands, if any, are
	 * in getChildren in the order they were added, and its type, when set, is on getType. Every
	 * method is abstract, so a subclass has to implement all of them, even for kinds it never
	 * meets.
	 */
	protected abstract void visit_NodeAccess(Node node);

	protected abstract void visit_NodeAdd(Node node);

	protected abstract void visit_NodeAddress(Node node);

	protected abstract void visit_NodeAnd(Node node);

	protected abstract void visit_NodeArray(Node node);

	protected abstract void visit_NodeBitwiseAnd(Node node);

	protected abstract void visit_NodeBitwiseNot(Node node);

	protected abstract void visit_NodeBitwiseOr(Node node);

	protected abstract void visit_NodeBitwiseXor(Node node);

	protected abstract void visit_NodeBloc(Node node);

	protected abstract void visit_NodeBreak(Node node);

	protected abstract void visit_NodeCall(Node node);

	/**
	 * A subclass method declared with a Node parameter instead would not override this one and
	 * would leave the subclass abstract; the cast in visit is what makes the NodeValue parameter
	 * hold.
	 */
	protected abstract void visit_NodeComment(NodeValue node);

	protected abstract void visit_NodeConstant(NodeValue node);

	protected abstract void visit_NodeContinue(Node node);

	protected abstract void visit_NodeConverter(Node node);

	protected abstract void visit_NodeDelete(Node node);

	protected abstract void visit_NodeDiv(Node node);

	protected abstract void visit_NodeEnter(NodeValue node);

	protected abstract void visit_NodeEq(Node node);

	protected abstract void visit_NodeFor(Node node);

	protected abstract void visit_NodeGe(Node node);

	protected abstract void visit_NodeGoto(NodeValue node);

	protected abstract void visit_NodeGt(Node node);

	protected abstract void visit_NodeIf(Node node);

	protected abstract void visit_NodeInit(Node node);

	protected abstract void visit_NodeInstForExpr(Node node);

	protected abstract void visit_NodeLabel(NodeValue node);

	protected abstract void visit_NodeLe(Node node);

	protected abstract void visit_NodeLeave(Node node);

	protected abstract void visit_NodeLt(Node node);

	protected abstract void visit_NodeMinus(Node node);

	protected abstract void visit_NodeMod(Node node);

	protected abstract void visit_NodeMult(Node node);

	protected abstract void visit_NodeNe(Node node);

	protected abstract void visit_NodeNew(Node node);

	protected abstract void visit_NodeNot(Node node);

	protected abstract void visit_NodeOr(Node node);

	protected abstract void visit_NodePlus(Node node);

	protected abstract void visit_NodePostMoinsMoins(Node node);

	protected abstract void visit_NodePostPlusPlus(Node node);

	protected abstract void visit_NodePreMoinsMoins(Node node);

	protected abstract void visit_NodePrePlusPlus(Node node);

	protected abstract void visit_NodeRef(Node node);

	protected abstract void visit_NodeRepeat(Node node);

	protected abstract void visit_NodeReturn(Node node);

	protected abstract void visit_NodeSelfAdd(Node node);

	protected abstract void visit_NodeSelfAnd(Node node);

	protected abstract void visit_NodeSelfDiv(Node node);

	protected abstract void visit_NodeSelfMod(Node node);

	protected abstract void visit_NodeSelfMult(Node node);

	protected abstract void visit_NodeSelfOr(Node node);

	protected abstract void visit_NodeSelfSL(Node node);

	protected abstract void visit_NodeSelfSR(Node node);

	protected abstract void visit_NodeSelfSub(Node node);

	protected abstract void visit_NodeSelfUSR(Node node);

	protected abstract void visit_NodeSelfXor(Node node);

	protected abstract void visit_NodeSet(Node node);

	protected abstract void visit_NodeShiftLeft(Node node);

	protected abstract void visit_NodeShiftRight(Node node);

	protected abstract void visit_NodeSizeofNode(Node node);

	protected abstract void visit_NodeSizeofType(Node node);

	protected abstract void visit_NodeSub(Node node);

	protected abstract void visit_NodeSwitch(Node node);

	protected abstract void visit_NodeTernaryIf(Node node);

	protected abstract void visit_NodeUShiftRight(Node node);

	protected abstract void visit_NodeVariable(NodeValue node);

	protected abstract void visit_NodeWhile(Node node);

	/**
	 * The last method, reached like every other only through the node's kind, never through its
	 * class.
	 */
	protected abstract void visit_NodeXor(Node node);
}
