/*
 * Parses a card-weaving pattern description by recursive descent and keeps the result in static
 * arrays and counters that it shares with cws. start resets the counters, opens the file and runs
 * Database on a parser built over it. Database reads an optional version, title and colour
 * section, the required card and warp sections, an optional weft colour and optional weaving rows,
 * and then EOF_Def checks the hole count and sets up the wefts. Lookahead uses getToken, which
 * consumes nothing, while consumeToken advances; on a mismatch, the expectedLA1 stamps decide
 * which tokens are reported as expected. The static helpers reset, shiftWarp, straighten,
 * unstraighten and yarn_in_use later edit the parsed warp and weft data in place.
 */
package valnebex;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import ralvovan.palette;
import ralvovan.spinner;

public class cw implements cwConstants {
    public static String Copyright = "Copyright (c) 1999-2001, Alex Sample, All Rights Reserved";
    public static String version = "";

    /**
     * Direction flags are plain booleans: every direction field and parameter here is compared
     * against forward (true) and backward (false).
     */
    public static final boolean forward = true;
    public static final boolean backward = false;
    public static boolean debug = false;
    public static boolean direction = forward;

    /**
     * x_index is the column cursor W_Def uses while filling warp rows; it survives between calls
     * and only init_data sets it back to 0.
     */
    public static int x_index,  w_index;
    public static int i_cards;
    public static int n_wefts;
    public static int row_id;
    /**
     * r, g, b and width fill these during C_Def, which reads them at once to build the spinner;
     * C_Def sets t_width to 1 first, so the width defaults to 1.
     */
    public static int r_val, g_val, b_val, t_width;
    public static float v_code = 1.0f;
	public static String code_version = "The Loomy Bin, Version CW "+v_code;
    /**
     * static data storage
     */
    public static int max_cards = 100;
    public static int max_holes = 8;
    public static int max_weft = 200;
    /**
     * Each card has one slash character per face, '/' or '\\'; D_Def fills both arrays, and each
     * R_Def row overwrites them from index 0.
     */
    public static char[] f_card = new char[max_cards], b_card = new char[max_cards];
    /**
     * card is an alias to f_card or b_card, chosen by the current direction, so it is reassigned
     * rather than copied.
     */
    public static char[] card = f_card;
    // The golden_cards are used to make backup copies of the card patterns
    public static char[] golden_fcard = new char[max_cards];
    public static char[] golden_bcard = new char[max_cards];
    /**
     * clr is a scratch row that R_Def fills with one colour letter per card and passes to the cww
     * constructor.
     */
    public static char[] clr = new char[max_cards];
    /**
     * warp is indexed [hole][card]; W_Def fills it one hole row at a time, and shiftWarp rotates a
     * single card's column.
     */
    public static char[][] warp = new char[max_holes][max_cards];
    public static char[][] golden_warp = new char[max_holes][max_cards];
    /**
     * weft holds the parsed weaving rows in order, with n_wefts counting them; straighten and
     * unstraighten also read weft[n_wefts], one slot past the last one counted.
     */
    public static cww[] weft = new cww[max_weft];
  /**
   * Each tokenMaskN flags the token kinds that choice point N would have accepted; tokenErrorSetup
   * merges only the masks whose expectedLA1 stamp equals the current tokenGen.
   */
  static boolean[] tokenMask0 = new boolean[18];
  static{tokenMask0[9] = true;}
  static boolean[] tokenMask1 = new boolean[18];
  static{tokenMask1[10] = true;}
  static boolean[] tokenMask2 = new boolean[18];
  static{tokenMask2[7] = true;}
  static boolean[] tokenMask3 = new boolean[18];
  static{tokenMask3[11] = true;}
  static boolean[] tokenMask4 = new boolean[18];
  static{tokenMask4[13] = true;}
  static boolean[] tokenMask5 = new boolean[18];
  static{tokenMask5[6] = true;}
  static boolean[] tokenMask6 = new boolean[18];
  static{tokenMask6[15] = true;}
  static boolean[] tokenMask7 = new boolean[18];
  static{tokenMask7[6] = true;}
  static boolean[] tokenMask8 = new boolean[18];
  static{tokenMask8[17] = true;}
  static boolean[] tokenMask9 = new boolean[18];
  static{tokenMask9[16] = true;}
  static boolean[] tokenMask10 = new boolean[18];
  static{tokenMask10[17] = true;tokenMask10[16] = true;}
  static boolean[] tokenMask11 = new boolean[18];
  static{tokenMask11[7] = true;}
  static boolean[] tokenMask12 = new boolean[18];
  static{tokenMask12[17] = true;}
  static boolean[] tokenMask13 = new boolean[18];
  static{tokenMask13[16] = true;}
  static boolean[] tokenMask14 = new boolean[18];
  static{tokenMask14[17] = true;tokenMask14[16] = true;}

/**
 * token is the last consumed token, and its next chain holds tokens already peeked by getToken.
 */
public cwTokenManager token_source;
public Token token;
private cw parser;
/**
 * tokenGen counts consumed tokens, and expectedLA1[i] stores the tokenGen value at which choice
 * point i last fell through to its default branch.
 */
private int tokenGen;
private int[] expectedLA1 = new int[15];
protected int error_line;
protected int error_column;
protected String error_string;
protected String[] expected_tokens;
private Vector errorTokens = new Vector();
{
  // With -1 no stamp can match, not even at tokenGen 0, so the first error reports only the token
  // kind that was directly expected.
  for (int i = 0; i < 15; i++) { expectedLA1[i] = -1; }
}
public cw(InputStream stream) {
  ASCII_CharStream temp_stream = new ASCII_CharStream(stream, 1, 1);
  this.token_source = new cwTokenManager(temp_stream);
  this.token = new Token();
  // Because parser refers to this object, tokenErrorSetup calls token_error on it, so a subclass
  // can override how errors are reported.
  this.parser = this;
  this.tokenGen = 0;
}
public cw(cwTokenManager tm) {
  this.token_source = tm;
  this.token = new Token();
  this.parser = this;
  this.tokenGen = 0;
}
public final void C_Def() throws ParseError {
        char clr_char;
        Token token_name, token_yarn;

        // Parses one colour definition: the yarn letter, a quoted name, three integers, then an
        // optional width.
        token_yarn = consumeToken(cchar);

        t_width = 1;
        token_name = consumeToken(string);
        r();
        g();
        b();
      // The width is read only when the next token's kind is the one flagged in tokenMask7;
      // otherwise the stamp is recorded for error reporting.
      if (tokenMask7[getToken(1).kind]) {
        width();
      }
      else
      {
        expectedLA1[7] = tokenGen;
        ;
      }

        // The yarn token is a single character, its letter.
        clr_char = token_yarn.image.charAt(0);
        // A yarn letter is added to yarnId only the first time it appears, so redefining a letter
        // replaces its spinner without listing it twice.
        if (cws.this_pal.yarn [clr_char] == null) {
            cws.this_pal.yarnId[cws.this_pal.n_yarns++] = clr_char;
        }
        cws.this_pal.yarn[clr_char] = new spinner(clr_char, token_name.image, r_val, g_val, b_val, t_width);
    }
    public final void D_Def() throws ParseError {
      label_1:
      while (true) {
        // The check runs before each card token, so at most max_cards cards are accepted; one more
        // card token raises the error.
        if (cws.n_cards == max_cards) {
          cws.messageLog.popMessage("Error: too many cards; can only handle "+max_cards+" cards");
          throw new ParseError();
        }
        switch (getToken(1).kind) {
        case 16:
          consumeToken(16);
          // Token kind 16 stores '/' in b_card and golden_fcard and '\\' in f_card and
          // golden_bcard, and kind 17 stores the reverse pair.
          golden_fcard[cws.n_cards] = b_card[cws.n_cards] = '/';
          golden_bcard[cws.n_cards] = f_card[cws.n_cards] = '\\';
          cws.n_cards++;
          break;
        case 17:
          consumeToken(17);
          golden_fcard[cws.n_cards] = b_card[cws.n_cards] = '\\';
          golden_bcard[cws.n_cards] = f_card[cws.n_cards] = '/';
          cws.n_cards++;
          break;
        default:
          expectedLA1[9] = tokenGen;
          // This repeats the test that just failed, so it always reaches consumeToken(-1), which
          // never matches and makes the error report list the kinds in masks 8 and 9.
          switch (getToken(1).kind) {
          case 16:
          case 17:
            ;
            break;
          default:
            expectedLA1[8] = tokenGen;
            consumeToken(-1);
            throw new ParseError();
          }
        }
        // The loop continues while the next token is a card token, so D_Def requires at least one
        // card and n_cards is at least 1 afterwards.
        switch (getToken(1).kind) {
        case 16:
        case 17:
          ;
          break;
        default:
          expectedLA1[10] = tokenGen;
          break label_1;
        }
      }
    }
  public final void Database() throws ParseError {
      // The order of the sections is fixed here: the version (9), title (10) and colour (11)
      // sections can each be left out, but the card section (12) and warp section (14) are
      // required.
      switch (getToken(1).kind) {
      case 9:
        consumeToken(9);
        V_Def();
        break;
      default:
        expectedLA1[0] = tokenGen;
        ;
      }
      switch (getToken(1).kind) {
      case 10:
        consumeToken(10);
        T_Def();
        break;
      default:
        expectedLA1[1] = tokenGen;
        ;
      }
      switch (getToken(1).kind) {
      case 11:
        consumeToken(11);
        label_2:
        while (true) {
          switch (getToken(1).kind) {
          case cchar:
            ;
            break;
          default:
            expectedLA1[2] = tokenGen;
            break label_2;
          }
          C_Def();
        }
        break;
      default:
        expectedLA1[3] = tokenGen;
        ;
      }
      consumeToken(12);
      D_Def();
      switch (getToken(1).kind) {
      case 13:
        consumeToken(13);
        F_Def();
        break;
      default:
        expectedLA1[4] = tokenGen;
        ;
      }
      consumeToken(14);
      W_Def();
      switch (getToken(1).kind) {
      case 15:
        consumeToken(15);
        // R_Def runs at least once after token 15, and it repeats while the next token is an
        // integer row number.
        label_3:
        while (true) {
          R_Def();
          switch (getToken(1).kind) {
          case integer:
            ;
            break;
          default:
            expectedLA1[5] = tokenGen;
            break label_3;
          }
        }
        break;
      default:
        expectedLA1[6] = tokenGen;
      }
      EOF_Def();
    }
  public final void EOF_Def() throws ParseError {
        int i;
    
        // Parsing ends only if the whole input has been consumed; trailing tokens give a parse
        // error.
        consumeToken(EOF);
        
        // Fewer than 3 full warp rows is rejected; a trailing partial warp row is not counted in
        // n_holes.
        if (cws.n_holes < 3) {
            cws.messageLog.popMessage("Error: this program handles card weaving with 3  or more holes per card.\n Your input pattern uses " + cws.n_holes + " holes.");  
            throw new ParseError();
        }
        card = f_card;

// If there are no weavings we start a default weaving with one forward weft
// per hole, each taking its colors from that hole's warp row
        
        if (n_wefts == 0) {
          // With no weaving rows given, a default weaving is built with one forward weft per hole,
          // in hole order, each taking its colours from that hole's warp row.
          weft[0] = new cww(forward, 0, warp[0]);
          n_wefts = 1;
          for (i = 1; i < cws.n_holes; i++) {
            weft[n_wefts] = new cww(forward, i, warp[i]);
            n_wefts++;
          }
          
        }
        else if (n_wefts > 1) {
          // weft[0] becomes backward only when its row is one past weft[1]'s row, modulo n_holes;
          // for example, with 4 holes, rows 3 then 2 give 3 == (2+1)%4, so the direction is
          // backward.
          weft[0].direction = (weft[0].row != (weft[1].row +1) % (cws.n_holes));

          if (weft[0].direction == forward) ;
          else {
            if (debug) {
              System.out.print("f_card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].f_card[i] + " ");
              }
              System.out.print("\nb_card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].b_card[i] + " ");
              }
              System.out.print("\n  card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].card[i] + " ");
              }
            }
              
            // Only the array references of weft[0] are swapped; weft[0].card keeps whatever array
            // it held before.
            char[] temp = weft[0].f_card;
            weft[0].f_card = weft[0].b_card;
            weft[0].b_card = temp;

            if (debug) {
              System.out.print("\n\nf_card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].f_card[i] + " ");
              }
              System.out.print("\nb_card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].b_card[i] + " ");
              }
              System.out.print("\n  card ");
              for (i = 0; i<cws.n_cards; i++) {
                System.out.print(weft[0].card[i] + " ");
              }
            }
          }
      }
    }
    public final void F_Def() throws ParseError {
        char clr_char;

        // An undefined weft colour produces a warning and falls back to the palette's default yarn
        // instead of stopping the parse.
        clr_char = consumeToken(cchar).image.charAt(0);
        if (cws.this_pal.yarn[clr_char] == null) {
            cws.messageLog.popMessage("Warning: weft color " + clr_char + " is not defined ");
            clr_char = cws.this_pal.default_yarn;
        }
        cws.weftClr = clr_char;
    }
    public final void R_Def() throws ParseError {
        // i starts again at 0 for each row, so every row writes into the shared f_card, b_card and
        // clr from the first card onward.
        int i = 0;

        row_i();
        label_4:
        while (true) {
          switch (getToken(1).kind) {
          case 16:
            consumeToken(16);
            // The same slash token maps to opposite faces depending on direction; in a forward
            // row, kind 16 gives f_card '/', and in a backward row it gives '\\'.
            if (direction == forward) {
              f_card[i] = '/';
              b_card[i] = '\\';
            }
            else {
              f_card[i] = '\\';
              b_card[i] = '/';
            }
            break;
          case 17:
            consumeToken(17);
            if (direction == forward) {
              f_card[i] = '\\';
              b_card[i] = '/';
            }
            else {
              f_card[i] = '/';
              b_card[i] = '\\';
            }
            break;
          default:
            expectedLA1[13] = tokenGen;
            switch (getToken(1).kind) {
            case 17:
            case 16:
              ;
              break;
            default:
              expectedLA1[12] = tokenGen;
              consumeToken(-1);
              throw new ParseError();
            }
          }
          char clr_char;

          // Each slash token must be followed by a colour letter, and undefined letters become the
          // default yarn with a warning.
          clr_char = consumeToken(cchar).image.charAt(0);
          if (cws.this_pal.yarn[clr_char] == null) {
            cws.messageLog.popMessage("Warning: color " + clr_char + " in weaving  is not defined");
            clr_char = cws.this_pal.default_yarn;
          }
          clr[i++] = clr_char;
          switch (getToken(1).kind) {
          case 16:
          case 17:
            ;
            break;
          default:
            expectedLA1[14] = tokenGen;
            break label_4;
          }
        }
        // card is pointed at the face that matches the row's direction before the weft is stored,
        // so print shows the last row's face.
        if (direction == forward) 
          card = f_card;
        else
          card = b_card;
        // The weft is stored at index n_wefts without a check against max_weft.
        weft[n_wefts] = new cww(direction, row_id, clr);
        n_wefts++;
    }
  /**
   * This resets the lookahead state for a new token source; the static pattern data is left alone,
   * since init_data clears that.
   */
  public void ReInit(cwTokenManager tm) {
    this.token_source = tm;
    this.token = new Token();
    this.tokenGen = 0;
    for (int i = 0; i < 15; i++) { expectedLA1[i] = -1; }
  }
  public void ReInit(InputStream stream) {
    ASCII_CharStream temp_stream = new ASCII_CharStream(stream, 1, 1);
    this.token_source.ReInit(temp_stream);
    this.token = new Token();
    this.tokenGen = 0;
    for (int i = 0; i < 15; i++) { expectedLA1[i] = -1; }
  }
    public final void T_Def() throws ParseError {
        Token value;
        value = consumeToken(string);
        // This drops the first and last characters of the string token; for example, the image
        // "Band" wrapped in double quotes becomes Band.
        cws.title = value.image.substring(1, value.image.length() - 1);
    }
    public final void V_Def() throws ParseError {
        Token value;
        value = consumeToken(string);
        // This keeps the three characters just before the closing character; for example, a quoted
        // "CW 1.0" becomes 1.0. Images shorter than 4 characters throw an exception, which start
        // catches and logs.
        version = value.image.substring(value.image.length() - 4, value.image.length() - 1);
    }
    public final void W_Def() throws ParseError {
        char clr_char;

      label_5:
      while (true) {
        // Warp colours come as one flat list of letters that is split into rows of n_cards each.
        clr_char = consumeToken(cchar).image.charAt(0);
        if (cws.this_pal.yarn[clr_char] == null) {
          cws.messageLog.popMessage("Warning: color " + clr_char + " in warp is not defined ");
          clr_char = cws.this_pal.default_yarn;
        }
        // A colour that would go into a row past max_holes is rejected, so max_holes full rows
        // are accepted and warp rows stay within the max_holes bound of the array.
        if (cws.n_holes == max_holes) {
          cws.messageLog.popMessage("Error: too many warp threads; can only handle "+max_holes+"cards");
          throw new ParseError();
        }
        // golden_warp keeps an untouched copy of each colour, because shiftWarp later rotates only
        // warp.
        golden_warp[cws.n_holes][x_index] = warp[cws.n_holes][x_index] = clr_char;
        x_index++;
        // A row is closed when the column reaches n_cards; with 3 cards, letters 1–3 fill hole 0
        // and letters 4–6 fill hole 1.
        if (x_index == cws.n_cards) {
          x_index = 0;
          cws.n_holes++;
        }
        switch (getToken(1).kind) {
        case cchar:
          ;
          break;
        default:
          expectedLA1[11] = tokenGen;
          break label_5;
        }
      }
    }
    public final void b() throws ParseError {
        // A non-numeric token here throws NumberFormatException, which start reports as a general
        // error rather than a parse error.
        b_val = Integer.parseInt(consumeToken(integer).image);
    }
  public final void disable_tracing() {
  }
  public final void enable_tracing() {
  }
    public final void g() throws ParseError {
        g_val = Integer.parseInt(consumeToken(integer).image);
    }
  public final Token getNextToken() throws ParseError {
    // The token is reused if getToken already fetched it, so peeked tokens are never read twice
    // from the source.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    tokenGen++;
    return token;
  }
  public final Token getToken(int index) throws ParseError {
    // Index 1 is the next unconsumed token; the walk fetches and links any missing tokens but
    // leaves tokenGen unchanged, so the pending stamps stay valid.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

// This should be initialized every time
    public static void init_data()
    {
        // Only the counters, cursors, title and weft colour are reset; the arrays and palette keep
        // their old contents beyond the new counts.
        cws.title = "";
        cws.version = "";
        cws.n_cards = 0;
        cws.n_holes = 0;
        x_index = 0;
        w_index = 0;
        i_cards = 0;
        n_wefts = 0;
        row_id = 0;
        cws.weftClr = 'I';
        cws.weft_changed = true;
    }

  static final String addEscapes(String str)
  {
     String retval = "";
     char ch;
     for (int i = 0; i < str.length(); i++)
        switch (str.charAt(i))
        {
           case '\b':
              retval += "\\b";
              break;
           case '\t':
              retval += "\\t";
              break;
           case '\n':
              retval += "\\n";
              break;
           case '\f':
              retval += "\\f";
              break;
           case '\r':
              retval += "\\r";
              break;
           case '\"':
              retval += "\\\"";
              break;
           case '\'':
              retval += "\\\'";
              break;
           case '\\':
              retval += "\\\\";
              break;
           default:
              if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
              {
                 String s = "0000" + Integer.toString(ch, 16);
                 retval += "\\u" + s.substring(s.length() - 4, s.length());
              }
              else
                 retval += ch;
              break;
        }
     return retval;
  }
    private final Token consumeToken(int kind) throws ParseError {
    // This advances exactly one token; a kind mismatch leaves token on the bad token and reports
    // an error instead of skipping it.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    if (token.kind == kind) {
      tokenGen++;
      return token;
    }
    // Passing kind -1 can never match, so callers use it to force an error report that comes only
    // from the masks.
    tokenErrorSetup(token, kind);
    throw new ParseError();
  }
  private final void tokenErrorSetup(Token cur, int expected) throws ParseError {
    errorTokens.removeAllElements();
    boolean[] tokenExpectedList = new boolean[18];
    for (int i = 0; i < 18; i++) { tokenExpectedList[i] = false; }
    // The directly expected kind is added unless it is negative, and then every choice point
    // stamped at this same tokenGen adds its mask.
    if (expected >= 0) tokenExpectedList[expected] = true;
    for (int i = 0; i < 15; i++) {
        boolean[] tokenMask = null;
        if (expectedLA1[i] == tokenGen) {
        switch (i) {
        case 0:
            tokenMask = tokenMask0;
            break;
        case 1:
            tokenMask = tokenMask1;
            break;
        case 2:
            tokenMask = tokenMask2;
            break;
        case 3:
            tokenMask = tokenMask3;
            break;
        case 4:
            tokenMask = tokenMask4;
            break;
        case 5:
            tokenMask = tokenMask5;
            break;
        case 6:
            tokenMask = tokenMask6;
            break;
        case 7:
            tokenMask = tokenMask7;
            break;
        case 8:
            tokenMask = tokenMask8;
            break;
        case 9:
            tokenMask = tokenMask9;
            break;
        case 10:
            tokenMask = tokenMask10;
            break;
        case 11:
            tokenMask = tokenMask11;
            break;
        case 12:
            tokenMask = tokenMask12;
            break;
        case 13:
            tokenMask = tokenMask13;
            break;
        case 14:
            tokenMask = tokenMask14;
            break;
        }
        for (int j = 0; j < 18; j++) {
            if (tokenMask[j]) tokenExpectedList[j] = true;
        }
        }
    }
    // Kind 0 is listed without "...", and all other kinds get " ..." appended.
    if (tokenExpectedList[0]) {
        errorTokens.addElement(cwConstants.tokenImage[0] + " ");
    }
    for (int i = 1; i < 18; i++) {
        if (tokenExpectedList[i]) {
        errorTokens.addElement(cwConstants.tokenImage[i] + " ...");
        }
    }
    expected_tokens = new String[errorTokens.size()];
        for (int i = 0; i < errorTokens.size(); i++) {
        expected_tokens[i] = (String)errorTokens.elementAt(i);
    }
    error_line = cur.beginLine;
    error_column = cur.beginColumn;
    // At end of input, the image of kind 0 is shown, because the EOF token's own image is not
    // used.
    if (cur.kind == EOF) {
        error_string = cwConstants.tokenImage[0];
    } else { 
        error_string = token.image;
    }
    parser.token_error();
  }

// Print all of the data.
    public static String print() 
    {
        // The output lists the title, the palette, the current card face, the weft colour, each
        // warp row and then each weft, in that order.
        StringBuffer out = new StringBuffer();
        
        out.append ("version: \"" + code_version + "\"\n");
        out.append ("title: \"" + cws.title + "\"\n");
        out.append ( cws.this_pal.print());
        out.append ("\ncards:\n");
        for (int i = 0; i < cws.n_cards; i++) {
            out.append (card[i] + " ");
        }
        out.append("\n");
        
        out.append("\nweft: " + cws.weftClr + "\n");
        
        out.append("\nwarp:\n");
        for (int hole = 0; hole < cws.n_holes; hole++) {
            for (int i = 0; i < cws.n_cards; i++) {
                out.append(warp[hole][i] + " ");
            }
            out.append("\n");
        }
        
        out.append("\nweaving:\n");
        for (int i = 0; i < n_wefts; i++) {
            out.append(weft[i].print());
        }
        return out.toString();      
    }

