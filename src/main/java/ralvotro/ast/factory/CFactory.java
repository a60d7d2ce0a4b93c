/*
 * Declares one creation method for each kind of symbol, node and type, each returning an object
 * whose kind is already fixed, plus copy for duplicating a whole type tree.
 */
package ralvotro.ast.factory;

import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.NodeValue;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolKeyword;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.Type;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;

/**
 * Creates the symbols, nodes and types of a C program.
 */
public interface CFactory {

	Symbol createSymbolVariable(String name);

	Symbol createSymbolArray(String name);

	/**
	 * The number is kept as an integer Value on the symbol, not as its id.
	 */
	Symbol createSymbolConstant(String name, long value);

	SymbolMap createSymbolEnum(String name, Type type);

	SymbolMap createSymbolPackage(String name);

	SymbolMap createSymbolRecord(String name, Type type);

	SymbolMap createSymbolTable(String name);

	SymbolMap createSymbolVariant(String name, Type type);

	SymbolFunction createSymbolFunction(String name, Node code);

	SymbolKeyword createSymbolKeyword(String name, String token);

	Symbol createSymbolTypeAlias(String name, Type type);

	/**
	 * The arguments become the node's children in argument order, so child 0 is the first one.
	 */
	Node createNode(NodeID nodeID, Node... children);

	NodeValue createNodeValue(NodeID nodeID, Value value);

	Type createTypeBasic(ValueID basicType);

	Type createTypeArray(Type cell, int size);

	Type createTypeRecord(String name);

	/**
	 * A deep copy: the copy shares no type with the original.
	 */
	Type copy(Type type);
}
