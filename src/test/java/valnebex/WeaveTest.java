/*
 * Drives the weaving window on loaded patterns: forward and backward turns, unweave and reset,
 * flipping a card from the card strip, the display toggles and background buttons, and saving.
 * Each turn adds a weft to cw. The tests compare cw.f_card, cw.b_card and cw.warp before and after
 * a turn to show that unweave puts the cards back. tearDown disposes whichever window cws.this_cwp
 * holds, since some tests replace the window they started with.
 */
package valnebex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WeaveTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	cwp window;

	@Before
	public void setUp() throws Exception {
		Gui.startLog();
		window = new cwp(Gui.dir(), "full.cw");
	}

	@After
	public void tearDown() {
		cws.this_cwp.dispose();
		cws.messageLog.dispose();
	}

	static char[][] warpCopy() {
		// Copies only the first n_cards entries of each hole row, so space past the last card
		// plays no part in the comparison.
		char[][] copy = new char[cws.n_holes][];
		for (int h = 0; h < cws.n_holes; h++)
			copy[h] = java.util.Arrays.copyOf(cw.warp[h], cws.n_cards);
		return copy;
	}

	@Test
	public void turnsUnweaveAndStartOver() throws Exception {
		// full.cw loads with two wefts, so Forward, Forward, Backward adds wefts 2 to 4, leaving
		// five.
		Gui.click(window.ForwardButton);
		Gui.click(window.ForwardButton);
		String f_card = new String(cw.f_card, 0, cws.n_cards), b_card = new String(cw.b_card, 0, cws.n_cards);
		char[][] warp = warpCopy();
		Gui.click(window.BackwardButton);
		assertEquals(5, cw.n_wefts);
		// forward moves to the next hole, a change of direction keeps the hole
		assertEquals(2, cw.weft[2].row);
		assertEquals(3, cw.weft[3].row);
		assertEquals(3, cw.weft[4].row);
		assertTrue(cw.weft[3].direction);
		assertFalse(cw.weft[4].direction);
		// A weft takes its colours from the hole row it was woven on.
		assertEquals(new String(cw.warp[3], 0, 4), new String(cw.weft[3].clr, 0, 4));

		// Unweave removes the newest weft and turns the cards back, so the cards and warp again
		// equal the copies taken before the backward turn.
		Gui.click(window.UnweaveButton);
		assertEquals(4, cw.n_wefts);
		assertEquals(f_card, new String(cw.f_card, 0, cws.n_cards));
		assertEquals(b_card, new String(cw.b_card, 0, cws.n_cards));
		assertArrayEquals(warp, warpCopy());

		Gui.click(window.BackwardButton);
		Gui.click(window.BackwardButton);
		assertEquals(2, cw.weft[5].row);
		// Reset starts over with a single weft, woven backward on hole 2 in that row's colours.
		Gui.click(window.ResetButton);
		assertEquals(1, cw.n_wefts);
		assertEquals(2, cw.weft[0].row);
		assertFalse(cw.weft[0].direction);
		assertEquals(new String(cw.warp[2], 0, 4), new String(cw.weft[0].clr, 0, 4));
	}

	@Test
	public void cardStripClickFlipsACardAndUnweaveTurnsItBack() throws Exception {
		window.dispose();
		window = new cwp(Gui.dir(), "three.cw");
		char[][] warp = warpCopy();
		char f0 = cw.f_card[0], b0 = cw.b_card[0], f1 = cw.f_card[1];
		// The strip centres cards 10 pixels wide and clamps the start at 0 when they do not fit;
		// +5 +3 lands inside card 0. For example, a width of 400 with 3 cards gives (400 - 30) / 2
		// + 8 = 193.
		int x = Math.max(0, (cwp.width - cws.n_cards * 10) / 2) + 5 + 3;
		Gui.onEventThread(() -> window.mouseDown(null, x, cwp.card_y + 5));
		assertEquals(b0, cw.f_card[0]);
		assertEquals(f0, cw.b_card[0]);
		assertEquals(f1, cw.f_card[1]);
		// the card is mirrored around the hole on top, hole 0
		assertEquals("Boz", "" + cw.warp[0][0] + cw.warp[1][0] + cw.warp[2][0]);

		// Unweave undoes the flip along with the turn, so card 0 and the warp match their state
		// before the click.
		Gui.click(window.ForwardButton);
		Gui.click(window.UnweaveButton);
		assertEquals(f0, cw.f_card[0]);
		assertArrayEquals(warp, warpCopy());
	}

	@Test
	public void togglesAndBackground() throws Exception {
		// Clicks 50 pixels above the first row switch modes: at first_x the weft display, at the
		// far left the info display.
		Gui.onEventThread(() -> window.mouseDown(null, cwp.first_x + 2, cwp.first_y - 50));
		assertTrue(window.weft_mode);
		Gui.onEventThread(() -> window.mouseDown(null, 2, cwp.first_y - 50));
		assertTrue(window.info_mode);
		Gui.click(window.WeftItem);
		Gui.click(window.InfoItem);
		Gui.click(window.TitleItem);
		// After the three menu clicks none of the modes is on.
		assertFalse(window.weft_mode || window.info_mode || window.title_mode);
		Gui.click(window.BlackButton);
		assertEquals(Color.black, window.bg_color);
		Gui.click(window.Dim1Button);
		assertEquals(cws.dim1, window.bg_color);
	}

	@Test
	public void saveWritesTheWeavingThatLoadsAgain() throws Exception {
		// The pattern is copied into a temporary folder so that saving overwrites the copy, not
		// the test resource. The directory string ends in a separator, as cwp expects.
		Path file = folder.getRoot().toPath().resolve("band.cw");
		Files.copy(Paths.get(Gui.dir(), "full.cw"), file);
		window.dispose();
		window = new cwp(folder.getRoot() + "/", "band.cw");
		Gui.click(window.ForwardButton);
		Gui.click(window.ForwardButton);
		Gui.click(window.SaveItem);
		String saved = new String(Files.readAllBytes(file));
		// The saved file is exactly what cw.print produces.
		assertEquals(cw.print(), saved);
		// The trailing 2 shows that the woven wefts follow the two loaded ones.
		assertTrue(saved, saved.contains("\nweaving:\n0 / a \\ b / a \\ b\n1 / b \\ b / a \\ a\n2 "));

		Gui.click(window.ExitItem);
		assertFalse(window.isDisplayable());
		// Loading the saved file again gives four wefts and the same printed form.
		window = new cwp(folder.getRoot() + "/", "band.cw");
		assertEquals(4, cw.n_wefts);
		assertEquals(saved, cw.print());
	}

	@Test
	public void aFailedWriteIsReported() throws Exception {
		// On Linux, /dev/full refuses every write, so the save fails and the log names the path.
		window.directory = "/dev/";
		window.inputFile = "full";
		Gui.click(window.SaveItem);
		assertTrue(Gui.log(), Gui.log().contains("Could not save /dev/full"));
	}
}