    public final void r() throws ParseError {
        r_val = Integer.parseInt(consumeToken(integer).image);
    }
    /**
     *  Reset the first weft to the row, direction and cards of the last weft,
     *  taking its colors from the warp row of that hole.
     */
    public static void reset() {
        int row;
        
        if (debug) System.out.println("reset to " + (n_wefts - 1));
        // This needs at least one weft; it copies the module-level f_card, b_card and card, not
        // the last weft's arrays, into weft[0].
        row = weft[0].row = weft[n_wefts - 1].row;
        direction = weft[0].direction = weft[n_wefts - 1].direction;
        if (direction == forward)
          card = f_card;
        else
          card = b_card;
        for (int i = 0; i < cws.n_cards; i++) {
          weft[0].f_card[i] = f_card[i];
          weft[0].b_card[i] = b_card[i];
          weft[0].card[i] = card[i];
          weft[0].clr[i] = warp[row][i];
        }

    }


    public final void row_i() throws ParseError {
        int next_row;

        // Direction comes from how the hole number changes from the previous row, so row_id must
        // still hold that row when this runs.
        next_row  = Integer.parseInt(consumeToken(integer).image);
        if (n_wefts == 0) {
          // the first weft always starts on the f_card side
          direction = forward;
        }
        else if (next_row == row_id) {
            // Repeating the same hole flips the direction of the previous weft.
            direction = !weft[n_wefts - 1].direction;
        }
        else { // forward if the hole number advances by one, otherwise backward
          // For example, with 4 holes and previous row 3, next row 0 gives (3+1+4)%4 = 0, so
          // forward; previous row 1 with next row 0 gives 2, so backward.
          direction = (next_row == (row_id +1+ cws.n_holes) % (cws.n_holes));
        }
        row_id = next_row;
        // The range check runs after direction and row_id are updated, so a rejected number is
        // still left in row_id when ParseError is thrown.
        if ((row_id < 0) | (row_id >= cws.n_holes)) {
          cws.messageLog.popMessage("Error: hole number in weaving is "+row_id+", must be between 0 and "+(cws.n_holes-1));
          throw new ParseError();
        }
    }


