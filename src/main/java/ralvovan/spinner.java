/*
 * Holds one yarn: its character, an optional display name, an AWT color built from red, green and
 * blue, a width counter, and a used flag that starts false.
 */
package ralvovan;

import java.awt.Color;

public class spinner  {

  static String Copyright = "Copyright (c) 1999-2000, Jane Example, All Rights Reserved";

   public char id ;	// alpha-numeric
   public String name ;	// display name, may be empty
   public Color clr ;	// for display
   public int width ;
   public boolean used ;

  public spinner  (char id_, String name_,int r_,int g_,int b_, int w_) {
   id = id_ ;
   name = name_ ;
   clr = new Color(r_,g_,b_) ;
   width = w_ ;
   used = false ;
  }

  /**
   * An empty name is written as two double quotes so every line keeps five fields, for example b
   * "" 102 0 0 1.
   */
  public String print() {	// id, name, rgb and width on one line
    StringBuffer s = new StringBuffer() ;
    s.append(id).append(" ") ;
    if (name.equals("")) s.append("\"\"") ;
    else s.append(name) ;
    s.append(" ")
     .append(clr.getRed()).append(" ").append(clr.getGreen()).append(" ").
      append(clr.getBlue()).append(" ").append(width).append("\n") ; 
    return s.toString() ;
  }

}
