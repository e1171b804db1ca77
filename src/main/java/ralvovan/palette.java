/*
 * Holds a fixed table of colored yarns, draws them as a centered row of swatches on an image, and
 * turns clicks on that row into a new selection or a width change. The constructor fills yarn
 * (keyed by character) and yarnId (keyed by position) together, so position i always resolves
 * through yarn[yarnId[i]]. display_yarn must run before clickYarn, because it sets
 * delta_yarn_init, the left margin that clicks are mapped back through. Selecting a yarn or
 * changing a width sets changed, and a redraw clears it, so callers can tell when to repaint.
 */
package ralvovan;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class palette {

  static String Copyright = "Copyright (c) 1999-2001, Jane Example, All Rights Reserved";

  /**
   * Slots for characters with no entry stay null, which is why print tests each slot for null.
   */
  public spinner yarn[] = new spinner[256] ;  // indexed by yarn character
  /**
   * Swatch order: entries 0 to n_yarns-1 hold characters, and each one keys into yarn.
   */
  public char yarnId[] = new char[256] ;
  public char default_yarn='0' ;  // "0" is none
  
  public int n_yarns ;
  /**
   * A position in yarnId, not a character.
   */
  public int current_yarn ;
  public char current_yarnId ;	// character of current yarn
  /**
   * Starts true so the first check asks for a draw.
   */
  public boolean changed = true ;

  /**
   * delta_yarn_init stays 0 until display_yarn centers the row.
   */
  int delta_yarn ;
  int delta_yarn_init ;
  boolean width_unlimited ;
  boolean show_letter ;


  boolean debug = false ;

  public palette(boolean wu, boolean sl) {  // constructor
    //each has rgb and width
    width_unlimited = wu ;  // allows width above 1
    show_letter = sl ;
    // set up from list of fixed colors
    n_yarns = 0 ;
    // Each pair appends the character and registers its spinner under that same character; keep
    // the two lines in step or positions and entries drift apart.
    yarnId[n_yarns++] = '0' ;
    yarn['0'] = new spinner('0',"\"none\"", 255,255,255,0) ;

    yarnId[n_yarns++] = 'b' ;
    yarn['b'] = new spinner('b',"",102,0,    0,1) ;
    yarnId[n_yarns++] = 'c' ;
    yarn['c'] = new spinner('c',"",153,0,    0,1) ;
    yarnId[n_yarns++] = 'd' ;
    yarn['d'] = new spinner('d',"",204,0,    0,1) ;
    yarnId[n_yarns++] = 'e' ;
    yarn['e'] = new spinner('e',"\"red\"",255,0,    0,1) ;
    yarnId[n_yarns++] = 'f' ;
    yarn['f'] = new spinner('f',"",231,88,   211,1) ;
    yarnId[n_yarns++] = 'g' ;
    yarn['g'] = new spinner('g',"",249,222,  188,1) ;
    yarnId[n_yarns++] = 'i' ;
    yarn['i'] = new spinner('i',"",255,204,  0,1) ;
    yarnId[n_yarns++] = 'n' ;
    yarn['n'] = new spinner('n',"",227,234,  180,1) ;
    yarnId[n_yarns++] = 'j' ;
    yarn['j'] = new spinner('j',"",255,255,  0,1) ;
    yarnId[n_yarns++] = 'y' ;
    yarn['y'] = new spinner('y',"",224,224,  164,1) ;
    yarnId[n_yarns++] = 'k' ;
    yarn['k'] = new spinner('k',"",200,255,  0,1) ;
    yarnId[n_yarns++] = 's' ;
    yarn['s'] = new spinner('s',"",0,237,    182,1) ;
    yarnId[n_yarns++] = 'o' ;
    yarn['o'] = new spinner('o',"\"green\"",0,255,  0,1) ;
    yarnId[n_yarns++] = 'p' ;
    yarn['p'] = new spinner('p',"",91,177,   159,1) ;
    yarnId[n_yarns++] = 'h' ;
    yarn['h'] = new spinner('h',"",56,169,   141,1) ;
    yarnId[n_yarns++] = 'q' ;
    yarn['q'] = new spinner('q',"",12,185,   190,1) ;
    yarnId[n_yarns++] = 'm' ;
    yarn['m'] = new spinner('m',"",181,242,  208,1) ;
    yarnId[n_yarns++] = 'u' ;
    yarn['u'] = new spinner('u',"",0,255,    255,1) ;
    yarnId[n_yarns++] = 'w' ;
    yarn['w'] = new spinner('w',"",57,215,   254,1) ;
    yarnId[n_yarns++] = 'z' ;
    yarn['z'] = new spinner('z',"\"blue\"",0,0,    231,1) ;
    yarnId[n_yarns++] = 'A' ;
    yarn['A'] = new spinner('A',"",0,0,    185,1) ;
    yarnId[n_yarns++] = 'Z' ;
    yarn['Z'] = new spinner('Z',"",170,117,  240,1) ;
    yarnId[n_yarns++] = 'C' ;
    yarn['C'] = new spinner('C',"",102,0,    255,1) ;
    yarnId[n_yarns++] = 'D' ;
    yarn['D'] = new spinner('D',"",226,187,  235,1) ;
    yarnId[n_yarns++] = 'E' ;
    yarn['E'] = new spinner('E',"",204,0,    255,1) ;
    yarnId[n_yarns++] = 'F' ;
    yarn['F'] = new spinner('F',"",226,118,  235,1) ;
    yarnId[n_yarns++] = 'G' ;
    yarn['G'] = new spinner('G',"\"magenta\"",255,0,  255,1) ;
    yarnId[n_yarns++] = 'W' ;
    yarn['W'] = new spinner('W',"\"white\"",255,255,255,1) ;
    yarnId[n_yarns++] = 'x' ;
    yarn['x'] = new spinner('x',"",240,240,  240,1) ;
    yarnId[n_yarns++] = 'I' ;
    yarn['I'] = new spinner('I',"",200,200,  200,1) ;
    yarnId[n_yarns++] = 't' ;
    yarn['t'] = new spinner('t',"\"brown\"",158,162,  0,1) ;
    yarnId[n_yarns++] = 'B' ;
    yarn['B'] = new spinner('B',"\"black\"", 0,0,    0,1) ;
    // The last entry, 'B', starts selected.
    current_yarn = n_yarns-1 ;  // default is last selected
      current_yarnId = yarn[ yarnId[n_yarns-1] ].id ;
    // Swatches are 10 pixels wide, so 11 leaves a 1-pixel gap.
    delta_yarn = 11 ;  // horizontal spacing of yarn swatches
  }  


  /**
   * y is the click height: below 10 adds one to the width, otherwise subtracts one, never going
   * below 0. Without width_unlimited the width tops out at 1; for example, width 1 and y=5 changes
   * nothing.
   */
  public void change_width(int y) {
    if (debug) System.out.println (" Change width, y = "+y);
    spinner sp = yarn[ yarnId[current_yarn] ] ;
    if (y<10) {
      if (sp.width<1 || width_unlimited) {
      sp.width +=1 ;
      changed = true ;
      }
    }
    else if (y>=10) {
      if (sp.width>0) {
       sp.width -=1 ;
       changed = true ;
      }
    }
  }

  /**
   * The click position comes from the margin and integer division: with delta_yarn_init 18, x=64
   * gives (64-18)/11 = 4. Clicks left or right of the row clamp to the first or last yarn.
   */
  public void clickYarn(Image im, int x, int y) {
    Graphics g = im.getGraphics() ;
    int i = (x-delta_yarn_init)/delta_yarn ;
    if (i<0) i=0 ;
    if (i>n_yarns-1) i=n_yarns-1 ;
    if (debug) System.out.println(
      "Yarnclick: x="+x+", index="+i+", delta_yarn_init=" +delta_yarn_init ) ;
    
    // A click on the already selected swatch adjusts its width instead of reselecting it.
    if (i == current_yarn) change_width(y) ;
    else {
      setCurrentYarn (g,i) ;
      changed = true ;
    }
    g.dispose();
  }


  public void display_yarn(Image im, int width, int height) {
    int starty = 1 ;

    Graphics g = im.getGraphics() ;
    spinner sp = yarn[ yarnId[0] ] ;
    // centers it
    delta_yarn_init = (width-n_yarns*delta_yarn)/2 ;
    int current_x = delta_yarn_init ;
    if (debug) System.out.println(
      "display yarn, width="+width+", n_yarns="+n_yarns) ;
    if (debug) System.out.println(
      "display yarn, current_x="+current_x) ;
    // With letters shown, the width label sits 33 pixels down and the letter 9 pixels below it, in
    // 8-point type; without letters the width label moves down 6 pixels and uses 12-point type.
    int add1=0, add2=0 ;	// for shifting down text
    if (show_letter) { 
      Font fnt = new Font("TimesRoman",Font.BOLD,8) ;
      g.setFont(fnt);
      add1 = 0 ;
      add2 = 9 ;
    }
    else {
      Font fnt = new Font("TimesRoman",Font.BOLD,12) ;
      g.setFont(fnt);
      add1 = 6 ;
      add2 = 6 ;
    }



    // Clearing the whole area also wipes the previous selection outline.
    g.clearRect(0,0,width,height) ;
    for (int i=0 ; i<n_yarns; i++) {
      sp = yarn[ yarnId[i] ] ;
      g.setColor(sp.clr) ;
      g.fillRect(current_x,starty,10,26) ;
        if (sp.used) g.setColor(Color.red) ;  // mark yarns in use!
        else g.setColor(Color.black);
      g.drawString(String.valueOf(sp.width), current_x+2,starty+32+add1); 
      if (show_letter) g.drawString(String.valueOf(sp.id), current_x+2,starty+32+add2); 
      current_x += delta_yarn ;
    } //end of loop
    // The outline is drawn after the swatches so it sits on top of them.
    setCurrentYarn(g, current_yarn) ;	// marks current
    changed = false ;
    g.dispose();
  }

  /**
   * Walks all 256 slots in character-code order, not swatch order, and lists only yarns flagged
   * used.
   */
  public String print() {
    StringBuffer s = new StringBuffer() ; 
    s.append("\nyarns:\n") ;
    for (int i=0; i<256; i++) {
      if (yarn[i]!= null) {
        if (yarn[i].used)  s.append(yarn[i].print()) ;
      }
    }
    return s.toString() ;
  }

	// can call to recolor in case setting changed
  public void setCurrentYarn(Graphics g, int i) {
      g.setColor(Color.black) ;
      g.drawRect(delta_yarn_init+i*delta_yarn,0,delta_yarn-1,43) ;
      current_yarn=i ;
      current_yarnId= yarn[ yarnId[current_yarn] ].id ;
  }

}
