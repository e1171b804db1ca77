package valnebex;

import ralvovan.message;

public class cwl extends cwTokenManager {

	message message_handler;

	/** Creates a lexer that reports errors to the given message window. */
	public cwl(ASCII_CharStream stream,message text_window){
		super(stream);
	  	message_handler=text_window;
        }

	/** Object lexical analyser catch-all produces some information about
	    lexical errors.  */
	protected void LexicalError(){
	  	message_handler.popMessage(
     	      "Lexical error at line "+error_line+", column "+error_column+".  "+
	      "Encountered: \"" +cwTokenManager.  jjadd_escapes(String.valueOf(curChar))+ "\" ("+
	      (int)curChar + "), "+
	      "after : \""+jjme.error_after+"\"");
	}

}
