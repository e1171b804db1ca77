import valnebex.cwp;
import valnebex.cws;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ralvovan.message;

public class cwa
{
   public static String Copyright="Copyright (c) 1999-2002, Jane Example, All Rights Reserved";

   /**
    * When true, extra progress and layout values are written to the message log.
    */
   static boolean debug=false;

   static Frame   mainframe;
   static LoadFrame lframe;

   static Button  LoadButton;
   static TextField Text;
   /**
    * Fixed window layout in pixels: the picture area gets height-button_h-text_h, so
    * 550-120-50=380.
    */
   static int width=420;
   static int height=550;
   static int button_h=120;
   static int text_h=50;

   static MenuBar menubar;
   static Menu   fileMenu,HelpMenu;
   static MenuItem   ExitItem;
   static MenuItem   HelpItem;
   static MenuItem   AboutItem;
   static MenuItem   VersionItem;

   static class doLoad implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
	// lframe is assigned in main before the window is shown, so it is set by the time this button
	// can be pressed.
	lframe.loadFile();
      }
   }

   static class doExit implements ActionListener
   {
      public void actionPerformed(ActionEvent e) { System.exit(0); }
   }

   static class doVersion implements ActionListener
   {
      String VersionText="Version 1.00 - Jan 16, 2002";
      message VersionMsg;

      public  void actionPerformed(ActionEvent e) {
	 // The window and its text are set up only on the first click; later clicks only make it
	 // visible again.
	 if (VersionMsg==null) {
	    VersionMsg=new message("Version Identification",600,200,3,false);
	    VersionMsg.popMessage(false,VersionText);
	 }
	 VersionMsg.setVisible(true);
     }
   }

   static class doAbout implements ActionListener
   {
      String AboutText="For information about The Loomy Bin please visit the website:\n\n"+
	               "   www.cardweaver.example\n\n";
      String Feedback="Send feedback to:\n\n"+
	              "   feedback@cardweaver.example";
      message aboutMsg;

     public  void actionPerformed(ActionEvent e) {
	 if (aboutMsg==null) {
	    aboutMsg=new message("About The Loomy Bin",600,300,3,false);
	    aboutMsg.popMessage(false,AboutText+Feedback);
	 }
	 aboutMsg.setVisible(true);
     }
  }

   static class doHelp implements ActionListener
   {
      String helptext="To get started click on\n\n"+
                      "    \"Load a Pattern\".\n\n"+
                      " For more documentation about the tool, please visit the website\n\n"+
                      "   www.cardweaver.example\n\n";
     message helpMsg;

     public void actionPerformed(ActionEvent e) {
	 if (helpMsg==null) {
	    helpMsg=new message("The Loomy Bin - Helper",600,250,3,false);
	    helpMsg.popMessage(false,helptext);
	 }
	 helpMsg.setVisible(true);
     }
  }

   static class  TextFrame {
      Frame f;
      TextArea textarea;
      TextFrame(String title,String text,int rows,int columns,int scrollbars) {
	 f=new Frame(title);
	 f.setBackground(Color.white);
	 f.add(textarea=new TextArea(text,rows,columns,scrollbars));
	 textarea.setEditable(false);
	 f.setSize(600,300);
	 // Closing this text window ends the whole program, not just this frame.
	 f.addWindowListener(new WindowAdapter() { // Anonymous inner class
	    public void windowClosing(WindowEvent e) { System.exit(0); }
	    }); 
	 f.setVisible(true);
      }	  
   }

   static class  LoadFrame extends Frame {
    /**
     * Never shown; it exists only to parent the file dialog.
     */
    public LoadFrame() {}
    public void loadFile() {
	 FileDialog d;
	 String f;
	 d=new FileDialog(this,"Load a  File",java.awt.FileDialog.LOAD);
	 // The default LOAD dialog is modal, so this call returns only after the user picks a file or
	 // cancels.
	 d.show();
	 f=d.getFile();
	     try{
		// getFile gives null on cancel, and then the current pattern is left untouched.
		if (f!=null&&f!="") {
		    // The old pattern's windows are disposed before the new one replaces it in the shared
		    // field.
		    if (cws.this_cwp!=null) cws.this_cwp.dispose();
               if (debug) cws.messageLog.popMessage("Input: "+d.getDirectory()+f);
		   cws.this_cwp=new cwp(d.getDirectory(),f);
		} 
             } catch (Exception e) {
	      cws.messageLog.popMessage("Error in opening file: "+d.getDirectory()+d.getFile());
	     e.printStackTrace();
	     }
    }     
  }

  static class ImageBuffer  extends Canvas {
   Image        cwImage;            // startup image
   int          iheight,iwidth;     // sizes of image 
   Font f14,f18,f18i;
   String title="A Card Weaver's Studio";
   String TLB="The Loomy Bin";
   String dotcom="www.cardweaver.example";
   int title_offset,TLB_offset,dotcom_offset;
   FontMetrics fm;
  
  ImageBuffer(int iwidth,int iheight) {
   setSize(iwidth,iheight);
   this.iwidth=iwidth; this.iheight=iheight;
   f14=new Font("TimesRoman",Font.BOLD,14);
   f18i=new Font("TimesRoman",Font.ITALIC,18);
   f18=new Font("TimesRoman",Font.BOLD,18);
  }

  // draws the startup picture (card with its four holes and the titles)
  // into the image field 'cwImage'

  void  createCWImage() {
	  int dd,x0,y0;
       Graphics img;
	  // The card is a 250-pixel square centred across the width; with width 420,
	  // x0=(420-250)/2=85, and its top sits at y 100.
	  dd=250; x0=(iwidth-dd)/2; y0=100;
	  img=cwImage.getGraphics();
	  img.setFont(f18);
	  fm=img.getFontMetrics();
	  // Each text line is centred as (iwidth - text width)/2, measured with the font it is later
	  // drawn in.
	  title_offset=(iwidth-fm.stringWidth(title))/2;
	  img.setFont(f18i);
	  fm=img.getFontMetrics();
	  TLB_offset=(iwidth-fm.stringWidth(TLB))/2;
	  if (debug) cws.messageLog.popMessage("width= "+iwidth+", "+"TLB_offset = "+TLB_offset); 
	  img.setFont(f14);
	  fm=img.getFontMetrics();
 	  dotcom_offset=(iwidth-fm.stringWidth(dotcom))/2;
	  if (debug) cws.messageLog.popMessage("iwidth= "+iwidth+", "+"dotcom_offset = "+dotcom_offset); 
	  // Clears with the outer width and height, which covers the whole 420x430 image.
	  img.clearRect(0,0,width,height);
	  img.setColor(Color.white);
	  img.fillRoundRect(x0,y0,dd,dd,50,50);
	  img.setColor(cws.dim2);
	  // Four 30-pixel holes, each 30 pixels in from a corner, so the right-hand holes start at
	  // x0+dd-60.
	  img.fillArc(x0+30,y0+30,30,30,0,360);
	  img.fillArc(x0+dd-60,y0+30,30,30,0,360);
	  img.fillArc(x0+30,y0+dd-60,30,30,0,360);
	  img.fillArc(x0+dd-60,y0+dd-60,30,30,0,360);

	  img.setFont(f18);
	  img.setColor(cws.dim3);
	  // Hole labels run clockwise from top-left: A, B, C at bottom-right, D at bottom-left.
	  img.drawString("A",x0+15,y0+25);
	  img.drawString("B",x0+dd-33,y0+25);
	  img.drawString("C",x0+dd-33,y0+dd-14);
	  img.drawString("D",x0+15,y0+dd-14);
	  img.setFont(f18);
  	  // The title sits at y 50 above the card, while the other two lines (y 220 and 260) are drawn
  	  // over it.
  	  img.drawString(title,title_offset,50);
 	  img.setFont(f18i);
  	  img.drawString(TLB,TLB_offset,y0+120);
 	  img.setFont(f14);
 	  img.drawString(dotcom,dotcom_offset,y0+160);
  	  img.dispose();
  }

  public void paint(Graphics g) {
	 // The image is made on the first paint, when the canvas can create one; that pass draws
	 // nothing and asks for a repaint, which copies the finished picture.
	 if (cwImage==null) {
	    // The image is 420x430, taller than the 380-pixel canvas, so only its top part shows.
	    cwImage=createImage(width,height-button_h); // create the initial image
	    createCWImage();
          repaint();
	 } else {
	    g.drawImage(cwImage,0,0,this);
         }
  
  }

 }

    static void createImagePanel(Panel p) {
	// Panel and canvas are both sized to the 380-pixel picture area.
	p.setSize(width,height-button_h-text_h);
	p.setBackground(cws.dim2);
	p.add(new ImageBuffer(width,height-button_h-text_h));

}

    /**
     * File holds Exit; Help holds three items, each given its own listener instance, which keeps
     * its own window.
     */
    public static void createMenuBar() { 
      menubar=new MenuBar();  
      fileMenu=new Menu( "File" );  
      menubar.add(fileMenu);
      fileMenu.add(ExitItem=new MenuItem("Exit"));
     ExitItem.addActionListener(new doExit());
      HelpMenu=new Menu( "Help" );  
      menubar.add(HelpMenu);
      HelpMenu.add(HelpItem=new MenuItem("How to use the tool"));
      HelpItem.addActionListener(new doHelp());
      HelpMenu.add(AboutItem=new MenuItem("About The Loomy Bin"));
      AboutItem.addActionListener(new doAbout());
      HelpMenu.add(VersionItem=new MenuItem("Version"));
      VersionItem.addActionListener(new doVersion());
    }

  public static void main (String argv[]) throws Exception {
      // Created before anything else, since the debug line below and later loading code write to
      // this log.
      cws.messageLog=new message("Card Weaver - Message Log",600,400,0,true);
      if (debug) cws. messageLog.popMessage("Starting cwa.main");
      Panel p_images;
      Panel p_buttons;

      lframe=new LoadFrame();
      mainframe=new Frame();
      mainframe.setTitle("The Loomy Bin - Card Weaver");

      // Closing the main window exits the program.
      mainframe.addWindowListener(new ExitOnClose());
      mainframe.setResizable(false);
      createMenuBar();
      mainframe.setMenuBar(menubar);

      p_images=new Panel();
      createImagePanel(p_images);
      // Leading spaces push the notice rightwards in the field.
      Text=new TextField("          "+Copyright);
      Text.setFont(new Font("TimesRoman",Font.BOLD,10));
      Text.setEditable(false);
      Text.setSize(width,text_h);

      p_buttons=new Panel();
      p_buttons.setBackground(cws.dim2);
      p_buttons.setSize(width,button_h);
      p_buttons.add(LoadButton=new Button("     Load a Pattern     "));
      LoadButton.setBackground(cws.darkGreen);
      LoadButton.setFont(new Font("TimesRoman",Font.BOLD,14));
      LoadButton.addActionListener(new doLoad());
      // Lays out the button panel before it is placed in the frame.
      p_buttons.doLayout();

      mainframe.add("North",p_images);
      mainframe.add("Center",p_buttons);
      mainframe.add("South",Text);
      mainframe.doLayout();
      // Fixed at 420x550 and not resizable, matching the sizes above.
      mainframe.setSize(width,height);
      mainframe.setVisible(true);
   }
}
