/*
 * Closes the application window by disposing the frame held in cws.this_cwp.
 */
package valnebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class doExit implements ActionListener
{
    public void actionPerformed(ActionEvent e) {
		cws.this_cwp.dispose();
		return;
    }
}
