/*
 * Exercises the design window opened from full.cw: painting warp cells, adding and deleting cards,
 * rejecting bad hole and card counts, picking yarns, and Apply against Cancel. Each test loads the
 * pattern afresh and waits for the design canvas to draw, because click coordinates come from
 * fields the drawing sets. Clicks go straight to the image buffer's MouseDown on the event thread.
 * Results are read from the design's own warp, and from cw.warp and cws only after Apply or
 * Cancel.
 */
package valnebex;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DesignTest
{
	cwp window;
	cwd design;

	@Before
	public void setUp() throws Exception {
		Gui.startLog();
		window = new cwp(Gui.dir(), "full.cw");
		design = openDesign();
	}

	@After
	public void tearDown() {
		window.dispose();
		cws.messageLog.dispose();
	}

	cwd openDesign() throws Exception {
		Gui.click(window.DesignButton);
		cwd d = (cwd) window.designFrame.lastElement();
		// grid_firstx turns positive only once the canvas has painted, and the palette must no
		// longer be marked changed before clicks are sent.
		Gui.waitFor(() -> d.grid_firstx > 0 && !d.this_pal.changed);
		return d;
	}

	/** A click on the grid cell of the card and hole, once the grid is drawn for the card count. */
	void clickGrid(int card, int hole) throws Exception {
		// Add and Delete change the card count and re-centre the grid, so this waits for
		// grid_firstx to match the new count. For example, a canvas 200 wide with 4 cards at a
		// delta of 10 gives (200 - 40) / 2 = 80.
		Gui.waitFor(() -> design.grid_firstx == (design.canvas_w - design.n_cards * design.grid_delta) / 2);
		// The +5 aims inside the cell rather than at its edge.
		int x = design.grid_firstx + card * design.grid_delta + 5;
		int y = design.grid_y + design.grid_offset + hole * design.grid_delta + 5;
		Gui.onEventThread(() -> design.Ibuffer.MouseDown(x, y));
	}

	/** A click on yarn swatch i of the palette, at height y within the swatch. */
	void clickYarn(int i, int y) throws Exception {
		// Swatches are 11 pixels wide and centred on the canvas. With 4 yarns on a 200-wide
		// canvas, swatch 1 starts at (200 - 44) / 2 + 11 = 89, and the click lands at 94.
		int x = (design.canvas_w - design.this_pal.n_yarns * 11) / 2 + i * 11 + 5;
		Gui.onEventThread(() -> design.Ibuffer.MouseDown(x, design.yarn_y + y));
	}

	@Test
	public void paintAddDeleteAndApply() throws Exception {
		assertEquals('B', design.current_color.id);
		clickGrid(1, 2);
		assertEquals('B', design.warp[2][1]);
		assertEquals('b', cw.warp[2][1]);

		// With Add armed, a click on card 0 inserts a card there. The count goes from 4 to 5, the
		// new card copies its neighbour, and the cell painted at card 1 moves to card 2.
		Gui.click(design.AddButton);
		clickGrid(0, 0);
		assertEquals(5, design.n_cards);
		assertEquals(design.warp[3][0], design.warp[3][1]);
		assertEquals('B', design.warp[2][2]);

		// Delete takes two clicks on the same card: the first leaves five cards, the second
		// removes card 2 along with its painted cell.
		Gui.click(design.DeleteButton);
		clickGrid(2, 0);
		assertEquals(5, design.n_cards);
		clickGrid(2, 0);
		assertEquals(4, design.n_cards);
		assertEquals('a', design.warp[2][2]);

		design.TitleField.setText("New band");
		// The hole count takes effect only when the field's action fires, but the title is read on
		// Apply.
		design.hField.setText("5");
		Gui.fire(design.hField, "5", design.hField.getActionListeners());
		Gui.click(design.ApplyButton);
		assertFalse(design.isDisplayable());
		assertEquals("New band", cws.title);
		assertEquals(5, cws.n_holes);
		assertEquals(4, cws.n_cards);
		assertEquals("aaab", new String(cw.warp[2], 0, 4));
		assertEquals("bbba", new String(cw.warp[4], 0, 4));
	}

	@Test
	public void badHolesAndCardsAreRestoredAndCancelLeavesTheWeaving() throws Exception {
		// Out-of-range counts write a message to the log and put the field back to the current
		// count, here 4.
		design.hField.setText("9");
		Gui.fire(design.hField, "9", design.hField.getActionListeners());
		assertTrue(Gui.log().contains("The number of holes must be >= 3 and <= 8."));
		assertEquals("4", design.hField.getText());
		design.cField.setText("1");
		Gui.fire(design.cField, "1", design.cField.getActionListeners());
		assertTrue(Gui.log().contains("The number of cards must be > 1 and <= 100."));
		assertEquals("4", design.cField.getText());

		// A valid card count changes the design at once. Cancel then closes it without touching
		// cws or cw.warp.
		design.cField.setText("6");
		Gui.fire(design.cField, "6", design.cField.getActionListeners());
		assertEquals(6, design.n_cards);
		clickGrid(0, 0);
		Gui.click(design.CancelButton);
		assertFalse(design.isDisplayable());
		assertEquals(4, cws.n_cards);
		assertEquals('a', cw.warp[0][0]);
	}

	@Test
	public void yarnPaletteSelectsAndChangesWidth() throws Exception {
		int b = 1;
		assertEquals('b', design.this_pal.yarnId[b]);
		// A click low in the swatch (y 20) selects the yarn. Further low clicks narrow it to 0 and
		// no further, and two clicks near the top (y 2) bring it back to 1.
		clickYarn(b, 20);
		assertEquals('b', design.current_color.id);
		assertEquals(1, design.current_color.width);
		clickYarn(b, 20);
		assertEquals(0, design.current_color.width);
		clickYarn(b, 20);
		assertEquals(0, design.current_color.width);
		clickYarn(b, 2);
		clickYarn(b, 2);
		assertEquals(1, design.current_color.width);

		clickGrid(3, 0);
		// Painting uses the id of the selected yarn.
		assertEquals('b', design.warp[0][3]);
		// the palette is the design window's own copy until Apply
		assertNotSame(cws.this_pal.yarn['b'], design.current_color);
	}
}
