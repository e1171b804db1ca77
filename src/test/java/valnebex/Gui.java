package valnebex;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.function.BooleanSupplier;

import ralvovan.message;

/**
 * What the tests share: the Message Log as cwa.main makes it, clicks fired on the event thread
 * through a component's own listeners, and the folder of the test patterns.
 */
public class Gui
{
	public static void startLog() {
		// Replacing the static log gives each test an empty log.
		cws.messageLog = new message("Card Weaver - Message Log", 600, 400, 0, true);
	}

	public static String log() {
		return ((TextArea) cws.messageLog.getComponent(0)).getText();
	}

	public static void fire(Object source, String command, ActionListener[] listeners) throws Exception {
		// invokeAndWait returns only after the listeners have run on the event thread, so the
		// asserts that follow see their effects.
		EventQueue.invokeAndWait(() -> {
			for (ActionListener l : listeners)
				l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
		});
	}

	public static void click(Button b) throws Exception {
		fire(b, b.getLabel(), b.getActionListeners());
	}

	public static void click(MenuItem m) throws Exception {
		fire(m, m.getLabel(), m.getActionListeners());
	}

	public static void onEventThread(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Waits up to ten seconds for the window to draw what the condition asks for. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// 200 tries of 50 ms give the ten seconds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean()) throw new AssertionError("the window did not draw in time");
		// This empty task runs after the events queued before it, so the drawing has finished.
		EventQueue.invokeAndWait(() -> {});
	}

	/** The folder of the test patterns, ending in a separator as cwp expects. */
	public static String dir() throws Exception {
		// full.cw must sit on the test class path beside this class; otherwise getResource gives
		// null.
		return new File(Gui.class.getResource("full.cw").toURI()).getParent() + File.separator;
	}
}
