package valnebex;

import java.awt.Color;
import java.awt.Frame;

import ralvovan.message;
import ralvovan.palette;

public class cws
{
	// message log:
	public static message messageLog;

	// Application title, version:
	public static String title = "", version = "";

	// Color palette of this applet session:
	public static palette this_pal;
	
	public static Frame this_cwp = null;

	/**
	 * Light grays shared as backgrounds; each of the three equal channels is 0..255, so dim (240)
	 * is lightest and dim3 (110) darkest.
	 */
	public static Color dim = new Color(0x0f0, 0x0f0, 0x0f0);
	public static Color	dim1 = new Color(0x0e1, 0x0e1, 0x0e1);
	public static Color	dim2 = new Color(0x0c8, 0x0c8, 0x0c8);
	public static Color	dim3 = new Color(0x6e, 0x6e, 0x6e);
	public static Color ButtonGreen = new Color(0x99, 0xff, 0xcc);     // color for active elements
    public static Color darkGreen = new Color(0x00, 0x7c, 0x76);       // mostly border and main header
    
	public static final String Copyright = "Copyright (c) 1999-2002, Mira Sample, All Rights Reserved";
	/**
	 * Letters for up to eight holes of a card, one per hole index 0..7.
	 */
	public static final char[] ABC	= { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H' };
	
	public static	final int	card_h	= 28;

	/**
	 * Every weft loop runs to n_cards, so it must not exceed cw.max_cards.
	 */
	public static int n_cards = 0, n_holes = 0;
	public static char weftClr = 'I';		// start color of weft

	/**
	 * Stitch x for card i is the origin plus i * delta_x, e.g. card 3 at origin 10 is drawn at 25.
	 */
	public static final int delta_x = 5;	// horizontal step between card positions
	public static final int delta_y = 10;

	public static boolean weft_changed	= true;
	
	public static boolean isNetscape = false;
	public static boolean isIE = false;

}
