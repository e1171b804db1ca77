/*
 * Declares two callbacks, repaint and setWeft, that implementing components must provide.
 */
package valnebex;

public interface cwu
{
	public void repaint();
	public void setWeft();
}