    /**
     * Shift one warp thread up (down = false) or down (down = true).
     * @param down true to shift down, false to shift up
     * @param card the warp thread in question
     */
    public static void shiftWarp(boolean down, int card){
        int i;
        char tmp;
        
        // Rotates one card's column across the n_holes rows; with 4 holes holding A B C D, down
        // gives B C D A and up gives D A B C. The parameter card hides the static card array here.
        if (down)
        {
            if (debug)  System.out.println("shift down " + card);
            tmp = warp[0][card];
            for (i = 1; i < cws.n_holes; i++) {
                warp[i - 1][card] = warp[i][card];
            }                
            warp[cws.n_holes - 1][card] = tmp;
        }
        else
        {
            if (debug)  System.out.println("shift up " + card);
            tmp = warp[cws.n_holes - 1][card];
            for (i = cws.n_holes - 1; i > 0; i--) {
                warp[i][card] = warp[i - 1][card];
            }                
            warp[0][card] = tmp;
        }
    }


    /**
     * Given the path and filename, start parses the pattern file.
      * @param path - the pattern file's path.
      * @param patName - the pattern file's name.
     */
    public static boolean start(String path, String patName) {
        
        // The static counters are cleared before opening the file, so a failed open still leaves
        // an empty pattern.
        init_data ();
        InputStream istream = null;
        try {
            if (debug)  cws.messageLog.popMessage("Input: " + path + patName);
            // path and patName are joined by plain concatenation, so path must already end with a
            // separator.
            istream = new DataInputStream (new FileInputStream(path + patName));
            ASCII_CharStream stream = new ASCII_CharStream(istream, 1, 1);
            cwl tok_source = new cwl(stream, cws.messageLog);

            cwr parser = new cwr(tok_source);
            parser.Database();
            return true;
          } catch (ParseError e) {
            if (debug)  cws.messageLog.popMessage("Card Weaver - Encountered errors in input");
                return false;
          } catch (Exception e) {
            cws.messageLog.popMessage("Error: " + e.toString());
            return false;
          } finally {
            // The stream is closed on every path, and any failure while closing is ignored.
            try { if (istream != null) istream.close(); } catch (IOException e) {}
          }
    }



