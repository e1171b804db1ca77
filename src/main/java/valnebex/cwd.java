/*
 * An AWT editor window for a card-weaving design. It works on private copies of state held
 * statically in cw and cws: front and back card arrays, the warp colour grid (holes by cards), the
 * card and hole counts and the yarn palette. The constructor copies that state, builds a title
 * row, a drawing canvas, count fields and mode buttons, and shows the frame. Presses on the
 * ImageBuffer canvas go to the warp grid, the card row or the yarn strip, depending on the
 * vertical band hit. Apply writes the copies back, repaints the caller and closes the frame;
 * Cancel or closing the window drops them.
 */
package valnebex;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import ralvovan.coloredit;
import ralvovan.palette;
import ralvovan.spinner;

public class cwd extends Frame {

	static final String Copyright =
		"Copyright (c) 1999-2001, Erika Mustermann, All Rights Reserved";

	boolean debug = false;

	static final Font abc_font = new Font("TimesRoman", Font.BOLD, 12);

	/**
	 * doApply repaints this component so the main view shows the applied design.
	 */
	Component caller; // to call repaint on close frame

	/**
	 * Created on the first paint call, because createImage needs a displayable canvas; update
	 * draws into them and copies them onto the screen.
	 */
	Image gridbuffer;
	Image cardbuffer;
	Image yarnbuffer;

	/**
	 * Set by the ImageBuffer constructor. grid_firstx is recomputed on every display_grid so the
	 * grid stays centred, and MouseDown subtracts it to get grid-relative x.
	 */
	int grid_h;
	int grid_x;
	int grid_y;
	int grid_delta;
	int grid_firstx;
	int grid_offset;
	int card_x;
	int card_y;
	int yarn_h;
	int yarn_x;
	int yarn_y;

	/**
	 * Delete mode takes two clicks: the first marks a column and a second click on the same column
	 * deletes it. marked_x is -1 when nothing is marked.
	 */
	boolean marked;
	int marked_x;
	spinner current_color;

	doCancel doCan;
	doApply doApp;

	/**
	 * Starts true so the first update draws the card row.
	 */
	boolean cards_changed = true;
	/**
	 * Set only through the mode buttons, which keep at most one of these true; both false means
	 * paint mode.
	 */
	boolean deleting = false;
	boolean adding = false;

	int width;
	int height = 500;

	Frame f = this;
	cwc this_c;
	palette this_pal;
	/**
	 * Holds the coloredit windows opened by Edit Color, so dispose can close them along with this
	 * frame.
	 */
	Vector colorFrame; // open color editors
	Panel TextPanel;
	Panel ImagePanel;
	Panel ParameterPanel;
	Panel ButtonPanel;

	ImageBuffer Ibuffer;

	Button AddButton;
	Button DeleteButton;
	Button ChangeButton;
	Button EditButton;
	Button ApplyButton;
	Button CancelButton;

	MenuBar MB;

	Menu fileMenu;
	MenuItem ApplyItem;
	MenuItem CancelItem;

	Label tLabel;
	Label hLabel;
	Label cLabel;

	TextField NameField;
	TextField TitleField;
	TextField hField;
	TextField cField;

	int text_w;
	int text_h;
	int canvas_w;
	int canvas_h;
	int canvas_y;
	int param_w;
	int param_h;

	int n_cards; // parameters
	int n_holes;

	/**
	 * Sized to cw.max_cards, so cards can be inserted in place without reallocating. warp is
	 * indexed [hole][card] and holds yarn ids, which index this_pal.yarn.
	 */
	char[] f_card; // complete cards
	char[] b_card;
	char[][] warp;

