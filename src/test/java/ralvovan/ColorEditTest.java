/*
 * Checks the colour editor on a palette yarn. Values typed into a slider's text field are clamped
 * to 0..255 and copied to the slider. Apply gives the yarn the edited colour, Cancel leaves it
 * unchanged, and both close the editor.
 */
package ralvovan;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;

import org.junit.Test;

import valnebex.Gui;

public class ColorEditTest
{
	/** The editor as the design window's "Edit Color" opens it on the current yarn. */
	coloredit edit(spinner yarn) {
		return new coloredit(new Canvas(), yarn);
	}

	/**
	 * Sets the text and then fires the field's own action listeners on the event thread, as
	 * pressing Enter would.
	 */
	void type(coloredit.SliderPanel slider, String value) throws Exception {
		slider.text.setText(value);
		Gui.fire(slider.text, value, slider.text.getActionListeners());
	}

	@Test
	public void typedValuesAreClampedAndApplyGivesTheYarnItsColour() throws Exception {
		spinner yarn = new palette(false, false).yarn['b'];
		coloredit editor = edit(yarn);
		type(editor.redSlider, "300");
		assertEquals("255", editor.redSlider.text.getText());
		assertEquals(255, editor.redSlider.slider.getValue());
		type(editor.blueSlider, "-5");
		assertEquals("0", editor.blueSlider.text.getText());
		type(editor.greenSlider, "40");
		// Typed values have not reached the yarn yet, so it still has the colour it had before
		// editing.
		assertEquals(new Color(102, 0, 0), yarn.clr);
		Gui.click(editor.applyButton);
		assertEquals(new Color(255, 40, 0), yarn.clr);
		assertFalse(editor.isDisplayable());

		editor = edit(yarn);
		type(editor.greenSlider, "7");
		// Cancel drops the green of 7, so the yarn keeps the colour from the earlier Apply.
		Gui.click(editor.cancelButton);
		assertEquals(new Color(255, 40, 0), yarn.clr);
		assertFalse(editor.isDisplayable());
	}
}
