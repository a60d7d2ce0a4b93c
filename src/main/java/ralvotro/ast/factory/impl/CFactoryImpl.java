/*
 * Builds each object through its constructor with the kind fixed here, then fills the optional
 * parts through setters. Enum, package, record, table and variant symbols all go through one
 * private helper that also sets the map's type, null for package and table. copy walks a type tree
 * recursively and picks the subclass by instanceof, so a size, basic kind or name is carried into
 * the copy.
 */
package ralvotro.ast.factory.impl;

import ralvotro.ast.Node;
import ralvotro.ast.NodeID;
import ralvotro.ast.NodeValue;
import ralvotro.ast.Symbol;
import ralvotro.ast.SymbolFunction;
import ralvotro.ast.SymbolID;
import ralvotro.ast.SymbolKeyword;
import ralvotro.ast.SymbolMap;
import ralvotro.ast.Type;
import ralvotro.ast.TypeArray;
import ralvotro.ast.TypeBasic;
import ralvotro.ast.TypeID;
import ralvotro.ast.TypeNamed;
import ralvotro.ast.TypeQualifier;
import ralvotro.ast.Value;
import ralvotro.ast.ValueID;
import ralvotro.ast.factory.CFactory;
import ralvotro.ast.impl.AstFactoryImpl;

import java.util.Arrays;

public class CFactoryImpl implements CFactory {

	public Symbol createSymbolVariable(String name) {
		return new Symbol(SymbolID.SYMBOL_VARIABLE_LITERAL, name);
	}

	public Symbol createSymbolArray(String name) {
		return new Symbol(SymbolID.SYMBOL_ARRAY_LITERAL, name);
	}

	public Symbol createSymbolConstant(String name, long value) {
		Symbol symbol = new Symbol(SymbolID.SYMBOL_CONSTANT_LITERAL, name);
		// A fresh value is of the none kind, so both the kind and the payload are set;
		// createSymbolConstant with 10 gives a symbol whose value prints as 10.
		Value v = new AstFactoryImpl().createValue();
		v.setValueID(ValueID.VALUE_INTEGER_LITERAL);
		v.setLongValue(value);
		symbol.setValue(v);
		return symbol;
	}

	public SymbolMap createSymbolEnum(String name, Type type) {
		return createSymbolMap(SymbolID.SYMBOL_ENUM_LITERAL, name, type);
	}

	public SymbolMap createSymbolPackage(String name) {
		return createSymbolMap(SymbolID.SYMBOL_PACKAGE_LITERAL, name, null);
	}

	public SymbolMap createSymbolRecord(String name, Type type) {
		return createSymbolMap(SymbolID.SYMBOL_RECORD_LITERAL, name, type);
	}

	public SymbolMap createSymbolTable(String name) {
		return createSymbolMap(SymbolID.SYMBOL_TABLE_LITERAL, name, null);
	}

	public SymbolMap createSymbolVariant(String name, Type type) {
		return createSymbolMap(SymbolID.SYMBOL_VARIANT_LITERAL, name, type);
	}

	/**
	 * The type may be null and is stored as given, not copied.
	 */
	private SymbolMap createSymbolMap(SymbolID symbolID, String name, Type type) {
		SymbolMap map = new SymbolMap(symbolID, name);
		map.setType(type);
		return map;
	}

	public SymbolFunction createSymbolFunction(String name, Node code) {
		SymbolFunction function = new SymbolFunction(SymbolID.SYMBOL_FUNCTION_LITERAL, name);
		function.setCode(code);
		return function;
	}

	public SymbolKeyword createSymbolKeyword(String name, String token) {
		return new SymbolKeyword(name, token);
	}

	public Symbol createSymbolTypeAlias(String name, Type type) {
		Symbol symbol = new Symbol(SymbolID.SYMBOL_TYPE_ALIAS_LITERAL, name);
		symbol.setType(type);
		return symbol;
	}

	public Node createNode(NodeID nodeID, Node... children) {
		Node node = new Node(nodeID);
		// With no children passed the varargs array is empty and the node starts with no children.
		node.getChildren().addAll(Arrays.asList(children));
		return node;
	}

	public NodeValue createNodeValue(NodeID nodeID, Value value) {
		return new NodeValue(nodeID, value);
	}

	public Type createTypeBasic(ValueID basicType) {
		return new TypeBasic(basicType);
	}

	public Type createTypeArray(Type cell, int size) {
		// The cell becomes child 0, the position TypeArray.toString reads; it is stored, not
		// copied, so two arrays built from one cell share it.
		Type type = new TypeArray(size);
		type.getChildren().add(cell);
		return type;
	}

	public Type createTypeRecord(String name) {
		return new TypeNamed(TypeID.TYPE_RECORD_LITERAL, name);
	}

	public Type copy(Type type) {
		// A null type copies to null, which also covers null children met in the recursion below.
		if (type == null) {
			return null;
		}
		Type copy;
		// The subclasses are tested before the fallback because each holds a field that a plain
		// Type would drop; a TypeNamed keeps its own kind, name or record, along with its name.
		if (type instanceof TypeArray) {
			copy = new TypeArray(((TypeArray) type).getSize());
		} else if (type instanceof TypeBasic) {
			copy = new TypeBasic(((TypeBasic) type).getBasicType());
		} else if (type instanceof TypeNamed) {
			copy = new TypeNamed(type.getTypeID(), ((TypeNamed) type).getName());
		} else if (type instanceof TypeQualifier) {
			copy = new TypeQualifier();
		} else {
			// Any other kind becomes a plain Type of the same kind; a subclass not tested above
			// would lose its extra fields here.
			copy = new Type(type.getTypeID());
		}
		// Children are copied recursively, so an array[3] of integer yields a new TypeArray(3)
		// holding a new TypeBasic of integer, sharing nothing with the original.
		for (Type child : type.getChildren()) {
			copy.getChildren().add(copy(child));
		}
		return copy;
	}
}