    // straighten the card pattern of the current weft against the previous one.
    public static void straighten (boolean dir) {
        int i;
               
        if (debug) System.out.print("straighten "+ n_wefts);
        // The comparison reads weft[n_wefts], so the caller must fill that slot before calling;
        // with no wefts stored, nothing happens.
        if (n_wefts <= 0) return;

        if (dir == weft[n_wefts-1].direction) {
          if (debug) System.out.println(" same direction");
          for (i = 0; i < cws.n_cards; i++) {
            // With the same direction, each card whose face differs from the previous weft has its
            // warp column shifted by !dir, and that card's colour is reread from the weft's hole
            // row.
            if (weft[n_wefts].card[i] != weft[n_wefts - 1].card[i]) {
              shiftWarp(!dir, i);
              weft[n_wefts].clr[i] = warp[weft[n_wefts].row][i];
            }
          }
        }
        else {
          if (debug) System.out.println(" new direction");
          for (i = 0; i < cws.n_cards; i++) {
            // With the direction changed, the cards whose face is unchanged are the ones shifted,
            // this time by dir.
            if (weft[n_wefts].card[i] == weft[n_wefts -1].card[i]) {
              shiftWarp(dir, i);
              weft[n_wefts].clr[i] = warp[weft[n_wefts].row][i];
            }
          }
        }
    }
  /**
   * This prints the details collected by tokenErrorSetup to standard output; expected_tokens must
   * already be set.
   */
  protected void token_error() {
    System.out.println("");
    System.out.println("Parse error at line " + error_line + ", column " +  error_column + ".  Encountered:");
    System.out.println("    \"" + addEscapes(error_string) + "\"");
    System.out.println("");
    if (expected_tokens.length == 1) {
      System.out.println("Was expecting:");
    } else {
      System.out.println("Was expecting one of:");
    }
    for (int i = 0; i < expected_tokens.length; i++) {
      System.out.println("    " + expected_tokens[i]);
    }
    System.out.println("");
  }

