package ralvotro.ast;

/**
 * Creates the values of the syntax-tree model.
 */
public interface AstFactory {
	Value createValue();
}
