package valnebex;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * One weft row: a snapshot of card positions and yarn colors taken when it is created.
 */
public class cww
{
	public static String Copyright = "Copyright (c) 1999-2001, Mira Sample, All Rights Reserved";

	// Parameters for weft structure:
	// ==============================

	public final static boolean forward	= true;			// direction of weft cards
	public final static boolean backward = false;		// direction of weft cards

	public int row;										// row index in the actual weft line
	public boolean direction;							// flag: TRUE = forward order, FALSE = backward order of cards
	public char[] card;									// current card positions
	public char[] f_card, b_card;						// card positions for forward and backward order
	public char[] clr;									// color of the respective weft card

	/**
	 * The six corners of a stitch leaning one way, drawn inside a 5 by 12 cell.
	 */
	public static final int[] slashx = new int[] { 0, 3, 5, 5, 2, 0 };
	public static final int[] slashy = new int[] { 0, 0, 9, 12, 12, 3 };
	public static final Polygon slash = new Polygon(slashx, slashy, 6);

	public static final int[] backslashx = new int[] { 5, 5, 3, 0, 0, 2 };
	public static final int[] backslashy = new int[] { 0, 3, 12, 12, 9, 0 };
	public static final Polygon backslash = new Polygon(backslashx, backslashy, 6);

	public static final int[] dotbarx = new int[] { 1, 4, 4, 1 };
	public static final int[] dotbary = new int[] { 4, 4, 8, 8 };
	public static final Polygon dotbar = new Polygon(dotbarx, dotbary, 4);

	public static final int[] barx = new int[] { 0, 3, 3, 0 };
	public static final int[] bary = new int[] { 4, 4, 10, 10 };
	public static final Polygon bar = new Polygon(barx, bary, 4);

	/**
	 * Copies the first n_cards entries of cw's current card state and of clr, so clr must hold at
	 * least n_cards entries.
	 */
	public cww(boolean direction, int row, char[] clr)	// declare, init and store
	{
		this.direction = direction;
		this.row = row;
		this.f_card = new char[cw.max_cards];
		this.b_card = new char[cw.max_cards];
		this.card = new char[cw.max_cards];
		this.clr = new char[cw.max_cards];

		for (int i = 0; i < cws.n_cards; i++) {		// store exactly n_cards elements
			f_card[i] = cw.f_card[i];
			b_card[i] = cw.b_card[i];
			card[i] = cw.card[i];
			this.clr[i] = clr[i];					// store the color table as given
		}
	}

	/**
	 * The slash, backslash and bar polygons are shared statics, moved in place and moved back at
	 * the end; painting from two threads at once would corrupt their positions.
	 */
	public void paint(Graphics g, int x, int y) {	// paint a weft line on the screen
		int x0 = x;									// store the screen origin
		slash.translate(x, y);						// move where to paint the next stitch
		backslash.translate(x, y);
		bar.translate(x, y);
		for (int i = 0; i < cws.n_cards; i++) {
			// Yarns of width 0 are skipped but the cell still advances, leaving a gap.
			if (cws.this_pal.yarn[clr[i]].width > 0) {
				g.setColor(cws.this_pal.yarn[clr[i]].clr);
				// Any card value other than '/' is drawn as a backslash.
				if (card[i] == '/') {
					g.fillPolygon(slash);
				} else {
					g.fillPolygon(backslash);
				}
			}
			slash.translate(cws.delta_x, 0);
			backslash.translate(cws.delta_x, 0);
			bar.translate(cws.delta_x, 0);
			x += cws.delta_x;
		}
		// Undoes the starting move plus n_cards steps, e.g. x0 = 10 and 4 cards gives -30,
		// returning the polygons to the origin.
		slash.translate(-x0 - cws.n_cards * cws.delta_x, -y);
		backslash.translate(-x0 - cws.n_cards * cws.delta_x, -y);
		bar.translate(-x0 - cws.n_cards * cws.delta_x, -y);
	}

	public void paintBar(Graphics g, int x, int y) {
		bar.translate(x, y);
		g.fillPolygon(bar);
		bar.translate(-x, -y);
	}

	public void paintDot(Graphics g, int x, int y) {
		dotbar.translate(x, y);
		g.fillPolygon(dotbar);
		dotbar.translate(-x, -y);
	}

	/**
	 * One text line: the row, then a position and color pair per card, picked from the forward or
	 * backward table by direction.
	 */
	public String print() {
		StringBuffer sb = new StringBuffer();

		sb.append(row);
		for (int i = 0; i < cws.n_cards; ++i) {
			if (direction == cww.forward) {
				sb.append(" " + f_card[i] + " " + clr[i]);
			} else {
				sb.append(" " + b_card[i] + " " + clr[i]);
			}
		}
		sb.append("\n");
		return sb.toString();
	}
}
