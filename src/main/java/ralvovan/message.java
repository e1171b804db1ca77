/*
 * Provides a closable log window: a read-only text area with a Close button and, optionally, a
 * Clear button. popMessage appends a line and makes the window visible, so messages can be logged
 * while the window is hidden. The line is prefixed with the current date and time unless the
 * caller asks for no timestamp. Close only disposes the frame, and the next popMessage shows the
 * same instance again.
 */
package ralvovan;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

public class message extends Frame
{
	static String Copyright = "Copyright (c) 1999-2001, Mira Sample, All Rights Reserved";
	boolean debug = false;

	/**
	 * Set to this so the inner listeners and the window adapter can reach the frame.
	 */
	message mbox;

	Panel TextPanel;
	Panel ButtonPanel;

	TextArea message_field;
	Button clearButton, CloseButton;

	int nLines = 10, nColumns = 90;
	int	width, height;

	public	message(String name, int width, int height, int v_policy, boolean hasClear)	{
		mbox = this;
		this.width = width;
		this.height = height;

		this.setTitle(name);
		this.addWindowListener(new WindowAdapter() { 
			public void windowClosing(WindowEvent e) { mbox.dispose(); } });

		this.createPanels(v_policy, hasClear);
		this.add("Center", message_field);
		this.add("South", ButtonPanel);
		this.doLayout();

		this.setSize(width, height);
	}
	
	void	createPanels(int v_policy, boolean hasClear)	{
		// v_policy is passed straight through as the TextArea scrollbar setting.
		message_field = new TextArea("", nLines, nColumns, v_policy);
		message_field.setEditable(false);

		ButtonPanel = new Panel();
		// The font is set on the whole frame, so the buttons pick it up.
		mbox.setFont(new Font("TimesRoman", Font.BOLD, 12));
		if (hasClear) {
			ButtonPanel.add(clearButton = new Button("Clear"));
			clearButton.addActionListener(new doClear());
		}
		ButtonPanel.add(CloseButton = new Button("Close"));
		CloseButton.addActionListener(new doClose());
	}

	public void paint(Graphics g) {
		// Only records the current size in width and height; nothing is drawn here.
		int w = this.size().width;
		int h = this.size().height;
		if (debug) System.out.println(" paint message log" + w + ", " + h);

		if ((this.width != w) || (this.height != h)) {
			this.width = w;
			this.height = h;
		}
		return;
	}

	public void popMessage(String m) {
		this.popMessage(true, m);
		return;
	}
	public void popMessage(boolean showTime, String m) {
		// The timestamp comes from Date.toString followed by a space.
		String s = (showTime ? new Date() + " " : "");
		message_field.append(s + m + "\n");
		mbox.setVisible(true);
	}

	class	doClose	implements ActionListener	{
		public void actionPerformed(ActionEvent e) {
			mbox.dispose();
			return;
		}
	}

	class	doClear	implements ActionListener	{
		public void actionPerformed(ActionEvent e) {
			message_field.setText("");
			return;
		}
	}
	
}
