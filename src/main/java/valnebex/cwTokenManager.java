/*
 * Splits a character stream into tokens for a small line-oriented format: seven keyword labels
 * ending in a colon, slash, backslash, comments opened by two slashes, digit runs, single letters,
 * digits or dots, and double-quoted strings. getNextToken drives each match.
 * jjMoveStringLiteralDfa0_0 and its chained successors follow keyword letters one per call,
 * handing over to the state machine in jjMoveNfa_0 through jjStartNfa_0 and StopStringLiteralDfa_0
 * once no keyword fits. getNextToken keeps feeding the state machine while any state survives, so
 * the longest match wins and surplus characters are pushed back to the stream. Spaces, tabs and
 * line breaks are dropped, comments are chained as special tokens onto the next real token, and an
 * unmatched character prints a lexical error and throws ParseError.
 */
package valnebex;

import java.io.IOException;

public class cwTokenManager implements cwConstants {
  /**
   * Bit masks for the 256 low-byte codes, as four 64-bit words; consulted only for codes 128 and
   * up in state 1, where words 2 and 3 (codes 128 to 255) have every bit set, so a comment may
   * hold those characters.
   */
  static final long[] jjbitVec0 = new long[]{1L, 0L, -1L, -1L};
  /**
   * Keyword kinds still possible after an even number of keyword letters (2, 4 or 6), with bit k
   * standing for token kind k; it alternates with jjoldActive_00 from one keyword step to the
   * next.
   */
  long jjnewActive_00 = 0L;
  /**
   * Keyword kinds still possible after 1, 3, 5 or 7 keyword letters, in the same bit layout.
   */
  long jjoldActive_00 = 0L;
  /**
   * State lists for jjMoveNfa_0: jjstates1 (1, 2, 4) is the body of a comment, jjstates4 (9, 10)
   * the inside of a string, and jjstates2 (0) follows a first slash.
   */
  static final int[] jjstates0 = new int[]{
    3
  };
  static final int[] jjstates1 = new int[]{
    1, 2, 4
  };
  static final int[] jjstates2 = new int[]{
    0
  };
  static final int[] jjstates3 = new int[]{
    6
  };
  static final int[] jjstates4 = new int[]{
    9, 10
  };
  /**
   * States 5, 6, 7 and 8 start a comment's first slash, a digit run, a single letter, digit or
   * dot, and a string's opening quote.
   */
  static final int[] jjallInitStates_0 = new int[]{
    5, 6, 7, 8
  };
  static final int[] jjstates5 = new int[]{
    8
  };
  static final int[] jjstates6 = new int[]{
    7
  };
  static final int[] jjstates7 = new int[]{
    5
  };
  /**
   * Called when keyword matching stops after letter index pos. If a keyword candidate (bits 9 to
   * 15, mask 0xfe00) was still live, the first letter alone becomes a cchar, because keyword first
   * letters never enter the state machine by themselves. The returned states let the state machine
   * carry on; null means the token stays as set here.
   */
  int[] StopStringLiteralDfa_0(
    final int pos,
    final long active
  ) {
    switch (pos) {

      case 0:
        // At index 0 any keyword candidate qualifies; a lone slash (bit 16) instead returns state
        // 0 so it can still grow into a comment.
        if ((active & 0xfe00L) != 0L) {
          matchedToken.kind = cchar;
          return null;
        }

        if ((active & 0x10000L) != 0L) {
          return jjstates2;
        }

        return null;

      case 1:
        // Example: "wax" keeps only warp (0x4000) after "wa", fails on x and arrives through
        // jjStartNfa_0(1, 0x4000); the first letter is marked cchar at position 0, and
        // getNextToken later backs up two characters so only "w" is consumed.
        if ((active & 0xfe00L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 2:
        if ((active & 0xfe00L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 3:
        if ((active & 0xfe00L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 4:
        if ((active & 0xfe00L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 5:
        // Weft and warp (bits 13 and 14) end at index 4, so they drop out of this mask; from index
        // 6 only version and weaving (0x8200) remain.
        if ((active & 0x9e00L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 6:
        if ((active & 0x8200L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;

      case 7:
        if ((active & 0x8200L) != 0L) {
          if (jjmatchedPos == 0) {
            matchedToken.kind = cchar;
            jjmatchedPos = 0;
          }

          return null;
        }

        return null;
      default:
        return null;
    }

  }

  static final int[] jjstates8 = new int[]{
    6, 7
  };
  /**
   * Hands a failed keyword attempt to the state machine: if StopStringLiteralDfa_0 returns states,
   * they are run once on the current character, and an accepted kind is recorded as ending at pos
   * + 1, that character's index. Survivors stay in jjstateSet2 and jjnewStateCnt for
   * getNextToken's loop to continue.
   */
  void jjStartNfa_0(
    final int pos,
    final long active
  ) {
    if ((jjstartStateSet = StopStringLiteralDfa_0(pos, active)) != null) {
      jjnewStateCnt = jjstartStateSet.length;
      jjMoveNfa_0(jjstartStateSet, jjstateSet2);

      if (jjcurKind != 0x7fffffff) {
        matchedToken.kind = jjcurKind;
        jjmatchedPos = pos + 1;
        jjcurKind = 0x7fffffff;
      }
    }
  }

  static final int[] jjstates9 = null;
  /* NFA start states, indexed by the first character of a token. */
  static final int[][] jjinitStates_0 = new int[][]{
    jjallInitStates_0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, jjstates5, null, null, null, null, null, null, null, null, null, null, null, jjstates6, jjstates7,
    jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, jjstates8, null, null, null, null, null, null,
    null, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6,
    jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, null, null, null, null, null,
    null, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6,
    jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, jjstates6, null, null, null, null, null
  };
  /**
   * Advances the state machine by one character: each of the jjnewStateCnt live states in states
   * is tested against curChar, survivors go to nextStates while jjnewStateCnt is rebuilt from
   * zero, and an accepting state lowers jjcurKind, so when several accept on one character the
   * smallest kind number wins.
   */
  private final void jjMoveNfa_0(
    final int[] states,
    final int[] nextStates
  ) {
    // Codes 0 to 63 are tested as bit curChar of each mask; for example 0x400L is bit 10, the line
    // feed, and 0x2000L bit 13, the carriage return.
    if (curChar < 64) {
      int count = jjnewStateCnt;
      jjnewStateCnt = 0;
      // jjround numbers this step so the queueing loop can tell whether a state was already added
      // in it.
      jjround++;
      final long l = 1L << curChar;

      do {
        count--;
        // "break" queues jjnextStates below, "continue" goes on with the next state
        switch (states[count]) {
          case 0:
            // State 0 follows a first slash; a second slash (bit 47) opens the comment body.
            if ((0x800000000000L & l) != 0L) {
              jjnextStates = jjstates1;
              break;
            }

            continue;
          case 1:
            // Anything except line feed and carriage return keeps the comment going in state 1,
            // while states 2 and 4 wait for its end.
            if ((~0x2400L & l) != 0L) {
              jjnextStates = jjstates1;
              break;
            }

            continue;
          case 2:
            // A line feed or carriage return alone ends the comment here; for carriage return then
            // line feed, states 4 and 3 accept one character later, and the longer match keeps
            // both in the comment.
            if ((0x2400L & l) != 0L) {
              if (jjcurKind > SINGLE_LINE_COMMENT) {
                jjcurKind = SINGLE_LINE_COMMENT;
              }
            }

            continue;
          case 3:
            if ((0x400L & l) != 0L) {
              if (jjcurKind > SINGLE_LINE_COMMENT) {
                jjcurKind = SINGLE_LINE_COMMENT;
              }
            }

            continue;
          case 4:
            if ((0x2000L & l) != 0L) {
              nextStates[jjnewStateCnt++] = 3;
            }

            continue;
          case 5:
            if ((0x800000000000L & l) != 0L) {
              nextStates[jjnewStateCnt++] = 0;
            }

            continue;
          case 6:
            // State 6 loops on the digits 0 to 9 (bits 48 to 57), so "123a" accepts three
            // characters before a ends the run.
            if ((0x3ff000000000000L & l) != 0L) {
              if (jjcurKind > integer) {
                jjcurKind = integer;
              }

              nextStates[jjnewStateCnt++] = 6;
            }

            continue;
          case 7:
            // State 7 accepts one digit or dot (bit 46) and queues nothing; a single digit
            // satisfies both 6 and 7 and takes the smaller of the two kinds.
            if ((0x3ff400000000000L & l) != 0L) {
              if (jjcurKind > cchar) {
                jjcurKind = cchar;
              }
            }

            continue;
          case 8:
            // State 8 opens a string on a double quote (bit 34).
            if ((0x400000000L & l) != 0L) {
              jjnextStates = jjstates4;
              break;
            }

            continue;
          case 9:
            // State 9 stays inside the string on the characters set in this mask, which includes
            // space and the digits but not bit 34, so state 10 can close the string on the next
            // double quote.
            if ((0x7fff88100000000L & l) != 0L) {
              jjnextStates = jjstates4;
              break;
            }

            continue;
          case 10:
            if ((0x400000000L & l) != 0L) {
              if (jjcurKind > string) {
                jjcurKind = string;
              }
            }

            continue;
          default:
            continue;
        }

        // queue each follow state once per round
        int length = jjnextStates.length;

        do {
          final int state = jjnextStates[--length];

          if (jjrounds[state] != jjround) {
            jjrounds[state] = jjround;
            nextStates[jjnewStateCnt++] = state;
          }
        } while (length != 0);
      } while (count != 0);
    } else if (curChar < 128) {
      // Codes 64 to 127 use bit curChar & 63; here break only leaves the switch and survivors are
      // written directly, with no jjrounds check.
      int count = jjnewStateCnt;
      jjnewStateCnt = 0;
      jjround++;
      final long l = 1L << (curChar & 63);

      do {
        count--;
        switch (states[count]) {
          case 1:
            // Inside a comment every character in this range continues it.
            nextStates[jjnewStateCnt++] = 1;
            nextStates[jjnewStateCnt++] = 2;
            nextStates[jjnewStateCnt++] = 4;
            break;
          case 7:
            // Bits 1 to 26 and 33 to 58 are codes 65 to 90 and 97 to 122, the upper- and
            // lower-case letters.
            if ((0x7fffffe07fffffeL & l) != 0L) {
              if (jjcurKind > cchar) {
                jjcurKind = cchar;
              }
            }

            break;
          case 9:
            // The same letters, plus bit 62 (code 126), keep a string open.
            if ((0x47fffffe07fffffeL & l) != 0L) {
              nextStates[jjnewStateCnt++] = 9;
              nextStates[jjnewStateCnt++] = 10;
            }

            break;
          default:
            break;
        }
      } while (count != 0);
    } else {
      // Codes from 128 matter only inside a comment: i1 selects the jjbitVec0 word for the low
      // byte and l1 the bit within it, and the high byte must be zero, so codes above 255 leave no
      // live state.
      int count = jjnewStateCnt;
      jjnewStateCnt = 0;
      jjround++;
      final int i1 = (curChar & 0xff) >> 6;
      final int i2 = ((curChar >> 8) & 0xff) >> 6;
      final long l1 = 1L << (curChar & 63);
      final long l2 = 1L << ((curChar >> 8) & 63);

      do {
        count--;
        switch (states[count]) {
          case 1:
            if ((curChar >> 8) == 0 && (jjbitVec0[i1] & l1) != 0L) {
              nextStates[jjnewStateCnt++] = 1;
              nextStates[jjnewStateCnt++] = 2;
              nextStates[jjnewStateCnt++] = 4;
            }
            break;
          default:
            break;
        }
      } while (count != 0);
    }
  }

  /* Token literal values. */
  public static final String[] jjstrLiteralImages = new String[]{
    null,     //  0
    null,      //  1
    null,      //  2
    null,      //  3
    null,     //  4
    null,     //  5
    null,     //  6
    null,     //  7
    null,     //  8
    "version:",      //  9
    "title:",     //  10
    "yarns:",     //  11
    "cards:",     //  12
    "weft:",      //  13
    "warp:",      //  14
    "weaving:",   //  15
    "/",          //  16
    "\\",         //  17
  };
  /* Lexer state names. */
  public static final String[] lexStateNames = new String[]{
    "DEFAULT"
  };
  /**
   * Bit k set means kind k belongs to the category: kinds 6 to 17 are returned as tokens, kinds 1
   * to 5 are skipped, and of those kind 5 alone is also kept as a special token; kinds 1 to 4 are
   * space, tab, line feed and carriage return.
   */
  static final long[] jjtoToken = new long[]{
    0x3ffc0L,
  };
  static final long[] jjtoSkip = new long[]{
    0x3eL,
  };
  static final long[] jjtoSpecial = new long[]{
    0x20L,
  };
  private ASCII_CharStream input_stream;
  /**
   * Indexed by state number 0 to 10; each entry holds the jjround in which that state was last
   * queued.
   */
  private int[] jjrounds = new int[11];
  /**
   * Two buffers of live states that swap roles on every step in getNextToken.
   */
  private int[] jjstateSet1 = new int[11];
  private int[] jjstateSet2 = new int[11];
  /**
   * Follow states chosen by a case in jjMoveNfa_0's first branch, queued by the loop after the
   * switch.
   */
  private int[] jjnextStates;
  /**
   * Number of characters read for the current token; after matching, those past jjmatchedPos are
   * returned with backup.
   */
  int curPos;
  protected char curChar;
  /**
   * Kind accepted in the current step, or 0x7fffffff for none; comparisons use > so the lowest
   * kind wins.
   */
  int jjcurKind = 0x7fffffff;
  /**
   * Points at this instance; the error fields are written and read through it.
   */
  cwTokenManager jjme;
  int curLexState = 0;
  int defaultLexState = 0;
  int jjnewStateCnt;
  int jjround;
  private boolean jjEOFSeen = false;
  /**
   * The array to reuse as the next output buffer during the swap in getNextToken.
   */
  int[] jjtmpStates = jjstateSet1;
  /**
   * Index, within the current token, of the last character of the longest match so far.
   */
  int jjmatchedPos;
  Token matchedToken;
  /**
   * Most recent comment not yet attached to a returned token; earlier ones are reachable through
   * its specialToken links.
   */
  Token jjspecialToken;
  private int jjstartStateSet[];
  protected int error_line;
  protected int error_column;
  protected String error_after;

  public cwTokenManager(ASCII_CharStream stream)
  {
    input_stream = stream;
    jjme = this;
  }

  /**
   * Only lexState 0 is accepted; any other value is reported on standard output and replaced by
   * the default state.
   */
  public cwTokenManager(
    final ASCII_CharStream stream,
    final int lexState
  ) {
    input_stream = stream;
    jjme = this;
    if (lexState < 1 && lexState >= 0) {
      curLexState = lexState;
    } else {
      System.out.println(
        "Error: Ignoring invalid lexical state : " + lexState + ". " +
        "Starting lexer in DEFAULT state."
      );
      curLexState = defaultLexState;
    }

  }

  /**
   * Prints to standard error the position, the offending character escaped with its numeric code
   * (or <EOF> when input ran out), and the escaped text read before it; the caller throws the
   * ParseError.
   */
  protected void LexicalError() {
    System.err.println(
      "Lexical error at line " +
      error_line + ", column " +
      error_column + ".  "            +
      "Encountered: "         +
      (jjEOFSeen ? "<EOF>" : "\"" + jjadd_escapes(
        String.valueOf(curChar)
      ) + "\" " + "(" + (int) curChar + "), ") +
      "after : \"" + jjme.error_after + "\""
    );
  }

  public void ReInit(
    final ASCII_CharStream stream,
    final int lexState
  ) {
    // ReInit(stream) resets curLexState to the default, so lexState must be applied after it.
    this.ReInit(stream);
    if (lexState < 1 && lexState >= 0) {
      curLexState = lexState;
    } else {
      System.out.println(
        "Error: Ignoring invalid lexical state : " + lexState + ". " +
        "Reinitialzing lexer in DEFAULT state."
      );
      curLexState = defaultLexState;
    }

  }

  /**
   * Returns the matcher to its starting state for a new stream. jjrounds is zeroed because jjround
   * restarts at 0, and stale entries equal to a new round number would keep states from being
   * queued.
   */
  public void ReInit(final ASCII_CharStream ds) {
    curPos = jjmatchedPos = jjround = 0;
    jjcurKind = 0x7fffffff;
    jjnewStateCnt = 0;
    jjstartStateSet = null;
    curChar = 0;
    jjEOFSeen = false;
    curLexState = defaultLexState;
    input_stream = ds;

    for (int i = 11; i-- > 0;) {
      jjrounds[i] = 0;
    }
  }

  /**
   * Unlike the constructors, an invalid state leaves curLexState unchanged.
   */
  public void SwitchTo(final int lexState) {
    if (lexState < 1 && lexState >= 0) {
      curLexState = lexState;
    } else {
      System.out.println(
        "Error: Ignoring invalid lexical state : " + lexState + ". " +
        "State unchanged."
      );
    }
  }

  /**
   * Returns the next token. Each pass of the loop matches one token from BeginToken: keyword and
   * single-character steps first, then the state machine while any state survives. Whitespace
   * loops again, a comment is chained into jjspecialToken and loops again, and anything else is
   * returned with the pending comments attached through specialToken.
   */
  public Token getNextToken() throws ParseError {
    matchedToken = new Token();
    for (;;) {
      try {
        // An IOException here means no character is left to begin a token, so the end-of-input
        // token is returned, still carrying pending comments.
        curChar = input_stream.BeginToken();
      } catch (final IOException e) {
        matchedToken.kind = EOF;
        matchedToken.beginLine = matchedToken.endLine = input_stream.getBeginLine();
        matchedToken.beginColumn = matchedToken.endColumn = input_stream.getBeginColumn();
        matchedToken.image = "";
        matchedToken.specialToken = jjspecialToken;
        jjspecialToken = null;
        return matchedToken;
      }

      try {
        matchedToken.kind = 0x7fffffff;
        jjmatchedPos = 0;
        jjMoveStringLiteralDfa0_0();

        // Keep feeding characters while states live; each step that accepts moves jjmatchedPos to
        // the index just read.
        while (jjnewStateCnt != 0) {
          curChar = input_stream.readChar();
          // States queued last step (in jjstateSet2) become the input and the previous input array
          // becomes the output, with jjtmpStates carrying the swap.
          jjMoveNfa_0(jjstateSet1 = jjstateSet2, jjstateSet2 = jjtmpStates);
          jjtmpStates = jjstateSet1;

          if (jjcurKind != 0x7fffffff) {
            matchedToken.kind = jjcurKind;
            jjcurKind = 0x7fffffff;
            jjmatchedPos = curPos++;
          } else {
            curPos++;
          }
        }

        // Nothing matched, so the last character read is pushed back and GetImage then shows only
        // the text before it.
        if (matchedToken.kind == 0x7fffffff) {
          jjme.error_line = input_stream.getEndLine();
          jjme.error_column = input_stream.getEndColumn();
          input_stream.backup(1);

          jjme.error_after = curPos <= 1 ? "" : jjadd_escapes(
            input_stream.GetImage()
          );

          jjme.LexicalError();
          throw new ParseError();
        }

        // Example: "123a" leaves curPos 4 and jjmatchedPos 2, so one character, the a, is backed
        // up for the next token.
        if (jjmatchedPos + 1 < curPos) {
          input_stream.backup(curPos - jjmatchedPos - 1);
        }

        // All kinds are below 64 and sit in word 0; kind >> 6 picks the word and kind & 63 the
        // bit. Keywords and the two symbols take their fixed text, other kinds the text read.
        if ((jjtoToken[matchedToken.kind >> 6] & (1L << (matchedToken.kind & 63))) != 0L) {
          final String im = jjstrLiteralImages[matchedToken.kind];
          matchedToken.image = im == null ? input_stream.GetImage() : im;
          matchedToken.beginLine = input_stream.getBeginLine();
          matchedToken.beginColumn = input_stream.getBeginColumn();
          matchedToken.endLine = input_stream.getEndLine();
          matchedToken.endColumn = input_stream.getEndColumn();
          matchedToken.specialToken = jjspecialToken;
          jjspecialToken = null;
          return matchedToken;
        }

        // A comment is linked after the previous pending one, and matchedToken is replaced so the
        // next match cannot overwrite it; kinds that are neither token nor special fall through
        // and the loop starts over.
        if ((jjtoSpecial[matchedToken.kind >> 6] & (1L << (matchedToken.kind & 63))) != 0L) {
          final String im = jjstrLiteralImages[matchedToken.kind];
          matchedToken.image = im == null ? input_stream.GetImage() : im;
          matchedToken.beginLine = input_stream.getBeginLine();
          matchedToken.beginColumn = input_stream.getBeginColumn();
          matchedToken.endLine = input_stream.getEndLine();
          matchedToken.endColumn = input_stream.getEndColumn();

          if (jjspecialToken == null) {
            jjspecialToken = matchedToken;
          } else {
            matchedToken.specialToken = jjspecialToken;
            jjspecialToken = (jjspecialToken.next = matchedToken);
          }

          matchedToken = new Token();
        }
      } catch (final IOException e) {
        // Input ended inside a token: an already matched kind is finished as above, and continue
        // returns to BeginToken for whatever the backup left. Without one, such as a string
        // missing its closing quote, it is a lexical error.
        if (matchedToken.kind != 0x7fffffff && matchedToken.kind != EOF) {
          if (jjmatchedPos + 1 < curPos) {
            input_stream.backup(curPos - jjmatchedPos - 1);
          }

          if ((jjtoToken[matchedToken.kind >> 6] & (1L << (matchedToken.kind & 63))) != 0L) {
            final String im = jjstrLiteralImages[matchedToken.kind];
            matchedToken.image = im == null ? input_stream.GetImage() : im;
            matchedToken.beginLine = input_stream.getBeginLine();
            matchedToken.beginColumn = input_stream.getBeginColumn();
            matchedToken.endLine = input_stream.getEndLine();
            matchedToken.endColumn = input_stream.getEndColumn();
            matchedToken.specialToken = jjspecialToken;
            jjspecialToken = null;
            return matchedToken;
          }

          if ((jjtoSpecial[matchedToken.kind >> 6] & (1L << (matchedToken.kind & 63))) != 0L) {
            final String im = jjstrLiteralImages[matchedToken.kind];
            matchedToken.image = im == null ? input_stream.GetImage() : im;
            matchedToken.beginLine = input_stream.getBeginLine();
            matchedToken.beginColumn = input_stream.getBeginColumn();
            matchedToken.endLine = input_stream.getEndLine();
            matchedToken.endColumn = input_stream.getEndColumn();

            if (jjspecialToken == null) {
              jjspecialToken = matchedToken;
            } else {
              matchedToken.specialToken = jjspecialToken;
              jjspecialToken = (jjspecialToken.next = matchedToken);
            }

            matchedToken = new Token();
          }

          continue;
        }

        jjme.error_line = input_stream.getEndLine();
        jjme.error_column = input_stream.getEndColumn();
        input_stream.backup(1);
        // jjEOFSeen makes LexicalError print <EOF> instead of a character.
        jjEOFSeen = true;

        jjme.error_after = curPos <= 1 ? "" : jjadd_escapes(
          input_stream.GetImage()
        );

        jjme.LexicalError();
        throw new ParseError();
      }

    }
  }

  /**
   * Matches the first character: whitespace, backslash and slash are decided at once; c, t, v, w
   * and y start keyword matching with their candidate kinds as bits in jjoldActive_00; anything
   * else goes to the state machine.
   */
  private final void jjMoveStringLiteralDfa0_0() throws IOException {
    switch (curChar) {

      case 9:
        matchedToken.kind = 2;
        curPos = 1;
        return;

      case 10:
        matchedToken.kind = 3;
        curPos = 1;
        return;

      case 13:
        matchedToken.kind = 4;
        curPos = 1;
        return;

      case 32:
        matchedToken.kind = 1;
        curPos = 1;
        return;

      // A slash is a token unless the next character is a second slash, which state 0 tests. If
      // readChar fails here, getNextToken still returns the slash, since kind 16 is set and curPos
      // is 1.
      case 47:
        matchedToken.kind = 16;
        jjstartStateSet = jjstates2;
        curPos = 1;
        curChar = input_stream.readChar();
        jjnewStateCnt = jjstartStateSet.length;
        jjMoveNfa_0(jjstartStateSet, jjstateSet2);

        if (jjcurKind != 0x7fffffff) {
          matchedToken.kind = jjcurKind;
          jjmatchedPos = 1;
          jjcurKind = 0x7fffffff;
        }

        curPos = 2;
        return;

      case 92:
        matchedToken.kind = 17;
        curPos = 1;
        return;

      case 99:
        jjoldActive_00 = 0x1000L;
        break;

      case 116:
        jjoldActive_00 = 0x400L;
        break;

      case 118:
        jjoldActive_00 = 0x200L;
        break;

      case 119:
        // w keeps weft, warp and weaving (kinds 13 to 15) possible.
        jjoldActive_00 = 0xe000L;
        break;

      case 121:
        jjoldActive_00 = 0x800L;
        break;

      default:
        // The per-character table only screens out characters that cannot start a token: a null
        // entry returns with no kind, which getNextToken reports as a lexical error. Otherwise the
        // run starts from the full start set, where states that reject the character add nothing.
        curPos = 1;

        if (curChar < 128) {
          if ((jjstartStateSet = jjinitStates_0[curChar]) == null) {
            return;
          }
        }

        // Characters of code 128 and above start from all states too; none accepts them, so they
        // also end in a lexical error.
        jjstartStateSet = jjallInitStates_0;

        jjnewStateCnt = jjstartStateSet.length;
        jjMoveNfa_0(jjstartStateSet, jjstateSet2);

        if (jjcurKind != 0x7fffffff) {
          matchedToken.kind = jjcurKind;
          jjcurKind = 0x7fffffff;
        }

        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      // End of input after a keyword's first letter: that letter is recorded as a cchar before the
      // exception goes up.
      StopStringLiteralDfa_0(0, jjoldActive_00);
      curPos = 1;
      throw e;
    }

    jjMoveStringLiteralDfa1_0();
  }

  /**
   * Each keyword step masks the candidates with the keywords whose next letter is curChar; on an
   * empty set or an unlisted character it falls back through jjStartNfa_0 with the last matched
   * index and sets curPos to the count read. Example: "we" keeps 0xe000 & 0xa200 = 0xa000, weft
   * and weaving.
   */
  private final void jjMoveStringLiteralDfa1_0() throws IOException {
    switch (curChar) {

      case 97:
        if ((jjnewActive_00 = jjoldActive_00 & 0x5800L) == 0L) {
          jjStartNfa_0(0, jjoldActive_00);
          curPos = 2;
          return;
        }

        break;

      case 101:
        if ((jjnewActive_00 = jjoldActive_00 & 0xa200L) == 0L) {
          jjStartNfa_0(0, jjoldActive_00);
          curPos = 2;
          return;
        }

        break;

      case 105:
        if ((jjnewActive_00 = jjoldActive_00 & 0x400L) == 0L) {
          jjStartNfa_0(0, jjoldActive_00);
          curPos = 2;
          return;
        }

        break;
      default:
        jjStartNfa_0(0, jjoldActive_00);
        curPos = 2;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(1, jjnewActive_00);
      curPos = 2;
      throw e;
    }

    jjMoveStringLiteralDfa2_0();
  }

  /**
   * Continuing, "wea" leaves 0xa000 & 0x8000, weaving only, and "wef" leaves weft (0x2000).
   */
  private final void jjMoveStringLiteralDfa2_0() throws IOException {
    switch (curChar) {

      case 97:
        if ((jjoldActive_00 = jjnewActive_00 & 0x8000L) == 0L) {
          jjStartNfa_0(1, jjnewActive_00);
          curPos = 3;
          return;
        }

        break;

      case 102:
        if ((jjoldActive_00 = jjnewActive_00 & 0x2000L) == 0L) {
          jjStartNfa_0(1, jjnewActive_00);
          curPos = 3;
          return;
        }

        break;

      case 114:
        if ((jjoldActive_00 = jjnewActive_00 & 0x5a00L) == 0L) {
          jjStartNfa_0(1, jjnewActive_00);
          curPos = 3;
          return;
        }

        break;

      case 116:
        if ((jjoldActive_00 = jjnewActive_00 & 0x400L) == 0L) {
          jjStartNfa_0(1, jjnewActive_00);
          curPos = 3;
          return;
        }

        break;
      default:
        jjStartNfa_0(1, jjnewActive_00);
        curPos = 3;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(2, jjoldActive_00);
      curPos = 3;
      throw e;
    }

    jjMoveStringLiteralDfa3_0();
  }

  /**
   * Example: "war" holds warp (0x4000) and p keeps it for the colon check.
   */
  private final void jjMoveStringLiteralDfa3_0() throws IOException {
    switch (curChar) {

      case 100:
        if ((jjnewActive_00 = jjoldActive_00 & 0x1000L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 108:
        if ((jjnewActive_00 = jjoldActive_00 & 0x400L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 110:
        if ((jjnewActive_00 = jjoldActive_00 & 0x800L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 112:
        if ((jjnewActive_00 = jjoldActive_00 & 0x4000L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 115:
        if ((jjnewActive_00 = jjoldActive_00 & 0x200L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 116:
        if ((jjnewActive_00 = jjoldActive_00 & 0x2000L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;

      case 118:
        if ((jjnewActive_00 = jjoldActive_00 & 0x8000L) == 0L) {
          jjStartNfa_0(2, jjoldActive_00);
          curPos = 4;
          return;
        }

        break;
      default:
        jjStartNfa_0(2, jjoldActive_00);
        curPos = 4;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(3, jjnewActive_00);
      curPos = 4;
      throw e;
    }

    jjMoveStringLiteralDfa4_0();
  }

  /**
   * A colon at index 4 completes weft: or warp:, fixing jjmatchedPos at 4 so nothing is backed up;
   * the other candidates need more letters.
   */
  private final void jjMoveStringLiteralDfa4_0() throws IOException {
    switch (curChar) {

      case 58:
        if ((jjnewActive_00 & 0x2000L) != 0L) {
          matchedToken.kind = 13;
        } else if ((jjnewActive_00 & 0x4000L) != 0L) {
          matchedToken.kind = 14;
        } else {
          jjStartNfa_0(3, jjnewActive_00);
          curPos = 5;
          return;
        }

        jjmatchedPos = 4;
        curPos = 5;
        return;

      case 101:
        if ((jjoldActive_00 = jjnewActive_00 & 0x400L) == 0L) {
          jjStartNfa_0(3, jjnewActive_00);
          curPos = 5;
          return;
        }

        break;

      case 105:
        if ((jjoldActive_00 = jjnewActive_00 & 0x8200L) == 0L) {
          jjStartNfa_0(3, jjnewActive_00);
          curPos = 5;
          return;
        }

        break;

      case 115:
        if ((jjoldActive_00 = jjnewActive_00 & 0x1800L) == 0L) {
          jjStartNfa_0(3, jjnewActive_00);
          curPos = 5;
          return;
        }

        break;
      default:
        jjStartNfa_0(3, jjnewActive_00);
        curPos = 5;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(4, jjoldActive_00);
      curPos = 5;
      throw e;
    }

    jjMoveStringLiteralDfa5_0();
  }

  /**
   * A colon at index 5 completes title:, yarns: or cards:; n and o lead on toward weaving: and
   * version:.
   */
  private final void jjMoveStringLiteralDfa5_0() throws IOException {
    switch (curChar) {

      case 58:
        if ((jjoldActive_00 & 0x400L) != 0L) {
          matchedToken.kind = 10;
        } else if ((jjoldActive_00 & 0x800L) != 0L) {
          matchedToken.kind = 11;
        } else if ((jjoldActive_00 & 0x1000L) != 0L) {
          matchedToken.kind = 12;
        } else {
          jjStartNfa_0(4, jjoldActive_00);
          curPos = 6;
          return;
        }

        jjmatchedPos = 5;
        curPos = 6;
        return;

      case 110:
        if ((jjnewActive_00 = jjoldActive_00 & 0x8000L) == 0L) {
          jjStartNfa_0(4, jjoldActive_00);
          curPos = 6;
          return;
        }

        break;

      case 111:
        if ((jjnewActive_00 = jjoldActive_00 & 0x200L) == 0L) {
          jjStartNfa_0(4, jjoldActive_00);
          curPos = 6;
          return;
        }

        break;
      default:
        jjStartNfa_0(4, jjoldActive_00);
        curPos = 6;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(5, jjnewActive_00);
      curPos = 6;
      throw e;
    }

    jjMoveStringLiteralDfa6_0();
  }

  /**
   * Only weaving (g) and version (n) reach index 6.
   */
  private final void jjMoveStringLiteralDfa6_0() throws IOException {
    switch (curChar) {

      case 103:
        if ((jjoldActive_00 = jjnewActive_00 & 0x8000L) == 0L) {
          jjStartNfa_0(5, jjnewActive_00);
          curPos = 7;
          return;
        }

        break;

      case 110:
        if ((jjoldActive_00 = jjnewActive_00 & 0x200L) == 0L) {
          jjStartNfa_0(5, jjnewActive_00);
          curPos = 7;
          return;
        }

        break;
      default:
        jjStartNfa_0(5, jjnewActive_00);
        curPos = 7;
        return;
    }

    try {
      curChar = input_stream.readChar();
    } catch (final IOException e) {
      StopStringLiteralDfa_0(6, jjoldActive_00);
      curPos = 7;
      throw e;
    }

    jjMoveStringLiteralDfa7_0();
  }

  /**
   * A colon at index 7 completes version: or weaving:; no further character is read, and any other
   * character falls back through jjStartNfa_0(6, ...).
   */
  private final void jjMoveStringLiteralDfa7_0() {
    switch (curChar) {

      case 58:
        if ((jjoldActive_00 & 0x200L) != 0L) {
          matchedToken.kind = 9;
          jjmatchedPos = 7;
          curPos = 8;
          return;
        } else if ((jjoldActive_00 & 0x8000L) != 0L) {
          matchedToken.kind = 15;
          jjmatchedPos = 7;
          curPos = 8;
          return;
        }

        break;
      default:
        break;
    }

    jjStartNfa_0(6, jjoldActive_00);
    curPos = 8;
  }

  /**
   * Makes text printable for error messages: NUL characters are dropped, common control
   * characters, both quotes and the backslash get two-character escapes, and other codes outside
   * 0x20 to 0x7e become a backslash, the letter u and four hex digits, so for code 0xe9 the string
   * "0000e9" is cut to its last four, 00e9.
   */
  protected static final String jjadd_escapes(final String str) {
    String retval = "";

    for (int i = 0; i < str.length(); i++) {
      char ch;
      switch (str.charAt(i)) {

        case 0:
          continue;

        case 8:
          retval += "\\b";
          continue;

        case 9:
          retval += "\\t";
          continue;

        case 10:
          retval += "\\n";
          continue;

        case 12:
          retval += "\\f";
          continue;

        case 13:
          retval += "\\r";
          continue;

        case 34:
          retval += "\\\"";
          continue;

        case 39:
          retval += "\\\'";
          continue;

        case 92:
          retval += "\\\\";
          continue;
        default:
          if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
            final String s = "0000" + Integer.toString(ch, 16);
            retval += "\\u" + s.substring(s.length() - 4, s.length());
          } else {
            retval += ch;
          }

          continue;
      }

    }

    return retval;
  }
}
