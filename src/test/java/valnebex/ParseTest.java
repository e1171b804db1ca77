/*
 * Loads pattern files from the test folder into a new cwp window and checks what the parser made
 * of them. A good file gives a visible window, filled-in cws and cw fields, and a printed form
 * that matches. A bad file leaves the window hidden and writes a lexical, parse or range message
 * to the Message Log. setUp starts a fresh log, so the log holds only messages from that test's
 * loads.
 */
package valnebex;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ParseTest
{
	cwp window;

	@Before
	public void setUp() {
		Gui.startLog();
	}

	@After
	public void tearDown() {
		// window is still null if the test fails before its first load.
		if (window != null) window.dispose();
		cws.messageLog.dispose();
	}

	cwp load(String file) throws Exception {
		// Keeps the newest window so that tearDown can dispose it.
		return window = new cwp(Gui.dir(), file);
	}

	@Test
	public void loadShowsThePatternAndPrintsItBack() throws Exception {
		load("full.cw");
		assertTrue(window.isVisible());
		assertEquals("Card Weaver - full.cw", window.getTitle());
		assertEquals("My band", cws.title);
		assertEquals(4, cws.n_cards);
		assertEquals(4, cws.n_holes);
		assertEquals(2, cw.n_wefts);
		assertEquals('a', cws.weftClr);
		// cw.print writes the loaded pattern back in file form, and the checks match its yarns,
		// warp and weaving sections line by line.
		String out = cw.print();
		assertTrue(out, out.contains("\nyarns:\na \"red\" 255 0 0 1\nb \"\" 0 0 255 1\n"));
		assertTrue(out, out.contains("\nwarp:\na a b b \nb b a a \na b a b \nb a b a \n"));
		assertTrue(out, out.contains("\nweaving:\n0 / a \\ b / a \\ b\n1 / b \\ b / a \\ a\n"));
		// A good file writes nothing to the log.
		assertEquals("", Gui.log());
	}

	@Test
	public void lexicalAndParseErrorsGoToTheMessageLog() throws Exception {
		assertFalse(load("lexical.cw").isVisible());
		// The lexer reports the line and column of the character it could not start a token with,
		// followed by that character's code in brackets.
		assertTrue(Gui.log(), Gui.log().contains("Lexical error at line 6, column 3.  Encountered: \"#\" (35)"));
		// a first character of code 128 or above
		assertFalse(load("accent.cw").isVisible());
		assertTrue(Gui.log(), Gui.log().contains("Lexical error at line 1, column 1.  Encountered: \"\\u00e9\" (233)"));

		assertFalse(load("nocards.cw").isVisible());
		String log = Gui.log();
		// A parse error names the token it found and lists the tokens the grammar would have
		// accepted there.
		assertTrue(log, log.contains("Parse error at line 2, column 1.  Encountered:"));
		assertTrue(log, log.contains("\"warp:\""));
		assertTrue(log, log.contains("Was expecting one of:"));
		assertTrue(log, log.contains("\"cards:\" ..."));
	}

	@Test
	public void theParsersOwnChecksGiveTheirMessages() throws Exception {
		assertFalse(load("twoholes.cw").isVisible());
		// The file passes the lexer and grammar, but the parser's own hole-count check refuses it.
		assertTrue(Gui.log(), Gui.log().contains("handles card weaving with 3  or more holes per card.\n Your input pattern uses 2 holes."));

		assertFalse(load("badhole.cw").isVisible());
		// An undefined yarn only warns, while a hole number outside 0 to n_holes - 1 is an error
		// that stops the load.
		assertTrue(Gui.log(), Gui.log().contains("Warning: color v in warp is not defined"));
		assertTrue(Gui.log(), Gui.log().contains("Error: hole number in weaving is 4, must be between 0 and 3"));
	}

	@Test
	public void eightWarpRowsLoadAndNineAreRefused() throws Exception {
		// Eight warp rows, the most allowed, load without a message.
		assertTrue(load("eight.cw").isVisible());
		assertEquals(8, cws.n_holes);
		assertEquals("", Gui.log());
		window.dispose();

		assertFalse(load("nine.cw").isVisible());
		assertTrue(Gui.log(), Gui.log().contains("Error: too many warp threads; can only handle 8cards"));
	}
}