    public static void unstraighten(boolean dir) {
        int i;

        if (n_wefts <= 0) return;
        // First the last weft's card face is rebuilt from its f_card or b_card, so the comparison
        // below uses that rebuilt face and not whatever straighten left there.
        if (weft[n_wefts - 1].direction) {
            for (i = 0; i < cws.n_cards; i++) {
              weft[n_wefts - 1].card[i] = weft[n_wefts - 1].f_card[i];
            }
        }
        else {
            for (i = 0; i < cws.n_cards; i++) {
              weft[n_wefts - 1].card[i] = weft[n_wefts - 1].b_card[i];
            }
        }

        // The same rule as in straighten picks which columns to shift, but it compares
        // weft[n_wefts-1] against weft[n_wefts] and does not update any colours.
        if (dir == weft[n_wefts - 1].direction) {
          if (debug) System.out.println("unstraighten: "+ n_wefts +" same direction");
          for (i = 0; i < cws.n_cards; i++) {
            if (weft[n_wefts - 1].card[i] != weft[n_wefts].card[i])
                  shiftWarp(!dir, i);
          }
        }
        else {
          if (debug) System.out.println("unstraighten: "+ n_wefts +" new direction");
          for (i = 0; i < cws.n_cards; i++) {
            if (weft[n_wefts - 1].card[i] == weft[n_wefts].card[i])
                  shiftWarp(dir, i);
          }
        }
    }
    public final void warp_number() throws ParseError {
      // Reads one integer token and discards its value.
      consumeToken(integer);
    }
    public final void width() throws ParseError {
        t_width = Integer.parseInt(consumeToken(integer).image);
    }


    // Marks which yarns are actually used: all used flags are cleared,
    // then the weft yarn and every yarn in the warp are flagged.
    public static void yarn_in_use(palette pal,char warp[][] ,int n_cards) {
        int i, j;
        
        // Only yarns listed in yarnId are cleared, and then the weft colour and every warp cell
        // over n_holes rows by n_cards columns are marked used.
        for (i = 0; i < pal.n_yarns; i++) {
            pal.yarn[pal.yarnId[i]].used = false;
        }
        pal.yarn[cws.weftClr].used = true;
        for (i = 0; i < cws.n_holes; i++)
            for (j = 0; j < n_cards; j++)
            try {
                // A cell whose letter has no spinner throws here; the error is logged with its
                // hole and card indexes, and marking carries on with the remaining cells.
                pal.yarn[warp[i][j]].used = true;
            } catch (Exception e) {
                cws.messageLog.popMessage("Internal error: Yarn_in_use "  + i + ", " + j);                
                e.printStackTrace();
            }
    }
}
