/*
 * Runs a text reader on the watch: a file list drawn by FolderLayout, and the chosen file's text
 * laid out by the inner TextToCanvas class into justified lines. Shared state is kept in static
 * fields of SmartReaderPreferenceActivity: showstate picks which screen updateDraw paints, scrolY
 * is the first visible line, and filepath and filename hold the current location. Touch, swipe and
 * key handlers change showstate or scrolY and then call updateDraw, which paints a full bitmap and
 * sends it with showBitmap. drawNewText shows a waiting image, builds the layout, restores the
 * file's bookmark and switches to text mode.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

/**
 * The control extension that communicates with the SmartWatch 2.
 */
class SmartReaderControlSmartWatch2 extends ControlExtension {
	FolderLayout folderLayout;
	TextToCanvas textToCanvas;
	public boolean inWork = false;
    /**
     * True only while updateDraw runs; onTouch and onSwipe drop events while it is set.
     */
    boolean drawprocess = false;
    /**
     * Values stored in SmartReaderPreferenceActivity.showstate; SHOW_WITE paints only a small
     * image, used while drawNewText reads a file.
     */
    static int SHOW_FILES = 0;
    static int SHOW_TEXT  = 1;
    static int SHOW_WITE  = 2;

	/**
	 * Screen width in pixels.
	 */
	private final int SCR_WIDTH;
	/**
	 * Screen height in pixels.
	 */
	private final int SCR_HEIGHT;

	/**
	 * Create control for SmartWatch 2.
	 * 
	 * @param hostAppPackageName
	 *            Package name of host application.
	 * @param context
	 *            The context.
	 * @param handler
	 *            The handler to use
	 */
	SmartReaderControlSmartWatch2(final String hostAppPackageName, final Context context,
			final Handler handler) {
		super(context, hostAppPackageName);
		if (handler == null) {
			throw new IllegalArgumentException("handler == null");
		}
		// Preferences must be loaded before rememberlastfolder, filepath and showstate are read
		// below and in updateParams.
		SmartReaderPreferenceActivity.loadPrefs(mContext);
		SCR_WIDTH = getSupportedControlWidth(context);
		SCR_HEIGHT = getSupportedControlHeight(context);
 		folderLayout = new FolderLayout(mContext);
 		// The last folder is reopened only when remembering is on and filepath is non-empty;
 		// otherwise the default folder is used. Both operands of & are always evaluated.
 		if (SmartReaderPreferenceActivity.rememberlastfolder & !"".equals(SmartReaderPreferenceActivity.filepath))
 		{
 			folderLayout.setDir(SmartReaderPreferenceActivity.filepath);
 		}else
 		{
 			folderLayout.setDir(SmartReaderPreferenceActivity.defoultfolder);	
 		}
 		// Paints the first screen: the last file again if showstate was SHOW_TEXT, otherwise the
 		// file list.
 		updateParams();
 		
	}

	/**
	 * Get supported control width.
	 * 
	 * @param context
	 *            The context.
	 * @return the width.
	 */
	public static int getSupportedControlWidth(final Context context) {
		return context.getResources().getDimensionPixelSize(
				R.dimen.smart_watch_2_control_width);
	}

	/**
	 * Get supported control height.
	 * 
	 * @param context
	 *            The context.
	 * @return the height.
	 */
	public static int getSupportedControlHeight(final Context context) {
		return context.getResources().getDimensionPixelSize(
				R.dimen.smart_watch_2_control_height);
	}

	@Override
	public void onDestroy() {
		Log.d(SmartReaderExtensionService.LOG_TAG, "SmartReaderControlSmartWatch onDestroy");
		// Writes the static preference state back through savePrefs when the control is destroyed.
		SmartReaderPreferenceActivity.savePrefs(mContext);
	}

