/*
 * Ends the whole program with status 0 when its window closes.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnClose extends WindowAdapter {
    public void windowClosing(WindowEvent evt) {
      System.exit(0);
    }
  }
