package valnebex;

/**
 * One token of a pattern file, as the token manager hands it to the parser.
 */
public class Token
{
	public int kind;					// token kind, see cwConstants
	public int beginLine, beginColumn;	// position of the first character
	public int endLine, endColumn;		// position of the last character
	public String image;				// the text of the token
	public Token next;					// the next token, once the parser has looked ahead
	public Token specialToken;			// comment read just before this token

	/**
	 * The token manager sets the fields after construction; until then they are zero or null.
	 */
	public Token() {}
}