	@Override
	public void onStart() {
	
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onResume() {
		Log.d(SmartReaderExtensionService.LOG_TAG, "onResume");
		inWork = true;
		// Repaints on resume so the watch shows the current screen.
		updateDraw();
	}

	@Override
	public void onPause() {
		inWork = false;
		Log.d(SmartReaderExtensionService.LOG_TAG, "onPause");
	}
	
	@Override
	public void onTouch(final ControlTouchEvent event) {
		if (!drawprocess)
		{
		Log.d(SmartReaderExtensionService.LOG_TAG, "onTouch() "+event.getAction());

		// Action 0 in the file list: a press within 70 px of the right edge and 60 px of the top
		// moves the selection up, and one near the bottom-right moves it down.
		if (event.getAction() == 0 & SmartReaderPreferenceActivity.showstate == SHOW_FILES)
		{
			if ((event.getX() > SCR_WIDTH-70) & (event.getY() < 60))
			{
				folderLayout.setPrevSelected();
	 			updateDraw();
			}else
				if ((event.getX() > SCR_WIDTH-70) & (event.getY() > SCR_HEIGHT-60))
			{
				folderLayout.setNextSelected();
	 			updateDraw();
			}
			
		}else if (event.getAction() == 2)
		{
			if (SmartReaderPreferenceActivity.showstate == SHOW_FILES) 
				{		
				
				// Action 2 outside both arrow corners opens the selection: a file goes to
				// drawNewText, and a directory's path is stored as filepath before the list is
				// repainted.
				if (!((event.getX() > SCR_WIDTH-70) & (event.getY() < 60)) & (!((event.getX() > SCR_WIDTH-70) & (event.getY() > SCR_HEIGHT-60))))
					{
						if (!folderLayout.SelectItemIsDir())
						{
							// drawNewText later replaces this zero with the file's saved bookmark.
							SmartReaderPreferenceActivity.scrolY=0;
							drawNewText(folderLayout.SelectItem());
						}else
						{
							SmartReaderPreferenceActivity.filepath = folderLayout.SelectItem();
							updateDraw();
						}
					}
				} else if (SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
				{
					// In text mode the lower half of the screen pages forward and the upper half
					// pages back.
					if (event.getY() > SCR_HEIGHT/2)
				{
							scrollDown();
							updateDraw();
					}else {
						scrollUp();
						updateDraw();
				}
		}
			
		}
		}
	}
	
	@Override
	public void onSwipe(final int direction) {
		if (!drawprocess)
		{
		// Direction 1 pages back or moves the selection up, direction 0 pages forward or moves it
		// down, and direction 3 returns from text to the file list.
		if (direction == 1) {
			if (SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
			{
				scrollUp();
	 			updateDraw();
			}
			if (SmartReaderPreferenceActivity.showstate == SHOW_FILES)
			{
				folderLayout.setPrevSelected();
	 			updateDraw();
			}
		}
		if (direction == 0) {
			if (SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
			{
				scrollDown();
	 			updateDraw();
			}
			if (SmartReaderPreferenceActivity.showstate == SHOW_FILES)
			{
				folderLayout.setNextSelected();
	 			updateDraw();
			}
		}
		
		if (direction == 3) {
			Log.d(SmartReaderExtensionService.LOG_TAG, "SWIPE_DIRECTION_RIGHT");
			if (SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
				{
				SmartReaderPreferenceActivity.showstate = SHOW_FILES;
	 			updateDraw();
				}
			}
		}
	}
	 private void scrollDown()
	 {
		 // May move past the last line; setScroll clamps the value before the next draw.
		 SmartReaderPreferenceActivity.scrolY =(int)(SmartReaderPreferenceActivity.scrolY + textToCanvas.linesperpage);
	 }
	 
	 private void scrollUp()
	 {
		 SmartReaderPreferenceActivity.scrolY =(int)(SmartReaderPreferenceActivity.scrolY - textToCanvas.linesperpage);
	 }
	 
	 public void setScroll()
	 {
		 // Clamps scrolY before drawing. Below 0 becomes 0, and linescount or above becomes
		 // linescount - 1.
		 if (SmartReaderPreferenceActivity.scrolY<0)
		 {
			 SmartReaderPreferenceActivity.scrolY=0;
		 }
		 if (SmartReaderPreferenceActivity.scrolY>=textToCanvas.linescount)
		 {
			 // splittext always adds a final line, so linescount is at least 1 and this result is
			 // never negative.
			 SmartReaderPreferenceActivity.scrolY = (int)textToCanvas.linescount -1;
		 }
	 }
	 
	private void drawNewText(String filename)
	{
		
		// The waiting image is painted first, so it stays on screen while the file is read and
		// split into lines.
		SmartReaderPreferenceActivity.showstate = SHOW_WITE;
	 	updateDraw();
		String filetext = folderLayout.getFileText(filename);
		SmartReaderPreferenceActivity.filename = filename;
		// Infobar 0 uses the full screen; 2 leaves the rightmost 2 px for the position mark; any
		// other value leaves 12 px at the bottom for the percent and page bar.
		if (SmartReaderPreferenceActivity.getInfobar(mContext)==0)
		{
			textToCanvas = new TextToCanvas(filetext, SCR_WIDTH , SCR_HEIGHT);
		}else if (SmartReaderPreferenceActivity.getInfobar(mContext)==2)
		{
			textToCanvas = new TextToCanvas(filetext, SCR_WIDTH-2, SCR_HEIGHT);
		}else 
			{
			textToCanvas = new TextToCanvas(filetext, SCR_WIDTH , SCR_HEIGHT-12);
			}
		// The saved bookmark sets the starting line; setScroll clamps it if it exceeds the new
		// line count.
		SmartReaderPreferenceActivity.scrolY = SmartReaderPreferenceActivity.getFileAutoBookmark(mContext, filename);
	 	SmartReaderPreferenceActivity.showstate = SHOW_TEXT;
	 	updateDraw();
	}
	
	private void updateDraw()
	{
		 drawprocess = true;
		 Bitmap bitmap;
		 BitmapFactory.Options opt;
		 // A fresh screen-sized RGB_565 bitmap is made for every redraw; only the branch matching
		 // showstate paints into it.
		 bitmap = Bitmap.createBitmap(SCR_WIDTH, SCR_HEIGHT, Bitmap.Config.RGB_565);
		 bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		 Canvas canvas = new Canvas(bitmap);
		
		 
		
		 if (SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
		 {	
			 // Clamping must happen before drawMultiline, which also stores the bookmark.
			 setScroll();
		 	textToCanvas.drawMultiline(canvas, SmartReaderPreferenceActivity.scrolY);
		   	Paint mPaint = new Paint();
		   	mPaint.setColor(SmartReaderPreferenceActivity.fontcolor);
		   	mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(SmartReaderPreferenceActivity.fontantialiasing);
			mPaint.setTextSize(10);
			if (SmartReaderPreferenceActivity.getInfobar(mContext)== 2)
			{
				// A 5 px mark in the last column whose top is at (height-6)*percent; with height
				// 176 and percent 0.5 it spans y 85 to 90, and at 1.0 it ends at 175.
				canvas.drawLine(SCR_WIDTH-1, 0+(SCR_HEIGHT-6)*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY), SCR_WIDTH-1, 5+(SCR_HEIGHT-6)*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY), mPaint);
			}
			if (SmartReaderPreferenceActivity.getInfobar(mContext)== 1)
			{
				// Left text is the percent, right text is "(page/pages)", and the bar between them
				// fills in proportion. Example: width 220, text widths 20 and 30 give a frame from
				// x 26 to 184, and 0.5 fills to 26+round(158*0.5)=105.
				String leftcoltext = String.valueOf(Math.round(textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY)*100))+"%";
				String rightcoltext = "("+String.valueOf(textToCanvas.getCurrentPagesCount(SmartReaderPreferenceActivity.scrolY))+"/"+String.valueOf(textToCanvas.getPagesCount())+")";				
				canvas.drawText(leftcoltext, 1, SCR_HEIGHT-1, mPaint);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				// STROKE draws the right text and the frame as outlines; FILL is restored below
				// for the filled part of the bar.
				mPaint.setStyle(Paint.Style.STROKE);				
				canvas.drawText(rightcoltext, SCR_WIDTH-1, SCR_HEIGHT-1, mPaint);
				int widthleftcoltext = (int) mPaint.measureText(leftcoltext);
				int widthrightcoltext = (int) mPaint.measureText(rightcoltext);
				mPaint.setAntiAlias(false);
				canvas.drawRect(widthleftcoltext+6, SCR_HEIGHT-7, SCR_WIDTH-widthrightcoltext-6, SCR_HEIGHT-3, mPaint);
				mPaint.setStyle(Paint.Style.FILL);   
				int leftprogress = widthleftcoltext+6+Math.round((SCR_WIDTH-widthrightcoltext-widthleftcoltext-12)*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY));
				canvas.drawRect(widthleftcoltext+6, SCR_HEIGHT-7, leftprogress, SCR_HEIGHT-3, mPaint);
			}
			
		 }
		 if (SmartReaderPreferenceActivity.showstate == SHOW_FILES)
		 {	
	   		canvas.drawBitmap(folderLayout.getBitmapSW2(), 0, 0, null);
	   		opt = new BitmapFactory.Options();        
	        // inScaled false decodes the icons at their stored pixel size, so the 16x16 source
	        // rectangles match.
	        opt.inScaled = false;	
	   		Bitmap arrow_up = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow_up, opt);
	   		Bitmap arrow_down = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow_down, opt);
	   		canvas.drawBitmap(arrow_up, new Rect(0,0,16,16), new Rect(200,4,216,20), null);
	   		canvas.drawBitmap(arrow_down, new Rect(0,0,16,16), new Rect(200,156,216,172), null);
		 }
		 if (SmartReaderPreferenceActivity.showstate == SHOW_WITE)
		 {	
			 opt = new BitmapFactory.Options();        
		     opt.inScaled = false;	
			 Bitmap upd_img = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.watch, opt);
	   		 // Only the waiting image is drawn, at 105,80 on the cleared bitmap.
	   		 canvas.drawBitmap(upd_img, new Rect(0,0,10,10), new Rect(105,80,115,90), null);
		 }
		 showBitmap(bitmap);	
		 // Cleared only after showBitmap returns, so events arriving during the draw stay ignored.
		 drawprocess = false;
	}
	 
	    /**
	     * Update control parameters.
	     */
	    public void updateParams() {
            Log.d(SmartReaderExtensionService.LOG_TAG, "screenstate "+SmartReaderPreferenceActivity.screenState);
	        // Applies the stored screen state, then repaints; in text mode drawNewText rebuilds
	        // the layout from the current font preferences, and any other showstate, including
	        // SHOW_WITE, becomes SHOW_FILES.
	        setScreenState(SmartReaderPreferenceActivity.screenState);
	        if(SmartReaderPreferenceActivity.showstate == SHOW_TEXT)
			 {
	        	drawNewText(SmartReaderPreferenceActivity.filename);
			 }else
			 {
				 SmartReaderPreferenceActivity.showstate = SHOW_FILES;
				 updateDraw();
			 }
	    }
	 
	 @Override
	    public void onKey(final int action, final int keyCode, final long timeStamp) {
	        super.onKey(action, keyCode, timeStamp);
			// For action 1 with key code 7, text or waiting screens go back to the file list, and
			// on the list itself stopRequest ends the control.
			if (action == 1 && keyCode == 7)
			{	
				if (SmartReaderPreferenceActivity.showstate != SHOW_FILES)
				 {
					 SmartReaderPreferenceActivity.showstate = SHOW_FILES;
					 updateDraw();
				 }else
				 {
					 stopRequest();
				 }
			}
			
		}
	 
	 
	 
	 /**
	  * Splits text into lines no wider than textwidth using a Paint built from the font
	  * preferences. linesperpage is textheight/(fontsize+linespacing) in integer arithmetic:
	  * height 176, size 16, spacing 6 gives 8.
	  */
	 public class TextToCanvas {

		 
		 ArrayList<String> lines;
		 Paint mPaint;
		 long textwidth;
	     long textheight;
	     String text;
	     long linescount;
	     long linesperpage;
	    
		
	     
		 public TextToCanvas(String text_param, long width, long height)
		 {	
			
			lines = new  ArrayList<String>(); 
			 mPaint = new Paint();
			 linescount = 0;
			 linesperpage = 0;
			 text = text_param;
			 mPaint.setColor(SmartReaderPreferenceActivity.fontcolor);
			 mPaint.setStyle(Paint.Style.FILL);
			 mPaint.setTextSize(SmartReaderPreferenceActivity.fontsize); 
			 mPaint.setAntiAlias(SmartReaderPreferenceActivity.fontantialiasing);
			 textwidth = width;
			 textheight = height;
			 splittext();
			 linesperpage = textheight/(SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing);
		 }
		 
		 public void splittext()
		 {
			 // The words are joined without spaces so the per-character widths from getTextWidths
			 // line up with the words' characters in order; widthspos walks that array word by
			 // word.
			 String[] words = text.split(" ");
			 StringBuffer result = new StringBuffer();
			 for (int i = 0; i < words.length; i++)
			 { 
				 result.append(words[i]);
			 }
			
			 String newtext = result.toString();
			 float[] widths = new float[newtext.length()];
			 mPaint.getTextWidths(newtext,widths);
			
			 
			 float wordwidth = 0;
			 int widthspos = 0;
			 float spacewidth = mPaint.measureText(" ");
			 String line = "";
			
			 for (int i = 0; i < words.length; i++)
			 {	 
				 float oldwordwidth = wordwidth;
				for (int j = 0; j<words[i].length(); j++)
				 {
					 widthspos = widthspos +1;
					 wordwidth += widths[widthspos-1];
				 }
				
			   // Only a token that is exactly a newline ends a line early; the newline stays in
			   // the line so drawMultiline draws it unjustified.
			   if (words[i].equals("\n"))
		       {	  
				   line=line+words[i]; 
				   lines.add(line);
				   line = "";
				   wordwidth = 0;
		       }else
			   if (wordwidth > textwidth)
			  	{   
					lines.add(line);
					wordwidth = wordwidth - oldwordwidth;
					line = words[i]+" ";
					wordwidth = wordwidth + spacewidth;
				  }else
				  {
					  line=line+words[i]+ " ";
					  wordwidth = wordwidth + spacewidth;
				  }
			 }	  
				// The last partial line is always added, so lines is never empty, even for empty
				// text.
				lines.add(line);
				linescount = lines.size();
		 }
		 
		 
		 /**
		  * Draws from line linenum while the baseline stays above textheight, starting at
		  * fontsize+linespacing.
		  */
		 public void drawMultiline(Canvas canvas, int linenum)
		 {
			
		 	canvas.drawColor(SmartReaderPreferenceActivity.backgroundcolor);
			long y = SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing; 
		
			for (int i = linenum; i<lines.size()&y<textheight; i++)
			 {
				 String[] words = lines.get(i).split(" ");
				 float wordswidth = 0;
				 int lastwordindex = 0;
				 if (words.length>0)
				 {
					 for (int j = 0; j<words.length; j++)
					 {	 
						 wordswidth+=mPaint.measureText(words[j]); 
						 lastwordindex = j;
					 }
					 
					 // split drops trailing empty strings, so the last token is the final word or
					 // the newline marker.
					 if (words[lastwordindex].equals("\n"))
					 {
						 String buftext = "";
						 for (int j = 0; j<words.length; j++)
						 {
							 buftext+=words[j]+" ";
						 }
						 
						 canvas.drawText(buftext, 0, y, mPaint);
					 }else
					 {	 
						 // Justification spreads the spare width over the gaps: textwidth 200,
						 // words totalling 170 and 4 words give 3 gaps of 10. With one word the
						 // gap is infinite but is added only after that word.
						 float spaceswidth = (textwidth - wordswidth);
						 float spacewidth = (spaceswidth/(words.length-1));
						 float wordwidth = 0;
						
						
						 for (int j = 0; j<words.length; j++)
						 {	
							 canvas.drawText(words[j], wordwidth, y, mPaint);
							 wordwidth+=mPaint.measureText(words[j])+spacewidth;
						 }
					 }
				 }
				
				 y = y + (SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing);
			 }
			// The bookmark is saved after every draw, through the outer control's context.
			SmartReaderPreferenceActivity.saveFileAutoBookmark(mContext);
		 }
		 
		 
		 
		 public int getPagesCount()
		 {
			 // Ceiling of linescount/linesperpage: 20 lines at 8 per page give 19/8+1=3.
			 return (int)((linescount-1)/linesperpage)+1;
		 }
		 
		 
		 public int getCurrentPagesCount(int linenum)
		 {
			 return (int)(linenum/linesperpage)+1;
		 }
		
		 public float getCurrentPercent(int linenum)
		 {
			 // Page-based, so the first of 3 pages gives about 0.33 and the last gives 1.0.
			 return (float)getCurrentPagesCount(linenum) / getPagesCount();
		 }
		 
	 }
}
