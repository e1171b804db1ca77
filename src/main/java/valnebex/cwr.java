/*
 * Parser subclass of cw built on a given token manager; its only override sends parse error
 * reports to cws.messageLog.
 */
package valnebex;

public class cwr extends cw {

    public cwr(cwTokenManager tm) {
        super(tm);
	}

	protected void token_error(){
	    cws.messageLog.popMessage("");
	    cws.messageLog.popMessage("Parse error at line " + error_line + ", column "
	    	+ error_column + ".  Encountered:");
	    cws.messageLog.popMessage("    \"" + addEscapes(error_string) + "\"");
	    cws.messageLog.popMessage("");

	    // Chooses a singular or plural heading, then writes one indented line per expected token.
	    if (expected_tokens.length == 1) {
	        cws.messageLog.popMessage("Was expecting:");
	         } else {
	        cws.messageLog.popMessage("Was expecting one of:");
	        }
	    for (int i = 0; i < expected_tokens.length; i++)
	        cws.messageLog.popMessage("    " + expected_tokens[i]);
		cws.messageLog.popMessage("");
		}
    
	}
