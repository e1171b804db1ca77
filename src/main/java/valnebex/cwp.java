/*
 * Shows a card weaving in an AWT window and lets the user weave it one turn at a time. init loads
 * the pattern through cw.start, sizes the window, and builds the background, button and image
 * panels and the menu. Button and menu listeners change the shared cw weft and card state, set
 * flags such as warp_mode, weft_mode and info_mode, and call repaint. update then redraws the
 * weaving into northbuffer through display_weaving when warp_mode is set, and it redraws the card
 * strip into cardbuffer on every call. paint only rebuilds the buffers after a resize and copies
 * them to the screen; the geometry lives in static fields that setSizes recomputes from width and
 * height.
 */
package valnebex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

import ralvovan.palette;

//-----------------------------------------------------------------

public class cwp extends Frame {
    static final String Copyright = "Copyright (c) 1999-2002, Jane Example, All Rights Reserved";
    boolean debug=false;
    
	static final boolean forward = true;
	static final boolean backward = false;

	public String directory;
	public String inputFile;

    static final Font title_font = new Font("TimesRoman",Font.BOLD,14);
    static final Font abc_font = new Font("TimesRoman",Font.BOLD,10);

    /**
     * Direction markers for info mode: index 0 is drawn beside a forward weft and index 1 beside a
     * backward one.
     */
    static final char FB[] = {'^','v'};
    static FontMetrics fm;
    /**
     * Horizontal start that centres the title, recomputed on every display_weaving call.
     */
    static int title_offset;

 	Panel ImagePanel;
 	Panel ButtonPanel;
 	Panel BGPanel;

	Image northbuffer;
	Image cardbuffer;

 	int N_x;
 	int N_y;
 	int N_w;
 	int N_h;
 	int B_w;
    /**
     * Height of the button strip, used both by setSizes for the card strip position and by init
     * for the window height.
     */
    static int B_h = 60;

 	static final int default_width = 500;
 	static final int default_height = 600;
 	/**
 	 * Fill colour behind the weaving; the five buttons on the east panel change it.
 	 */
 	Color bg_color = cws.dim2;

    Button ForwardButton;
    Button BackwardButton;
    Button UnweaveButton;
    Button SaveButton;
    Button ResetButton;
    Button DesignButton;
    MenuBar menubar;
    Menu fileMenu;
    MenuItem LoadItem;
    MenuItem SaveItem;
    MenuItem SaveAsItem;
    MenuItem PrintItem;
    MenuItem ExitItem;
    Menu ToggleMenu;
    MenuItem WeftItem;
    MenuItem InfoItem;
    MenuItem TitleItem;
    Button BlackButton;
    Button Dim3Button;
    Button Dim2Button;
    Button Dim1Button;
    Button WhiteButton;
	changeBG change_BG;

    // polygon for the weft, built in setWeft()
	static int weftbarx[] = {0,8,8,0};
	/**
	 * Starting outline of the weft bar, 8 pixels wide and spanning y -1 to 5 around the weft line;
	 * setWeft later widens it.
	 */
	static int weftbary[] = {-1,-1,5,5};
    static  Polygon weftbar;
	static Color weftColor;

	/**
	 * Draws the card strip and flips card colours.
	 */
	cwc this_c;
	/**
	 * Holds every design window opened through doDesign, so disposeDesignFrames can close them.
	 */
	Vector designFrame;

//-----------------------------------------------------------------
	boolean warp_mode;
	/**
	 * Result of the last card click; both turn buttons reset it to false.
	 */
	boolean cards_changed;
	
	/**
	 * Toggled by the Weft menu item or by a click above the weaving; draws a bar under each weft.
	 */
	boolean weft_mode = false;
	/**
	 * Toggled by the Info menu item or by a click beside the weaving; adds row letters, direction
	 * marks, weft numbers and change dots.
	 */
	boolean info_mode = false;
	boolean title_mode = true;