	public cwd(Component this_frame, String title) {

		caller = this_frame;
		colorFrame = new Vector();
		this_c = new cwc();

		// Must run before current_color is read, since current_color comes from the copied
		// palette.
		init_palette();

		f_card = new char[cw.max_cards];
		b_card = new char[cw.max_cards];

		current_color = this_pal.yarn[this_pal.yarnId[this_pal.current_yarn]];

		marked = false;
		marked_x = -1;

		n_cards = cws.n_cards;
		n_holes = cws.n_holes;

		// Only active cards are copied; slots beyond n_cards keep the default char 0 until
		// updateCards or an insert fills them.
		for (int i = 0; i < n_cards; i++) {
			f_card[i] = cw.f_card[i];
			b_card[i] = cw.b_card[i];
		}

		warp = new char[cw.max_holes][cw.max_cards];

		for (int i = 0; i < n_holes; i++) {
			for (int j = 0; j < n_cards; j++) {
				warp[i][j] = cw.warp[i][j];
			}
		}

		f.setTitle("Card Weaving Designer - " + title);
		// Width grows with the card count, with a floor of 500: for example, a card_delta of 12
		// and 30 cards give 30*12+170 = 530.
		width = Math.max(500, n_cards * this_c.card_delta + 170);
		f.setSize(width, height);
		if (debug)
			cws.messageLog.popMessage(
				" frame size = " + width + " x " + height);
		f.setLayout(new FlowLayout());
		f.setBackground(Color.white);

		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				f.dispose();
			}
		});

		// Must run before the panels are built, because they size themselves from these fields.
		// yarn_y and yarn_h are still 0 here, so canvas_h comes out as 500-250 = 250.
		setSizes();

		TextPanel = new Panel();
		createTextPanel(TextPanel);

		ImagePanel = new Panel();
		// Building the ImageBuffer here also sets the grid, card and yarn geometry fields.
		createImagePanel(ImagePanel);

		ParameterPanel = new Panel();
		createParameterPanel(ParameterPanel);

		ButtonPanel = new Panel();
		// Creates doApp and doCan, which createMenuBar reuses, so this call must come first.
		createButtonPanel(ButtonPanel);

		createMenuBar();

		f.setMenuBar(MB);

		f.add(TextPanel);
		f.add(ImagePanel); // add panel to frame
		f.add(ParameterPanel);
		f.add(ButtonPanel);

		f.doLayout();
		f.setVisible(true);
		repaint();

	}

	//-------------------------------
	public void createButtonPanel(Panel buttonPanel) {

		buttonPanel.setFont(new Font("TimesRoman", Font.BOLD, 14));

		// Paint starts highlighted to match the initial mode, in which adding and deleting are
		// false.
		buttonPanel.add(ChangeButton = new Button(" Paint "));
		ChangeButton.setBackground(cws.ButtonGreen);
		ChangeButton.addActionListener(new doChange());

		buttonPanel.add(AddButton = new Button(" Add "));
		AddButton.setBackground(cws.dim);
		AddButton.addActionListener(new doAdd());

		buttonPanel.add(DeleteButton = new Button(" Delete "));
		DeleteButton.setBackground(cws.dim);
		DeleteButton.addActionListener(new doDelete());

		buttonPanel.add(EditButton = new Button(" Edit Color "));
		EditButton.setBackground(cws.dim);
		EditButton.addActionListener(new doEdit());

		buttonPanel.add(ApplyButton = new Button(" Apply "));
		ApplyButton.setBackground(cws.dim);
		ApplyButton.addActionListener(doApp = new doApply());

		buttonPanel.add(CancelButton = new Button(" Cancel "));
		CancelButton.setBackground(cws.dim);
		CancelButton.addActionListener(doCan = new doCancel());

	}
	//-------------------------------
	public void createImagePanel(Panel imagePanel) {
		if (debug)
			cws.messageLog.popMessage(
				" create canvas: " + canvas_w + " X " + canvas_h);

		imagePanel.setBackground(Color.lightGray);

		imagePanel.add(
			Ibuffer = new ImageBuffer(this, canvas_w, canvas_h));
		imagePanel.setSize(canvas_w, canvas_h);
	}
	//----------------------------
	public void createMenuBar() {

		MB = new MenuBar();
		fileMenu = new Menu("File");
		MB.add(fileMenu);

		fileMenu.add(new MenuItem("-"));
		fileMenu.add(ApplyItem = new MenuItem("Apply"));
		ApplyItem.addActionListener(doApp);
		fileMenu.add(CancelItem = new MenuItem("Cancel"));
		CancelItem.addActionListener(doCan);

	}

	//--------------------------------
	public void createParameterPanel(Panel parameterPanel) {

		parameterPanel.setBackground(cws.dim);

		// The count is committed either on Enter or on permanent focus loss; both routes call
		// updateHoles.
		parameterPanel.add(hField = new TextField(Integer.toString(n_holes), 1));
		hField.setFont(new Font("TimesRoman", Font.BOLD, 14));
		hField.setEditable(true);
		hField.addActionListener(new doActionHoles());
		hField.addFocusListener(new doFocusHoles());
		parameterPanel.add(
			hLabel = new Label("Holes                                                         ", Label.LEFT));
		hLabel.setFont(new Font("TimesRoman", Font.ITALIC, 14));
		hLabel.setSize(150, 20);

		parameterPanel.add(cField = new TextField(Integer.toString(n_cards), 3));
		cField.setFont(new Font("TimesRoman", Font.BOLD, 14));
		cField.setEditable(true);
		cField.addActionListener(new doActionCards());
		cField.addFocusListener(new doFocusCards());
		parameterPanel.add(cLabel = new Label("Cards ", Label.LEFT));
		cLabel.setFont(new Font("TimesRoman", Font.ITALIC, 14));
		cLabel.setSize(50, 20);

		parameterPanel.setSize(param_w, param_h);

	}

	public void createTextPanel(Panel textPanel) {

		textPanel.setBackground(cws.dim);

		textPanel.add(tLabel = new Label("Title:", Label.RIGHT));
		tLabel.setFont(new Font("TimesRoman", Font.ITALIC, 14));
		tLabel.setSize(45, 20);

		// Pre-filled with the shared title; doApply reads it back.
		textPanel.add(TitleField = new TextField(cws.title, 45));
		TitleField.setFont(new Font("TimesRoman", Font.BOLD, 14));

		textPanel.setSize(width, text_h);

	}

	//------------------------------------------
	public void dispose() {

		if (debug)
			cws.messageLog.popMessage("disposing cwd");

		disposeColorFrames();

		super.dispose();
	}

	public void disposeColorFrames() {
		for (int i = 0; i < colorFrame.size(); i++) {
			coloredit this_cef = (coloredit) colorFrame.elementAt(i);

			// Null entries are skipped.
			if (this_cef != null)
				this_cef.dispose();
		}
	}

	/**
	 * Builds a palette copy with new spinner objects carrying the same id, name, RGB and width, so
	 * colour edits here leave cws.this_pal alone until Apply replaces it.
	 */
	void init_palette() {

		this_pal = new palette(false, false);

		this_pal.n_yarns = cws.this_pal.n_yarns;

		for (int i = 0; i < this_pal.n_yarns; i++) {
			char yid = cws.this_pal.yarnId[i];
			spinner yarnl = cws.this_pal.yarn[yid];
			this_pal.yarnId[i] = yid;
			this_pal.yarn[yid] =
				new spinner(
					yarnl.id,
					yarnl.name,
					yarnl.clr.getRed(),
					yarnl.clr.getGreen(),
					yarnl.clr.getBlue(),
					yarnl.width);
		}
	}

	public void setSizes() {

		text_w = width;
		text_h = 60;

		canvas_y = text_h;
		// The canvas is twice the frame width plus 30, so it can be wider than the window.
		canvas_w = width * 2 + 30;
		canvas_h = Math.max(yarn_y + yarn_h, (height - 250));
		param_h = 60;
		param_w = canvas_w;

	} // setsizes

	//----------------------------------------------------
	void updateCards() {

		// Non-numeric text throws NumberFormatException and an out-of-range count throws
		// explicitly. Both land in the catch, which reports the rule, restores the old count in
		// the field and leaves the design unchanged.
		int n_texts = n_cards;

		try {

			n_texts = Integer.parseInt(cField.getText().trim());
			if (debug) {
				cws.messageLog.popMessage("# of Cards: " + n_texts);
			}

			if ((n_texts < 2) || (n_texts > cw.max_cards))
				throw new Exception();
		} catch (Exception e) {
			cws.messageLog.popMessage(
				"The number of cards must be > 1 and <= " + cw.max_cards + ".");
			cField.setText(Integer.toString(n_cards));
			return;
		}

		// Each added card copies its left neighbour's faces and warp column. For example, going
		// from 4 to 6 cards fills cards 4 and 5 with copies of card 3. Shrinking only lowers
		// n_cards.
		if (n_texts > n_cards) {
			for (int i = n_cards; i < n_texts; i++) {
				f_card[i] = f_card[i - 1];
				b_card[i] = b_card[i - 1];
				for (int j = 0; j < n_holes; j++)
					warp[j][i] = warp[j][i - 1];
			}
		}

		n_cards = n_texts;
		cards_changed = true;
		// Drops a delete mark that points past the new last card.
		if (marked && (marked_x >= n_cards)) {
			marked = false;
			marked_x = -1;
		}

		Ibuffer.repaint();

	} // update cards

	//----------------------------------------------------
	void updateHoles() {

		int n_texts = n_holes;

		try {

			n_texts = Integer.parseInt(hField.getText().trim());
			if (debug)
				cws.messageLog.popMessage("# of Holes: " + n_texts);

			// Accepts 3 up to cw.max_holes holes; a failure restores the field the same way
			// updateCards does.
			if ((n_texts < 3) || (n_texts > cw.max_holes))
				throw new Exception();
		} catch (Exception e) {
			cws.messageLog.popMessage(
				"The number of holes must be >= 3 and <= 8.");
			hField.setText(Integer.toString(n_holes));
			return;
		}

		// New holes copy the hole row above them, for every active card.
		if (n_texts > n_holes) {
			for (int i = 0; i < n_cards; i++)
				for (int j = n_holes; j < n_texts; j++)
					warp[j][i] = warp[j - 1][i];
		}

		n_holes = n_texts;
		cards_changed = true;

		Ibuffer.repaint();

	} // update holes

	//--------------------------------------
	class doActionHoles implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" action Holes ");

			updateHoles();
			// Called on the enclosing frame, since the listener itself is not a component.
			transferFocus();
		}

	} // actionHoles

	class doFocusHoles implements FocusListener {

		public void focusGained(FocusEvent evt) {
		}

		public void focusLost(FocusEvent evt) {
			if (debug)
				cws.messageLog.popMessage(" focusLost ");

			// Temporary focus loss, such as switching to another window, does not commit the
			// value.
			if (!evt.isTemporary())
				updateHoles();

		}

	} // focusHoles

	class doActionCards implements ActionListener {

		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" doCards ");

			updateCards();

		}
	} // action cards

	class doFocusCards implements FocusListener {
		public void focusGained(FocusEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" focus cards Gained ");
		}
		public void focusLost(FocusEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" focus cards Lost ");
			if (!evt.isTemporary())
				updateCards();
		}
	} // focus Cards

	//------------------------------------------------------------------------
	class doChange implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" Change ");

			// Paint mode: clears both flags and any delete mark, and the button colours show which
			// mode is active.
			adding = false;
			deleting = false;
			marked = false;
			marked_x = -1;

			AddButton.setBackground(cws.dim);
			DeleteButton.setBackground(cws.dim);
			ChangeButton.setBackground(cws.ButtonGreen);

			Ibuffer.repaint();
		}
	} // change

	class doAdd implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" add ");

			adding = true;
			marked = false;
			marked_x = -1;
			deleting = false;
			ChangeButton.setBackground(cws.dim);
			AddButton.setBackground(cws.ButtonGreen);
			DeleteButton.setBackground(cws.dim);
			Ibuffer.repaint();
		}
	} // add

	class doDelete implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" Delete ");

			adding = false;
			deleting = true;
			marked = false;
			marked_x = -1;

			AddButton.setBackground(cws.dim);
			DeleteButton.setBackground(cws.ButtonGreen);
			ChangeButton.setBackground(cws.dim);

			Ibuffer.repaint();

		}
	} // delete

	class doEdit implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" Edit Color ");

			adding = false;
			deleting = false;
			marked = false;
			marked_x = -1;
			AddButton.setBackground(cws.dim);
			DeleteButton.setBackground(cws.dim);
			ChangeButton.setBackground(cws.ButtonGreen);
			// Opens an editor on the currently selected yarn spinner and keeps it in colorFrame so
			// dispose can close it. This also resets the mode to paint but does not repaint.
			colorFrame.addElement(new coloredit(Ibuffer, current_color));
		}
	} // color edit

	class doApply implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" apply ");
			// Commits the edits to the shared static state.
			cws.title = TitleField.getText().trim();

			// Only when the card count grew are the weft rows rewritten: for each weft, its row
			// picks the warp hole whose colours fill clr, and the card faces are copied for all
			// n_cards. With equal or fewer cards the wefts are left as they are.
			if (cws.n_cards < n_cards) {
				for (int j = 0; j < cw.n_wefts; j++) {
					for (int i = 0; i < n_cards; i++) {
						cw.weft[j].clr[i] = warp[cw.weft[j].row][i];
						cw.weft[j].f_card[i] = f_card[i];
						cw.weft[j].b_card[i] = b_card[i];
					}
				}
			}

			cws.n_cards = n_cards;
			cws.n_holes = n_holes;

			for (int j = 0; j < n_cards; j++) {
				cw.f_card[j] = f_card[j];
				cw.b_card[j] = b_card[j];
			}
			for (int i = 0; i < n_holes; i++) {
				for (int j = 0; j < n_cards; j++) {
					cw.warp[i][j] = warp[i][j];
				}
			}

			// The palette copy replaces the shared palette by reference.
			cws.this_pal = this_pal;

			cws.weft_changed = true;

			// Repaints the caller before closing, so the main view picks up the new state flagged
			// above.
			caller.repaint();

			f.dispose();

		}
	} // apply

	class doCancel implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (debug)
				cws.messageLog.popMessage(" cancel ");

			// The copies are discarded and the static state is untouched.
			f.dispose();

		}

	} // cancel

	//------------------------------------------------
	class doCanvas implements MouseListener {

		public void mouseClicked(MouseEvent click) {
		}

		public void mouseEntered(MouseEvent click) {
		}

		public void mouseExited(MouseEvent click) {
		}

		public void mousePressed(MouseEvent click) {

			// MouseDown repaints the canvas itself; the following repaint refers to the enclosing
			// frame.
			Ibuffer.MouseDown(click.getX(), click.getY());
			repaint();
		}

		public void mouseReleased(MouseEvent click) {
		}
	}
	//----------- nested class imagebuffer
	static class ImageBuffer extends Canvas {

		private final cwd parent;

		ImageBuffer(cwd parent, int w, int h) {
			super();
			this.parent = parent;
			if (parent.debug)
				cws.messageLog.popMessage(
					" ImageBuffer: " + w + " X " + h);

			setSize(w, h);
			parent.grid_delta = parent.this_c.card_delta;
			parent.grid_offset = 20; // vertical space
			parent.grid_x = 0;
			parent.grid_y = 30;
			// The grid band is tall enough for cw.max_holes rows whatever n_holes is: grid_h = 20
			// + grid_delta*max_holes + 20 + 10.
			parent.grid_h =
				parent.grid_offset + parent.grid_delta * cw.max_holes + parent.grid_offset + 10;

			parent.card_x = 0;
			parent.card_y = parent.grid_y + parent.grid_h;

			parent.yarn_h = 70;
			parent.yarn_x = 0;
			// Leaves a 20-pixel gap under the card row.
			parent.yarn_y = parent.card_y + cws.card_h + 20;

			// doCanvas is an inner class of cwd, so it needs the parent instance to be created.
			addMouseListener(parent.new doCanvas());

		}

		public void MouseDown(int x, int y) {
			// Bands are tested from top to bottom. Card_y equals grid_y+grid_h, so the grid and
			// card bands touch, and clicks in the gap before yarn_y count as card clicks.
			if (
				(parent.grid_y <= y)
					&& (y < parent.grid_y + parent.grid_h)) {
				// Converts to coordinates relative to the top-left grid cell.
				clickGrid(x - parent.grid_firstx,
						y - parent.grid_y - parent.grid_offset);

				if ((parent.adding) || (parent.deleting))
					parent.cards_changed = true;

				repaint();
			} else if ( (y >= parent.card_y) && (y < parent.yarn_y) ) {

				// clickCards reports whether the cards changed, and that result decides whether
				// update redraws the card row.
				parent.cards_changed =
					parent.this_c.clickCards(
						parent.canvas_w,
						parent.f_card,
						parent.b_card,
						parent.n_cards,
						x, false);
				repaint();

			} else if (
				(y >= parent.yarn_y)
					&& (y < parent.yarn_y + parent.yarn_h)) {
				parent.this_pal.clickYarn(parent.yarnbuffer, x,
                    y - parent.yarn_y);

				// Refreshes current_color because clickYarn may have changed current_yarn.
				parent.current_color = parent.this_pal.yarn[parent.this_pal.yarnId[parent.this_pal.current_yarn]];

				repaint();
			}
		}

		public void clickGrid(int x, int y) {

			// Clamps the cell to the active grid, so a click left of or beyond the grid lands on
			// the first or last column. For example, x=50 with grid_delta 12 gives column 4.
			int this_x = Math.max(0, Math.min(x / parent.grid_delta, parent.n_cards - 1));

			int this_y = Math.max(0,
							Math.min(parent.n_holes - 1, (y / parent.grid_delta)));

			if (parent.adding) {

				// Inserting writes slot n_cards, so it is allowed only while n_cards is below
				// cw.max_cards.
				if (parent.n_cards == cw.max_cards) {
					cws.messageLog.popMessage(
						"Too many cards, maximum is "
							+ cw.max_cards
							+ ".");
					return;
				}

				// Shifts cards this_x and up one slot to the right, which duplicates the clicked
				// card. For example, with 5 cards, clicking column 2 moves cards 2..4 to 3..5, and
				// card 2 then appears at 2 and 3.
				for (int i = parent.n_cards; i > this_x; i--) {
					parent.f_card[i] = parent.f_card[i - 1];
					parent.b_card[i] = parent.b_card[i - 1];
					for (int j = 0; j < parent.n_holes; j++)
						parent.warp[j][i] = parent.warp[j][i - 1];
				}
				parent.n_cards++;
			} else if (parent.deleting) {

				if (parent.n_cards == 2)
					cws.messageLog.popMessage(
						"No cards left to delete, 2 is minimum.");
				else {
					if (parent.marked) {
						// A second click on the marked column deletes it by shifting the later
						// cards left. A click on a different column only moves the mark.
						if (parent.marked_x == this_x) {
							for (int i = this_x; i < parent.n_cards - 1; i++) {
								parent.f_card[i] = parent.f_card[i + 1];
								parent.b_card[i] = parent.b_card[i + 1];
								for (int j = 0; j < parent.n_holes; j++)
									parent.warp[j][i] = parent.warp[j][i + 1];
							}
							parent.n_cards--;
							parent.marked = false;
							parent.marked_x = -1;
						} else {
							parent.marked_x = this_x;
						}
					} else {
						parent.marked = true;
						parent.marked_x = this_x;
					}
				}

			} else {
				// Paint mode stores the current yarn's id in the clicked cell.
				parent.warp[this_y][this_x] = parent.current_color.id;
			}

		}

		public void display_grid(Image buf) {
			//------------------------------------------------------
			Graphics g = buf.getGraphics();

			if (parent.debug)
				cws.messageLog.popMessage(
					"display_grid: "
						+ parent.canvas_w
						+ " X "
						+ parent.grid_h);

			g.setColor(cws.dim);
			// Clears the whole grid band before redrawing.
			g.fillRect(0, 0, parent.canvas_w, parent.grid_y + parent.grid_h);

			g.setColor(Color.lightGray);
			// Centres the grid: for example, canvas_w 1030 with 20 cards of width 12 gives
			// (1030-240)/2 = 395.
			parent.grid_firstx = Math.max(0,(parent.canvas_w - parent.n_cards * parent. grid_delta) / 2);
				int x = parent.grid_firstx;
				int y = parent.grid_offset;
				int dx = parent.n_cards * parent.grid_delta;
				int dy = parent.n_holes * parent.grid_delta;
				g.setFont(abc_font);

				// Draws n_holes+1 horizontal lines, with a hole letter from cws.ABC beside each
				// row. '>' marks the row used by the last weft.
				for (int i = 0; i < parent.n_holes + 1; i++) {
					g.drawLine(x, y, x + dx, y);
					y += parent.grid_delta;
					if (i < parent.n_holes)
						g.drawString(String.valueOf(cws.ABC[i]), x - 13, y);
					if (i == cw.weft[cw.n_wefts - 1].row)
						g.drawString(String.valueOf('>'), x - 25, y);
				}
				y = parent.grid_offset;
				// Column ticks extend 5 pixels at every 5th line and 10 pixels at every 10th, and
				// the 10th lines are numbered with the card count.
				for (int i = 0; i < parent.n_cards + 1; i++) {
					int yd = 0;
					if (i % 10 == 0) {
						yd = 10;
						if (i > 0)
							g.drawString(String.valueOf(i), x - 11, y - yd);
					} else if (i % 5 == 0)
						yd = 5;

					g.drawLine(x, y - yd, x, y + dy + yd);
					x += parent.grid_delta;
				}

				// The red fill goes under the cells, which are inset by one pixel, so the marked
				// column shows as a red outline.
				if ((parent.deleting) && (parent.marked) && (parent.marked_x >= 0)) {
					g.setColor(Color.red);
					g.fillRect(
						parent.grid_firstx + parent.marked_x * parent.grid_delta,
						parent.grid_offset,
						parent.grid_delta,
						parent.grid_delta * parent.n_holes);
				}

				y = parent.grid_offset;
				for (int i = 0; i < parent.n_holes; i++) {
					x = parent.grid_firstx;
					for (int j = 0; j < parent.n_cards; j++) {
						// The warp value is used directly as an index into the palette's yarn
						// array.
						g.setColor(parent.this_pal.yarn[parent.warp[i][j]].clr);
						g.fillRect(
							x + 1,
							y + 1,
							parent.grid_delta - 2,
							parent.grid_delta - 2);
						x += parent.grid_delta;
					}
					y += parent.grid_delta;

				}
				g.setColor(Color.black);
				g.setFont(abc_font);
				// The mode caption sits about 60 pixels left of the grid's centre and below the
				// grid.
				x = parent.grid_firstx + dx / 2 - 60;
				y = parent.grid_offset + dy + 20;
				if (parent.adding) {
					g.setColor(Color.blue);
					g.drawString("--- Adding ---", x, y);
				} else if (parent.deleting) {
					g.setColor(Color.red);
					g.drawString("--- Deleting ---", x, y +5);
				} else {
					g.setColor(parent.current_color.clr);
					g.drawString("--- Painting ---", x, y);
				}
				g.dispose();

		} // display grid

		public void paint(Graphics g) {

			// The first call only creates the buffers and requests a repaint. That repaint reaches
			// update, which draws into them; later paint calls just copy the buffers to the
			// screen.
			if (parent.gridbuffer == null) {
				parent.gridbuffer =
					createImage(parent.canvas_w, parent.grid_h);
				parent.cardbuffer = createImage(parent.canvas_w, cws.card_h);
				parent.yarnbuffer =
					createImage(parent.canvas_w, parent.yarn_h);
				repaint();
			} else {
				g.drawImage(parent.gridbuffer, 0, parent.grid_y, this);
				g.drawImage(parent.yarnbuffer, 0, parent.yarn_y, this);
				g.drawImage(parent.cardbuffer, 0, parent.card_y, this);
			}

		}

		/**
		 * Overrides update so the canvas is not cleared first. It also syncs cField after inserts
		 * or deletes.
		 */
		public void update(Graphics g) {

			if (parent.debug)
				cws.messageLog.popMessage(" update cwd");

			setBackground(cws.dim);
			parent.cField.setText(Integer.toString(parent.n_cards));

			if (parent.debug)
				cws.messageLog.popMessage("   grid");
			display_grid(parent.gridbuffer);
			g.drawImage(parent.gridbuffer, 0, parent.grid_y, this);

			// The card row is redrawn only when a change was flagged, whereas the grid and yarn
			// strip are redrawn every time.
			if (parent.cards_changed) {
				if (parent.debug)
					cws.messageLog.popMessage("   cards");

				parent.this_c.display_cards(parent.cardbuffer, parent.canvas_w,
					parent.b_card, null, null, parent.n_cards);

				g.drawImage(parent.cardbuffer, 0, parent.card_y, this);
			}

			if (parent.debug)
				cws.messageLog.popMessage("   yarn");

			// Marks which yarns the active warp uses before the yarn strip is drawn.
			cw.yarn_in_use(parent.this_pal, parent.warp, parent.n_cards);
			parent.this_pal.display_yarn(parent.yarnbuffer, parent.canvas_w,
				parent.yarn_h);
			g.drawImage(parent.yarnbuffer, 0, parent.yarn_y, this);

			// Cleared here so the next update skips the card row unless something sets the flag
			// again.
			parent.cards_changed = false;

		}

	} // end of ImageBuffer

}
