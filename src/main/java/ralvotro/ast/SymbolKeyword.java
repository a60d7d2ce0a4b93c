package ralvotro.ast;

/**
 * A reserved word and the token it stands for.
 */
public class SymbolKeyword extends Symbol {

	private String token;

	public SymbolKeyword(String name, String token) {
		// The kind is fixed, so a keyword always dispatches as one.
		super(SymbolID.SYMBOL_KEYWORD_LITERAL, name);
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
