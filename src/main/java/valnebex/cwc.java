package valnebex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

import ralvovan.palette;

public class cwc
{
   static String Copyright="Copyright (c) 1999-2001, Jane Example, All Rights Reserved";
   static String version="1.0";
   boolean debug=false;

   int first_y;
   int card_x,card_y;
   int card_delta=10;
   static Color lightBlack=new Color(120,120,120);
   static int slashx[]={0,3,8,8,5,0};
   static int slashy[]={8,8,23,26,26,11};
   static Polygon slash=new Polygon(slashx,slashy,6);
   static int backslashx[]={8,8,3,0,0,5};
   static int backslashy[]={8,11,26,26,23,8};
   static Polygon backslash=new Polygon(backslashx,backslashy,6);


public  boolean clickCards(int iwidth,char f_card[],char b_card[],
			    int n_cards,int x,boolean flip_colors){
    int tmp,i;
    // Left edge of the card row, centred like display_cards but 5 pixels further right; a row
    // wider than iwidth starts at 5.
    tmp=Math.max(0,(iwidth-n_cards*card_delta)/2)+5;
    if (debug) System.out.println("mouse in cards:"+x+"/"+tmp);  
    // The accepted range spans twice the row width, so the index test below is what limits clicks
    // to real cards.
    if (tmp<=x&&x<=tmp+n_cards*2*card_delta) {
	i=(x-tmp)/card_delta;
	if (debug) System.out.println("card to be flipped: "+i);
	if (0<=i&&i<n_cards) {
	    // Flips the card: its forward and backward positions swap.
	    char tmp2=f_card[i]; f_card[i]=b_card[i]; b_card[i]=tmp2;
	// With flip_colors the warp colours of this card are mirrored around the hole currently on
	// top in the last weft row.
	if (flip_colors) flipColors(i,cw.weft[cw.n_wefts-1].row);
	return true;
        }
     }
     return false;
}



   public void display_cards(Image image,int iwidth,char cards[],palette p,
			     char colors[],int n_cards) {
      int i,shift,y0;
	 Graphics img=image.getGraphics();
	 // Both polygons are static and shared, so they are moved into place, stepped per card and
	 // moved back at the end.
	 shift=Math.max(0,(iwidth-n_cards*card_delta)/2)+1;
	 y0=0;
	 img.clearRect(0,0,iwidth,cws.card_h);
	 slash.translate(shift,y0);
	 backslash.translate(shift,y0);
	 img.setColor(Color.black);

	 for (i=0;i<n_cards;i++) {
	    if (p!=null) {
		img.setColor(p.yarn[colors[i]].clr);
		img.fillRect(shift+i*card_delta+2,y0,card_delta-4,6);
            }
	    // Cards alternate colour in groups of four to make them easier to count.
	    if ((i/4)%2==0) img.setColor(Color.black);
	    else img.setColor(lightBlack);
	    if (cards[i]=='/') img.fillPolygon(slash);
	    else img.fillPolygon(backslash);
	    slash.translate(card_delta,0);
	    backslash.translate(card_delta,0);
        }
	 img.dispose();
	 // Undoes the total translation so the shared polygons return to their origin for the next
	 // call.
	 slash.translate(-n_cards*card_delta-shift,-y0);
	 backslash.translate(-n_cards*card_delta-shift,-y0);

}

public void flipColors(int card,int row0) {
	int i,row1,row2;
	char p;
	// For 4 holes only i=1 runs, swapping the holes just before and after row0; row0 and the
	// opposite hole stay put. An odd count has no opposite hole, so for 3 holes i=1 runs too.
	for (i=1;i<(cws.n_holes+1)/2;i++) {
	    row1=(row0+cws.n_holes-i)%cws.n_holes;
	    row2=(row0+i)%cws.n_holes;
	    p=cw.warp[row1][card];
	    if (debug) System.out.println("row on top:"+row0+", color: "+p+
					  ", exchange "+row1+", "+row2);
	    cw.warp[row1][card]=cw.warp[row2][card];
	    cw.warp[row2][card]=p;
	}
    }
}