 	/**
 	 * Window size and layout positions are static; init and setSizes set them, and paint updates
 	 * them on a resize. current_x and current_y are scratch cursors for display_weaving.
 	 */
 	static int width;
 	static int height;
 	static Dimension cw_dimen;
    static int first_x;
    static int first_y;
    static int card_x;
    static int card_y;
    static int card_w;
    static int current_x;
    static int current_y;
    
//-----------------------------------------------------------------
    public cwp(String aDirectory, String anInputFile) {
		if (debug) cws.messageLog.popMessage("New cwp: "+aDirectory+anInputFile);
		// Registers itself before init, because listeners such as doExit and doSaveAs reach this
		// frame through cws.this_cwp.
		cws.this_cwp = this;
    	this.directory = aDirectory;
    	this.inputFile = anInputFile;
		cws.this_cwp.setTitle("Card Weaver - " + inputFile);
		init();
    }
        
//-----------------------------------------------------------------
    public void createBGPanel(Panel BGPanel) {
    	// Five rows, one per colour; all five share one changeBG listener, which tells them apart
    	// by event source.
    	BGPanel.setLayout(new GridLayout(5,1));

		BlackButton = new Button();
    	BGPanel.add(BlackButton);
   		BlackButton.setBackground(Color.black);
		change_BG = new changeBG();
		BlackButton.addActionListener(change_BG);
    	
		Dim3Button = new Button();
    	BGPanel.add(Dim3Button);
		Dim3Button.setBackground(cws.dim3);
		Dim3Button.addActionListener(change_BG);
    	
		Dim2Button = new Button();
    	BGPanel.add(Dim2Button);
		Dim2Button.setBackground(cws.dim2);
		Dim2Button.addActionListener(change_BG);

		Dim1Button = new Button();
    	BGPanel.add(Dim1Button);
		Dim1Button.setBackground(cws.dim1);
		Dim1Button.addActionListener(change_BG);

		WhiteButton = new Button();
    	BGPanel.add(WhiteButton);
		WhiteButton.setBackground(Color.white);
		WhiteButton.addActionListener(change_BG);
    	}

    
//-----------------------------------------------------------------
    public void createButtonPanel(Panel ButtonPanel) {
        ButtonPanel.setFont(new Font("TimesRoman",Font.BOLD,14));
		ButtonPanel.setBackground(Color.white);

        ButtonPanel.setFont(new Font("TimesRoman",Font.BOLD,14));
		ForwardButton = new Button(" Turn /\\ ");
    	ButtonPanel.add(ForwardButton);
		ForwardButton.setBackground(cws.dim);
		ForwardButton.addActionListener(new doForward());

		BackwardButton = new Button(" Turn \\/ ");
    	ButtonPanel.add(BackwardButton);
		BackwardButton.setBackground(cws.dim);
		BackwardButton.addActionListener(new doBackward());
    	
		UnweaveButton = new Button("Unweave");
    	ButtonPanel.add(UnweaveButton);
		UnweaveButton.setBackground(cws.dim);
		UnweaveButton.addActionListener(new doUnweave());
		
		ResetButton = new Button("Start Over");
    	ButtonPanel.add(ResetButton);
		ResetButton.setBackground(cws.dim);
		ResetButton.addActionListener(new doReset());
		
		DesignButton = new Button("Design");
    	ButtonPanel.add(DesignButton);
		DesignButton.setBackground(cws.dim);
		DesignButton.addActionListener(new doDesign(this));
		
    	// B_w is already set here, because init calls setSizes before building the panels.
    	ButtonPanel.setSize(B_w,B_h); 
    }
        
//-----------------------------------------------------------------
    public void createImagePanel(Panel ImgPanel) {
    	// Reserves room for the weaving area plus the card strip.
    	ImgPanel.setSize(N_w,N_h+cws.card_h);
	}

//-----------------------------------------------------------------
    public void createMenuBar() {
       
	    /// set up the menubar
		menubar = new MenuBar();
       	
	    fileMenu =  new Menu("File");
		menubar.add(fileMenu);
		fileMenu.add(SaveItem = new MenuItem("Save"));
		// Save writes back to the loaded file name, so without a file only Save as is usable.
		if (inputFile==null) SaveItem.setEnabled(false);
		SaveItem.addActionListener(new doSave());
		fileMenu.add(SaveAsItem = new MenuItem("Save as ..."));
		SaveAsItem.addActionListener(new doSaveAs(this));
		fileMenu.add(new MenuItem("-"));
  	    fileMenu.add(ExitItem = new MenuItem("Exit"));
  	    ExitItem.addActionListener(new doExit());
       		     
	    ToggleMenu =  new Menu("Toggle");
		menubar.add(ToggleMenu);
	    ToggleMenu.add(WeftItem = new MenuItem("Weft"));
  	    WeftItem.addActionListener(new doWeft());
	    ToggleMenu.add(InfoItem = new MenuItem("Info"));
  	    InfoItem.addActionListener(new doInfo());
	    ToggleMenu.add(TitleItem = new MenuItem("Title"));
  	    TitleItem.addActionListener(new doTitle());
	    }
        	
//-----------------------------------------------------------------
	public void	display_weaving(Image n_buffer) {
	    // x just right of the last card column, where info mode draws the direction mark and the
	    // weft number.
	    int labelX = first_x + cws.n_cards*cws.delta_x + 10;
		if (debug) cws.messageLog.popMessage("display_weaving: weft "+cw.n_wefts+", "+height+", "+current_y);

		Graphics g = n_buffer.getGraphics();   

		// Clears the whole buffer because every call redraws everything in it.
		g.clearRect(0,0,N_w,N_h);
		if (title_mode) {
			g.setColor(Color.black);
			g.setFont(title_font);
			fm = g.getFontMetrics();
			// Centres the title; for example, a width of 500 and a text width of 200 give an
			// offset of 150.
			title_offset = (width - fm.stringWidth(cws.title))/2;        		
			g.drawString(cws.title,title_offset,80);
			}

        //  draw the weaving ..............................
        current_y = first_y - cws.delta_y;
		g.setFont(abc_font);
		g.setColor(bg_color);
		// The rounded background reaches 37 pixels left of the first card and 39 past the last. It
		// spans every weft row from first_y - (n_wefts-1)*delta_y - 25 downward, so it grows
		// upward as wefts are added.
		g.fillRoundRect(first_x - 37,  first_y - (cw.n_wefts-1)*cws.delta_y - 25, cws.n_cards*cws.delta_x + 76,(cw.n_wefts-1)*cws.delta_y + 39,4,4);

		// Wefts are drawn bottom up: weft 0 sits at first_y - delta_y, and each later weft is
		// delta_y higher.
		for (int w=0;w<cw.n_wefts;w++) {

        	// draw weft bar
			if (weft_mode) paintWeft(g, first_x, current_y); 

			// Weft repaints ...    			
			cw.weft[w].paint(g,first_x, current_y);
			cw.weft[w].paint(g,first_x, current_y);
			
			if (info_mode) {
				g.setColor(Color.black);
                // The row letter moves left by row*n_holes; for example, row 2 with 4 holes lands
                // at first_x - 23, so the letters for different rows stay staggered.
                g.drawString(String.valueOf(cws.ABC[cw.weft[w].row]),
					first_x - 15 - cw.weft[w].row*cws.n_holes,
					current_y+10);
				// direction is true for wefts that doForward creates and false for those from
				// doBackward.
				if (cw.weft[w].direction) {
					g.drawString(String.valueOf(FB[0]),labelX - 3,current_y+10);
				}
				else {
					g.drawString(String.valueOf(FB[1]),labelX - 3,current_y+10);
				}

				g.drawString(String.valueOf(w),labelX+8,current_y+10);
				// mark cards that changed since the previous weft
			    if (w > 0) {
            		current_x = first_x;
	            	for (int c=0;c < cws.n_cards;c++) {
						if (cw.weft[w].card[c] != cw.weft[w-1].card[c]) {
							cw.weft[w].paintDot(g,current_x,current_y+5);
                  			}
       		  			current_x = current_x + cws.delta_x;
		 				}
					}
				}	
			// Moves up one row for the next weft.
			current_y = current_y - cws.delta_y;
	    	}

		if (debug) 
			cws.messageLog.popMessage("display_weaving end: weft "+cw.n_wefts+", "+height+", "+current_y);
		// Releases the Graphics obtained from getGraphics on the buffer.
		g.dispose();    
	    }

//-----------------------------------------------------------------
    public void dispose() {
		if (debug) cws.messageLog.popMessage("Disposing cwp");
		// Closes the design windows first, so none stays open after the main frame is gone.
		disposeDesignFrames();
    	super.dispose();
    	}
    
//-----------------------------------------------------------------
    public void disposeDesignFrames() {
		if (debug) cws.messageLog.popMessage("Disposing design frames");
		for (int i=0;i<designFrame.size();i++) {
			Object any = designFrame.elementAt(i);
			// Skips null entries; every other entry is cast to cwd.
			if (any != null) ((cwd)any).dispose(); 
			}
    	}
    
//-----------------------------------------------------------------
    public void init () {
		designFrame = new Vector();
		cards_changed=false;

		// Creates a fresh palette for each init; yarn_in_use is then given it together with the
		// warp.
		cws.this_pal = new palette(false, false);
		// If loading fails, init returns before any sizing or panel work, so the frame is never
		// made visible.
		if ( !cw.start(directory,inputFile) ) {
			if (debug) cws.messageLog.popMessage("Card Weaver: errors in input file.");
			return;
			}
		cw.yarn_in_use(cws.this_pal,cw.warp,cws.n_cards);

		// without a title, use the last path component of the file name
	    if (cws.title == "") {
	    	// Keeps the last "/"-separated token; for example, "a/b/x.cw" yields the tokens a, b
	    	// and x.cw, and the title becomes x.cw.
	    	StringTokenizer l = new StringTokenizer(inputFile,"/");
			for (int i=0, e=l.countTokens(); i<e; i++)
				cws.title  = l.nextToken();
		    }
		// The defaults are minimums; for example, 20 cards with a delta_x of 10 need 200 pixels,
		// so the width stays 500.
		width = Math.max(default_width,cws.n_cards*cws.delta_x);
		height = Math.max(default_height, cw.n_wefts * cws.delta_y + B_h + cws.card_h + 100);
		if (debug) cws.messageLog.popMessage(
			"n_cards: "+cws.n_cards+", n_wefts: "+cw.n_wefts+", delta_y: "+10);
		if (debug) cws.messageLog.popMessage(
			"height: "+height+", width: "+width);
        
		// Must run before the panels are built, because createButtonPanel and createImagePanel
		// read B_w, N_w and N_h.
		setSizes();

		this_c = new cwc();
		warp_mode = true;

        setLayout(new BorderLayout());
        setBackground(cws.dim2);

        createBGPanel(BGPanel = new Panel());
        createButtonPanel(ButtonPanel = new  Panel());
        createImagePanel(ImagePanel = new  Panel());
        createMenuBar();
        setMenuBar(menubar);
        add("East",BGPanel);        
        add("North",ImagePanel);        
        add("South",ButtonPanel);        
        
        doLayout();
   		resize(width, height);

		// polygon for the weft 	
       	setWeft();
         
    	setVisible(true);
       	repaint();
    	}

//-----------------------------------------------------------------
    void initDefaultPattern() {
       	// Every back card becomes '/', every forward card '\\', and every warp hole 'A'.
       	for (int c=0;c<cws.n_cards;c++) {
	        cw.b_card[c] = '/';
	    	cw.f_card[c] = '\\';
	    	}
	    for (int c=0; c < cws.n_cards; c++) {
    	   	for (int h=0; h < cws.n_holes; h++) {
       			cw.warp[h][c] = 'A';
       		    }
	       	}
       	}

//-----------------------------------------------------------------
	public boolean mouseDown (Event evt, int x, int y) {
		if (debug) 
			System.out.println("mouseDown: flipping:"+x+", "+y+"/"
				+card_x+", "+card_y);
       	// A click inside the card strip band goes to clickCards. If any card changed, warp_mode is
       	// cleared, so update redraws only the cards and not the weaving.
       	if (card_y <= y && y <= card_y+cws.card_h) {
			cards_changed = this_c.clickCards (width,cw.f_card, cw.b_card, cws.n_cards, x, true);
	       	if (cards_changed) warp_mode = false;
 			repaint();
			}
			
		else if (y < first_y) {
				// A click above the weaving baseline toggles the weft bar when it falls within the
				// card columns, and toggles the info labels otherwise.
				if (x >= first_x && x <= (first_x + cws.n_cards*cws.delta_x)) {
					weft_mode = !weft_mode;
					warp_mode = true;
					if (debug) System.out.println(" weft_mode is changing");
					repaint();
        			}
    			else {
					if (debug) System.out.println(" info_mode is changing");
					info_mode = !info_mode;
					warp_mode = true;
					repaint();
					}
				}
	
		// Returning true marks the event as handled.
		return  true;
 		}

//-----------------------------------------------------------------
	public void paint(Graphics g) {
		
		int w = size().width;
		int h = size().height;
		
		// Buffers are recreated when the frame size differs from the stored size or when a buffer
		// is missing. setSizes recomputes the layout, and repaint schedules an update that fills
		// the new, empty buffers.
		if (width != w ||
		   	height != h ||
		   	  northbuffer == null ||
		   	   cardbuffer == null
		   	   ) {
		   	width = w; height = h;
			setSizes();

			if (debug) System.out.println("paint: createImage");
			northbuffer = createImage(N_w,N_h);
			cardbuffer = createImage(card_w,cws.card_h);
			if (debug && northbuffer == null) 
				System.out.println("paint: northbuffer = null after crateImage "+
					N_w+", "+N_h);
			if (debug && cardbuffer == null) 
				System.out.println("paint: cardbuffer = null after crateImage "+
					card_w+", "+cws.card_h);

			repaint();
			}
		if (debug && northbuffer == null) cws.messageLog.popMessage("northbuffer = null "+w+", "+width);
		if (debug && cardbuffer == null) cws.messageLog.popMessage("cardbuffer = null "+w+", "+width);
   			// Only copies the buffers; their content is drawn by update.
   			g.drawImage (northbuffer, N_x, N_y, this);
   			g.drawImage (cardbuffer, card_x ,card_y ,this);
 		}

//-----------------------------------------------------------------
	public void paintWeft(Graphics g, int this_x, int this_y) { 
    		g.setColor(weftColor);
    		// weftbar is a shared static polygon, so it is moved to the weft position and then
    		// moved back, leaving it at its origin for the next call. The bar starts 5 pixels left
    		// of the weft.
    		weftbar.translate(this_x-5,this_y);
    		g.fillPolygon(weftbar);
    		weftbar.translate(5-this_x,-this_y);
	}
    
//-----------------------------------------------------------------
   	public void setSizes() {

    	B_w = width;
    	   			
    	card_x = 0;
    	card_w = width;
    	// The card strip sits directly above the button strip of height B_h.
    	card_y = height - B_h - cws.card_h;

    	N_x = 0;
    	N_y = 0; 
    	N_w = width;
    	// The weaving area runs from the top of the frame down to the card strip.
    	N_h = card_y;

		// The bottom weft line sits 20 pixels above the card strip.
		first_y = N_h - 20;
    	// Centres the card columns; for example, a width of 500 and 20 cards of delta_x 10 give
    	// (500-200)/2 = 150.
    	first_x = (N_w - (cws.n_cards * cws.delta_x)) / 2;
		if (debug) 
			cws.messageLog.popMessage("setSizes, first_x: "+first_x+"first_y: "+first_y);
    	}    

//-----------------------------------------------------------------
   	public void setWeft() {
       	// The bar colour comes from the palette yarn at index cws.weftClr.
       	weftColor = cws.this_pal.yarn[cws.weftClr].clr;
		// Widens the bar to n_cards+2 columns, so it reaches past both sides of the cards.
		weftbarx[1] = weftbarx[2] = (cws.n_cards+2) * cws.delta_x;
		weftbar =  new Polygon(weftbarx,weftbary,4);
    	}
    
//-----------------------------------------------------------------
	public void update(Graphics g) {
		if (debug) System.out.println("update");

    	// Recomputed here because N_w may have changed since the last setSizes.
    	first_x = (N_w - (cws.n_cards * cws.delta_x)) / 2;
		// cws.weft_changed is a request to rebuild the bar; it is cleared once the bar is rebuilt.
		if (cws.weft_changed) {
       		setWeft();
			cws.weft_changed = false;	
			}
			
		// Buffers are created on demand in case update runs before paint has made them.
		if (northbuffer == null) {
			if (debug) System.out.println("update: creating northbuffer");
			northbuffer = createImage(N_w,N_h);
			}
		if (cardbuffer == null) {
			if (debug) System.out.println("update: creating cardbuffer");
			cardbuffer = createImage(card_w,cws.card_h);
			}

 		// The weaving is redrawn only in warp_mode; a card click clears that mode to save the
 		// redraw.
 		if (warp_mode) {
    		display_weaving(northbuffer); 
			if (debug) System.out.println("update: drawImage northbuffer");
   			g.drawImage(northbuffer, N_x, N_y, this);
			}

       	// show cards
		g.clearRect(card_x,card_y,card_w,78);
		// Cards are drawn with the back card orientation and the colours of the last weft.
		this_c.display_cards(cardbuffer, width,
				cw.b_card, cws.this_pal, cw.weft[cw.n_wefts-1].clr, cws.n_cards);
			if (debug) System.out.println("update: drawImage cardbuffer");
			g.drawImage(cardbuffer,card_x,card_y,this);
		}

//-----------------------------------------------------------------
    class changeBG implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			// An event from any other source keeps the current colour, but the frame still
			// repaints.
			if (evt.getSource() == BlackButton) bg_color = Color.black;
			else if (evt.getSource() == Dim3Button) bg_color = cws.dim3;
			else if (evt.getSource() == Dim2Button) bg_color = cws.dim2;
			else if (evt.getSource() == Dim1Button) bg_color = cws.dim1;
			else if (evt.getSource() == WhiteButton) bg_color = Color.white;       		
			repaint();	
       		}
       	}
	
    class doExit implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			// cws.this_cwp is this frame, set in the constructor; its dispose also closes the
			// design windows.
			cws.this_cwp.dispose();
       		}
       	}

    class doWeft implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			weft_mode = !weft_mode;
			// warp_mode is set so that update redraws the weaving with or without the bars.
			warp_mode = true;
			repaint();
       		}
       	}

    class doInfo implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			info_mode = !info_mode;
			repaint();
       		}
       	}

    class doTitle implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			title_mode = !title_mode;
			repaint();
       		}
       	}

    class doSave implements ActionListener {
    	public void actionPerformed(ActionEvent evt) {
			// When cws.isNetscape is set, file access privilege is requested first, and a refusal
			// aborts the save.
			if (cws.isNetscape) {
	    		try {
					netscape.security.PrivilegeManager.
						enablePrivilege("UniversalFileAccess");
	    		} catch (Exception e) {
					cws.messageLog.popMessage("Could not get permission to save "+
						directory+inputFile);
					return;
	    			}
				}
			
			if (debug) cws.messageLog.popMessage("Save: "+directory+inputFile);
            // Yarn usage is refreshed into the palette before cw.print builds the text, so the
            // saved text matches the current warp.
            cw.yarn_in_use(cws.this_pal,cw.warp,cws.n_cards);
            String save_str = cw.print();

            try {
        		FileOutputStream fos 
        			= new FileOutputStream(directory+inputFile);
        		PrintStream dataOut = new PrintStream(fos);
        		dataOut.print (save_str);
				// Closing the print stream flushes and closes the file; a write error it caught
				// fails the save.
				dataOut.close ();
				if (dataOut.checkError ()) throw new IOException ();
			} catch (Exception e) {cws.messageLog.popMessage("Could not save "+
				directory+inputFile); return;}

		}
	} 

    class doSaveAs implements ActionListener {
        Frame pf;

		doSaveAs(Frame parentFrame) {
			pf = parentFrame;
		}

    	public void actionPerformed(ActionEvent evt) {
  			// show blocks until the dialog closes.
  			FileDialog dialog = new FileDialog(pf,"Save File",FileDialog.SAVE);
  			dialog.show();
  			String saveFile = dialog.getFile();
			// getFile returns null when the user cancels, and nothing is saved.
			if (saveFile == null) return;
			String saveDir = dialog.getDirectory();
			if (debug) cws.messageLog.popMessage("Save as: "+saveDir+saveFile);
			
			cw.yarn_in_use(cws.this_pal,cw.warp,cws.n_cards);
            String save_str = cw.print();

			if (cws.isNetscape) {
	    		try {
					netscape.security.PrivilegeManager.
						enablePrivilege("UniversalFileAccess");
	    		} catch (Exception e) {
					cws.messageLog.popMessage("Could not get permission to save as"+
					saveDir+saveFile);
					return;
	    			}
				}
			
            try {
        		FileOutputStream fos = new 
    				FileOutputStream(saveDir+saveFile);
        		PrintStream dataOut = new PrintStream(fos);
        		dataOut.print (save_str);
				dataOut.close ();
				if (dataOut.checkError ()) throw new IOException ();

            	// These are updated only after a successful write, so later Save calls and the
            	// window title use the new file.
            	directory = saveDir;
            	inputFile = saveFile;
				cws.this_cwp.setTitle("Card Weaver - " + inputFile);

			} catch (Exception e) {cws.messageLog.popMessage("Could not save as "+
				saveDir+saveFile); return;}
		}
	} 

	// Turn forward (/\)
    class doForward implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
			warp_mode = true;
			cw.card = cw.f_card;
            // Advances one hole; for example, with 4 holes, row 3 wraps to 0.
            int this_row = (cw.weft[cw.n_wefts-1].row + 1) % cws.n_holes;
            // If the previous weft was also forward, the new weft moves to the next row and takes
            // that row's warp colours. Otherwise the direction reverses, and the weft stays on the
            // previous row with the previous weft's colours.
            if (cw.weft[cw.n_wefts-1].direction) {
                cw.weft[cw.n_wefts] = new cww(forward, this_row, cw.warp[this_row]);
    			}	
            else		
                cw.weft[cw.n_wefts] = new cww(forward, cw.weft[cw.n_wefts-1].row,cw.weft[cw.n_wefts-1].clr);

            // The new weft is stored at index n_wefts, and only after straighten does the count
            // grow to include it.
            cw.straighten(forward);
            cw.n_wefts++;	
            cards_changed = false;
 			repaint();
		}
	}

	// Turn backward (\/)
    class doBackward implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
			warp_mode = true;
			cw.card = cw.b_card;
            // Adding n_holes keeps the value non-negative before the modulo; for example, row 0
            // with 4 holes becomes 3.
            int this_row = (cw.weft[cw.n_wefts-1].row + cws.n_holes -1) % cws.n_holes;

            // Mirrors doForward: a repeated backward turn moves one row back, while a reversal
            // keeps the previous row and colours.
            if (!cw.weft[cw.n_wefts-1].direction)  {
                cw.weft[cw.n_wefts] = new cww(backward, this_row, cw.warp[this_row]);
    			}	
            else		
                cw.weft[cw.n_wefts]  =new cww(backward, cw.weft[cw.n_wefts-1].row,cw.weft[cw.n_wefts-1].clr);

            cw.straighten(backward);
            cw.n_wefts++;	
            cards_changed = false;
 			repaint();
		}
	}

	// The unweave button.
    class doUnweave implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
			warp_mode = true;
    		// The first weft is never removed.
    		if (cw.n_wefts > 1) {
				cw.n_wefts--; // Move to the previous weft.
				// Change the colors that changed between this weft
				// and the next ...
				for (int c = 0; c<cws.n_cards; c++) {
					// After the decrement, index n_wefts-1 is the new last weft. Each card whose
					// current forward orientation differs from the one saved there has its colours
					// flipped at that weft's row.
					if (cw.f_card[c] != cw.weft[cw.n_wefts-1].f_card[c]) 
						this_c.flipColors(c, cw.weft[cw.n_wefts-1].row);
        			}
	    		// Restores both card orientations to those saved with the new last weft.
	    		for (int c=0;c<cws.n_cards;c++) {
        			cw.f_card[c] = cw.weft[cw.n_wefts-1].f_card[c];
        			cw.b_card[c] = cw.weft[cw.n_wefts-1].b_card[c];
					}
				// The removed weft is still at index n_wefts, and its direction tells unstraighten
				// which way to undo.
				cw.unstraighten(cw.weft[cw.n_wefts].direction);
    	    	}
				
 			repaint();
			}
		}


	class doReset implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			cw.reset();
 			// Keeps only the first weft after cw.reset.
 			cw.n_wefts=1;
			warp_mode=true;
 			repaint();
			}
		}

	class doDesign implements ActionListener {
		Component parent;
		
		doDesign(Component parent) {
			this.parent = parent;
    		}
		
		public void actionPerformed(ActionEvent evt) {
			warp_mode=true;
			// Each click opens another cwd window for the current file, kept in the list so it can
			// be disposed later.
			designFrame.addElement(new cwd(parent,inputFile));
			if (debug) cws.messageLog.popMessage(designFrame.size()+" Design Frames");
			}
		}


}

//*****************************************************************
