/*
 * Opens a small window for editing one spinner's color. It has three SliderPanels, one per RGB
 * channel, each pairing a scrollbar with a text field. Any change in either control calls
 * setNewColor, which reads all three text fields, clamps them to 0..255 and paints the New swatch,
 * while the Old swatch is painted once at build time. Apply writes the new color into the
 * spinner's clr field, closes the window and repaints the calling component; cancel or closing the
 * window leaves the spinner unchanged.
 */
package ralvovan;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class coloredit	extends Frame
{
	static final String Copyright = "Copyright (c) 1999-2001, Mira Sample, All Rights Reserved";

	boolean			debug = false;

	final Color dim = new Color(0x0f0, 0x0f0, 0x0f0);	// dim gray

    /**
     * Set to this in the constructor so the inner listeners and the window adapter can dispose the
     * window.
     */
    public Frame		f;								// this frame

    spinner             old_yarn;
    /**
     * Color that apply stores; it starts as the spinner's current color, so apply with no changes
     * keeps that color.
     */
    Color               newColor;
    int                 old_red, old_green, old_blue,
                        new_red, new_green, new_blue;

    Panel				colorPanel, sliderPanel, buttonPanel;

    TextField			oldColorField, newColorField;

    SliderPanel			redSlider, greenSlider, blueSlider;

    Button				applyButton;
    Button				cancelButton;

	int	width = 250;
	int	height = 240;
    Component           caller;

    /**
     * One channel control; the listeners below keep value, the slider position and the text field
     * equal to each other.
     */
    static	class SliderPanel	extends	Panel
    {
        Color   c;
        int     value;
        Scrollbar           slider;
        TextField           text;
        spinner            new_yarn;

        // private implementation:
        private	final coloredit         owner;

        SliderPanel(coloredit owner, Color c, int value)
        {
            this.owner = owner;
            this.c = c;
            this.value = value;

            Panel sp = new Panel(new GridLayout(1, 1));
            // maximum is exclusive of the visible amount, so 256 lets the slider reach 255
            slider = new Scrollbar(Scrollbar.HORIZONTAL,
                                        0,1, 0, 256);
            slider.setSize(200, 10);
            slider.setValue(value);
            slider.setBackground(c);
            slider.addAdjustmentListener(new Adjustment());
            sp.add(slider);

            Panel tp = new Panel(new GridLayout(1, 1));
            tp.setFont(new Font("TimesRoman", Font.BOLD, 14));
            text = new TextField(3);
            text.setText(Integer.toString(value));
            text.addActionListener(new Typein());
            tp.add(text);
    
            setLayout(new BorderLayout());
            add("Center", sp);
            add("East", tp); 
            doLayout();
        }

        class   Adjustment	implements	AdjustmentListener
        {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                value = e.getValue();
                text.setText(Integer.toString(value));
                // The New swatch is rebuilt from the text fields of all three channels, so the
                // text must be updated before this call.
                owner.setNewColor(owner.newColorField);
                return;
            }
        }
        
        class   Typein      implements  ActionListener
        {
            public void actionPerformed(ActionEvent e) {
                // Out-of-range input is clamped, e.g. 300 becomes 255 and -7 becomes 0, and it is
                // then written back so the field shows the clamped number.
                value = Math.min(255, Math.max(0,
                     Integer.parseInt(e.getActionCommand())));
                text.setText(Integer.toString(value));
                slider.setValue(value);
                owner.setNewColor(owner.newColorField);
                return;
            }
        }
    }

    /**
     * Reads each channel from its slider's text field, not its value field. Paints f with the
     * color as background and its per-channel complement as foreground, so the label contrasts
     * with it; e.g. 200,40,0 gives text colored 55,215,255.
     */
    void setNewColor(TextField f)
    {
        new_red = Math.min(255, Math.max(0,
                     Integer.parseInt(redSlider.text.getText().trim())));
        new_green = Math.min(255, Math.max(0,
                     Integer.parseInt(greenSlider.text.getText().trim())));
        new_blue = Math.min(255, Math.max(0,
                     Integer.parseInt(blueSlider.text.getText().trim())));
        newColor = new Color(new_red, new_green, new_blue);
        f.setForeground(new Color(255-new_red, 255-new_green, 255-new_blue));
        f.setBackground(newColor);
    }
    
    class	doApply implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {
            if (debug) System.out.println(" apply coloredit");
            // Hands the new color to the spinner by replacing its clr; repainting the caller then
            // shows it.
            old_yarn.clr = newColor;
            f.dispose();
            caller.repaint();
            return;
        }
    }
    class	doCancel implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {
            if (debug) System.out.println(" cancel coloredit");
            // Nothing is written back, so the spinner keeps its old color.
            f.dispose();
            return;
        }
    }

	/**
	 * With height 240 this is (240-200)/3 = 13 by integer division; field initializers run before
	 * the constructor body, after height is already set.
	 */
	int	v_gap = (height-200)/3;
	
    public coloredit(Component caller, spinner old_yarn)
    {
        if (debug) System.out.println(" coloredit, h = " + height);

        this.caller = caller;
        this.old_yarn = old_yarn;

        // These starting channels feed both the initial slider positions and the Old swatch.
        old_red = this.old_yarn.clr.getRed();
        old_green = this.old_yarn.clr.getGreen();
        old_blue = this.old_yarn.clr.getBlue();
        newColor = old_yarn.clr;

        f = this;

        f.setTitle("Color Editor");
        f.setSize(width, height);

        // Add listeners:
		f.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { f.dispose(); } });

		buttonPanel = new Panel(); createButtonPanel(buttonPanel);
		// The slider panel must exist before createColorPanel runs, because setNewColor reads the
		// sliders' text fields.
		sliderPanel = new Panel(); createSliderPanel(sliderPanel);
		colorPanel = new Panel();	createColorPanel(colorPanel);

        f.setLayout(new BorderLayout());
        f.add("North", colorPanel);			// add variable parts
        f.add("Center", sliderPanel);
        f.add("South", buttonPanel);

        f.doLayout();
		f.show();
		
        return;
    }
    
    void    createButtonPanel(Panel p)
    {
        p.setFont(new Font("TimesRoman", Font.BOLD, 14));

        p.add(applyButton = new Button("apply"));
        applyButton.addActionListener(new doApply());
        applyButton.setBackground(dim);
        
        p.add(cancelButton = new Button("cancel"));
        cancelButton.addActionListener(new doCancel());
        cancelButton.setBackground(dim);
    }

    void    createColorPanel(Panel p)
    {
        p.setFont(new Font("TimesRoman", Font.BOLD, 14));

        p.add(oldColorField = new TextField("Old", 11));
        // Painted only here, while the sliders still hold the old values; later slider changes
        // only repaint newColorField.
        setNewColor(oldColorField);
        oldColorField.setEditable(false);

        p.add(newColorField = new TextField("New", 11));
        setNewColor(newColorField);
        newColorField.setEditable(false);
    }

    void    createSliderPanel(Panel p)
    {
        p.setLayout(new GridLayout(3, 1, v_gap, 10));
        
        p.add(redSlider = new SliderPanel(this, Color.red, old_red));
        p.add(greenSlider = new SliderPanel(this, Color.green, old_green));
        p.add(blueSlider = new SliderPanel(this, Color.blue, old_blue));
    }

}
