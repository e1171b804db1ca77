/*
 * Drives the program's entry point and checks the main window it opens: its title, the load
 * button, and the File and Help menus. It then clicks the three Help-menu items and the Message
 * Log's first button. Gui.click runs each item's own listeners on the event thread, so every
 * dialog is read back from a field of the listener that opened it.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Panel;
import java.awt.TextArea;

import org.junit.Test;

import ralvovan.message;
import valnebex.Gui;
import valnebex.cws;

public class CwaTest
{
	static String text(message window) {
		return ((TextArea) window.getComponent(0)).getText();
	}

	@Test
	public void mainOpensTheMainWindowWithItsMenusAndHelp() throws Exception {
		cwa.main(new String[0]);
		assertTrue(cwa.mainframe.isVisible());
		assertEquals("The Loomy Bin - Card Weaver", cwa.mainframe.getTitle());
		assertEquals("Load a Pattern", cwa.LoadButton.getLabel().trim());
		assertEquals("File", cwa.mainframe.getMenuBar().getMenu(0).getLabel());
		assertEquals("Exit", cwa.ExitItem.getLabel());
		assertEquals("Help", cwa.mainframe.getMenuBar().getMenu(1).getLabel());

		Gui.click(cwa.HelpItem);
		// The dialog is taken from the first listener registered on the menu item, cast to its
		// handler class.
		message help = ((cwa.doHelp) cwa.HelpItem.getActionListeners()[0]).helpMsg;
		assertTrue(help.isVisible());
		assertTrue(text(help).contains("To get started click on\n\n    \"Load a Pattern\"."));
		Gui.click(cwa.AboutItem);
		message about = ((cwa.doAbout) cwa.AboutItem.getActionListeners()[0]).aboutMsg;
		assertEquals("About The Loomy Bin", about.getTitle());
		assertTrue(text(about).contains("Send feedback to:"));
		Gui.click(cwa.VersionItem);
		message version = ((cwa.doVersion) cwa.VersionItem.getActionListeners()[0]).VersionMsg;
		assertEquals("Version 1.00 - Jan 16, 2002\n", text(version));

		cws.messageLog.popMessage("a line");
		assertTrue(Gui.log().endsWith("a line\n"));
		// The log's second component is a panel, and its first button empties the text area, so
		// the log then reads as the empty string.
		Gui.click((Button) ((Panel) cws.messageLog.getComponent(1)).getComponent(0));
		assertEquals("", Gui.log());
	}
}
