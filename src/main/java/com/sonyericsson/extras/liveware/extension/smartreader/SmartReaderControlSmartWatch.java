/*
 * Drives a file-browsing text reader on a watch control screen, switching between a file list, a
 * loading icon and a page of text according to the shared preference field showstate. Touches and
 * swipes update either the folder selection or the scroll position
 * (SmartReaderPreferenceActivity.scrolY), then call updateDraw, which renders the whole screen
 * into one bitmap and sends it with showBitmap. Opening a file builds a TextToCanvas that wraps
 * the text into lines sized for the screen, minus any room taken by the info bar. Reading state is
 * kept in static preference fields, loaded in the constructor, saved on destroy and bookmarked
 * after each text draw.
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

class SmartReaderControlSmartWatch extends ControlExtension {
	
	/**
	 * Values of SmartReaderPreferenceActivity.showstate: SHOW_FILES draws the folder list with
	 * arrows, SHOW_TEXT draws text, and SHOW_WITE draws only the watch icon while a file is
	 * loading.
	 */
	static int SHOW_FILES=0;
	static int SHOW_TEXT=1;
	static int SHOW_WITE=2;
	
	public boolean inWork=false;
	/**
	 * True while updateDraw runs; onTouch and onSwipe ignore any input that arrives while it is
	 * set.
	 */
	boolean drawprocess=false;
    private final int SCR_WIDTH;
    private final int SCR_HEIGHT;
    
    TextToCanvas textToCanvas;
    FolderLayout folderLayout;

    /**
     * Preferences must be loaded before the folder choice and updateParams, and folderLayout must
     * exist before updateParams because updateDraw may draw it.
     */
    SmartReaderControlSmartWatch(final String hostAppPackageName,final Context context,final Handler handler) {
	super(context, hostAppPackageName);
	if(handler == null) {
	    throw new IllegalArgumentException("handler == null"); 
	}
	 SmartReaderPreferenceActivity.loadPrefs(mContext);
	
	SCR_WIDTH=getSupportedControlWidth(context);
	SCR_HEIGHT=getSupportedControlHeight(context);
	
    folderLayout=new FolderLayout(mContext);
    
	// The remembered filepath is used only if the remember flag is set and the path is non-empty;
	// otherwise the default folder is opened.
	if(SmartReaderPreferenceActivity.rememberlastfolder&(!"".equals(SmartReaderPreferenceActivity.filepath)))
	folderLayout.setDir(SmartReaderPreferenceActivity.filepath);
	else
	folderLayout.setDir(SmartReaderPreferenceActivity.defoultfolder);	

	// Restores the last view: reopens the saved file if the stored state was text, else shows the
	// file list.
	updateParams();

    }
    
    public static int getSupportedControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
    }

    public static int getSupportedControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
    }

    @Override
    public void onDestroy() {
	Log.d(SmartReaderExtensionService.LOG_TAG, "SmartReaderControlSmartWatch onDestroy");
	// Persists the static reading state (file, scroll, folder) when the control is destroyed.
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
    	// inWork is set true here and false in onPause; the resume redraw resends the current
    	// screen.
    	inWork=true;	
    	updateDraw();
    }

    @Override
    public void onPause() {
	inWork=false;	
    Log.d(SmartReaderExtensionService.LOG_TAG, "onPause");
    }

    @Override
    public void onTouch(final ControlTouchEvent event) {
    if (!drawprocess) {    	
	Log.d(SmartReaderExtensionService.LOG_TAG, "onTouch() " + event.getAction());
	// Action 0: in the file list, touching the top-right corner (x>96, y<32) selects the previous
	// item and the bottom-right corner (x>96, y>96) the next; these zones lie under the arrows
	// drawn by updateDraw.
	if (event.getAction()==0)
    {
     if (SmartReaderPreferenceActivity.showstate==SHOW_FILES) {
	
	if (event.getX()>96&event.getY()<32)
	{
	    folderLayout.setPrevSelected();
		updateDraw();	    	    
	}
	
	if (event.getX()>96&event.getY()>96)
	{
		folderLayout.setNextSelected();
		updateDraw();	    	    
	}

    
    }
     
    }
	 
     // Action 2: corner touches are ignored here so they do not also open an item; anywhere else
     // opens the selected file or stores the selected folder's path.
     if (event.getAction()==2)
     {
	 if (SmartReaderPreferenceActivity.showstate==SHOW_FILES) {
		
		    if (event.getX()>96&event.getY()<32)
			{
			    
			}
			else
			{
			    if (event.getX()>96&event.getY()>96)
				{
				    
				}
				else
				{
				    if (!folderLayout.SelectItemIsDir())
					{
					SmartReaderPreferenceActivity.scrolY=0;	
				    drawNewText(folderLayout.SelectItem());
					}
				    else
					{
					// Storing the folder path in filepath makes it the folder restored on the next
					// start when rememberlastfolder is set.
					SmartReaderPreferenceActivity.filepath=folderLayout.SelectItem();
					updateDraw();	
				
					}
		    
				}
	
		    }
		    
	 }	 else
	 {
		 if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT) {
			 
				 // In text mode the lower half of the screen (y>64) pages forward and the upper
				 // half pages back.
				 if (event.getY()>64)
				 {
					 scrollDown();
					 updateDraw();
				 }
				 else
				 {
					 scrollUp();
					 updateDraw();	
					}	 
			 
		 }

		 
	 }
	 
	 
     }
	 
    }
    }

    @Override
    public void onSwipe(final int direction) {
	if (!drawprocess) { 
	
	// Direction 1 moves back (scroll up a page or previous item), direction 0 moves forward, and
	// direction 3 leaves the text view for the file list.
	if (direction==1) {
 
		if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT) {
			 scrollUp();
			 updateDraw();
			 }
		if (SmartReaderPreferenceActivity.showstate==SHOW_FILES) {
			 folderLayout.setPrevSelected();
			 updateDraw();	    
		}	 

		}	

	if (direction==0) {
		 
		if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT) {
			  scrollDown();
			  updateDraw();			       	    
		}
		if (SmartReaderPreferenceActivity.showstate==SHOW_FILES) {
			 folderLayout.setNextSelected();
			 updateDraw();	    	    
		}

	}		
		if(direction == 3)
		{
		    Log.d(SmartReaderExtensionService.LOG_TAG, "SWIPE_DIRECTION_RIGHT");
			 if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT) {
				SmartReaderPreferenceActivity.showstate=SHOW_FILES;
			    updateDraw();			
			}			 
			 
		}
    }
    
    }
    
    
    private void scrollDown()
    {
        // Moves by a whole page of lines; overshoot past the end is clamped by setScroll at the
        // next draw.
        SmartReaderPreferenceActivity.scrolY+=textToCanvas.linesperpage;
    }
    
    private void scrollUp()
    {
        SmartReaderPreferenceActivity.scrolY-=textToCanvas.linesperpage;
    }
    
    public void setScroll()
    {
    	// Clamps the scroll before every text draw. Values below 0 become 0, and values from
    	// linescount up become linescount-1.
    	if (SmartReaderPreferenceActivity.scrolY<0)  SmartReaderPreferenceActivity.scrolY=0;
        if (SmartReaderPreferenceActivity.scrolY>=textToCanvas.linescount)  SmartReaderPreferenceActivity.scrolY=(int)textToCanvas.linescount-1;
    	
    }
    
    private void drawNewText(String filename)
    {
	
	// Shows the watch icon first, since reading and wrapping the file happen before the text
	// screen can be drawn.
	SmartReaderPreferenceActivity.showstate=SHOW_WITE;
	updateDraw();		    
    String filetext=folderLayout.getFileText(filename);
    
    
    SmartReaderPreferenceActivity.filename=filename;
    // Info bar 0 uses the full screen, 2 leaves 2 pixels at the right for the position line, and
    // any other value (1) leaves 12 pixels at the bottom for the percent and page bar.
    if (SmartReaderPreferenceActivity.getInfobar(mContext)==0)
    textToCanvas=new TextToCanvas(filetext,SCR_WIDTH,SCR_HEIGHT);
    else
      if (SmartReaderPreferenceActivity.getInfobar(mContext)==2)
      textToCanvas=new TextToCanvas(filetext,SCR_WIDTH-2,SCR_HEIGHT);	
    else
    textToCanvas=new TextToCanvas(filetext,SCR_WIDTH,SCR_HEIGHT-12);
    
    SmartReaderPreferenceActivity.scrolY=SmartReaderPreferenceActivity.getFileAutoBookmark(mContext, filename);
    
    SmartReaderPreferenceActivity.showstate=SHOW_TEXT;
	updateDraw();	
    	
    }
    
    private void updateDraw() {

    	drawprocess=true;
		
	// Each redraw builds a new full-screen RGB_565 bitmap; the default density keeps its pixel
	// size unscaled when drawn.
	Bitmap bitmap = Bitmap.createBitmap(SCR_WIDTH, SCR_HEIGHT, Bitmap.Config.RGB_565);
	bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	Canvas canvas = new Canvas(bitmap);
    
    if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT)
    {
   
    setScroll();
    
    textToCanvas.drawMultiline(canvas, SmartReaderPreferenceActivity.scrolY);	
    
    //drawing a bar at the right edge showing where we are in the file being read.
    Paint mPaint = new Paint();
	 mPaint.setColor(SmartReaderPreferenceActivity.fontcolor); // Text Color
	    mPaint.setStyle(Paint.Style.FILL);
	    mPaint.setTextSize(10); // Text Size
	    mPaint.setAntiAlias(SmartReaderPreferenceActivity.fontantialiasing);
	 // Info bar 2: a 6-pixel line in the last column whose top is at (SCR_HEIGHT-6) times the page
	 // percent, so with a height of 128 the last page puts it at 122..127.
	 if (SmartReaderPreferenceActivity.getInfobar(mContext)==2)   
    canvas.drawLine(SCR_WIDTH-1, 0+(SCR_HEIGHT-6)*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY), 
    		SCR_WIDTH-1, 5+(SCR_HEIGHT-6)*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY), mPaint);
	 if (SmartReaderPreferenceActivity.getInfobar(mContext)==1)   
		{	
		 // Info bar 1: percent at bottom-left, current/total pages at bottom-right, and between
		 // them an outlined bar filled by the same percent.
		 String leftcoltext=String.valueOf(Math.round(100*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY)))+"%";
		 String rightcoltext=String.valueOf(textToCanvas.getCurrentPagesCount(SmartReaderPreferenceActivity.scrolY))+"/"+String.valueOf(textToCanvas.getPagesCount());
		 
		 canvas.drawText(leftcoltext, 1, SCR_HEIGHT-1, mPaint);
		 mPaint.setTextAlign(Paint.Align.RIGHT);
		 mPaint.setStyle(Paint.Style.STROKE);
		 canvas.drawText(rightcoltext, SCR_WIDTH-1, SCR_HEIGHT-1, mPaint);
		 int widthleftcoltext=(int)mPaint.measureText(leftcoltext);
		 int widthrightcoltext=(int)mPaint.measureText(rightcoltext);
		 mPaint.setAntiAlias(false);
		 canvas.drawRect(widthleftcoltext+6, SCR_HEIGHT-7, SCR_WIDTH-widthrightcoltext-6, SCR_HEIGHT-3, mPaint);
		 mPaint.setStyle(Paint.Style.FILL);
		 // The fill ends at a fraction of the gap between the two texts; for width 128 with text
		 // widths 20 and 24 the bar spans 26..98, and 50% fills to 26+36=62.
		 int leftprogress=(widthleftcoltext+6)+Math.round(((SCR_WIDTH-widthrightcoltext-widthleftcoltext-12))*textToCanvas.getCurrentPercent(SmartReaderPreferenceActivity.scrolY));
		 canvas.drawRect(widthleftcoltext+6, SCR_HEIGHT-7, leftprogress, SCR_HEIGHT-3, mPaint);
		 
	}
   
    }
    
    if (SmartReaderPreferenceActivity.showstate==SHOW_FILES) {
    canvas.drawBitmap(folderLayout.getBitmap(), 0, 0, null 		
		);																	    
    
    BitmapFactory.Options bitopt=new BitmapFactory.Options();
    // inScaled=false decodes the arrows at their stored pixel size so the 16x16 source rectangles
    // match.
    bitopt.inScaled=false;
    
    Bitmap bstrel_up=BitmapFactory.decodeResource(mContext.getResources(),
    		R.drawable.arrow_up,bitopt);	
    Bitmap bstrel_down=BitmapFactory.decodeResource(mContext.getResources(),
    		R.drawable.arrow_down,bitopt);
    
    	
    // The arrows go into the top-right and bottom-right 16x16 corners, on top of the touch zones
    // checked in onTouch.
    canvas.drawBitmap(bstrel_up, 
    		new Rect(0,0,16,16), new Rect(111, 0, 127, 16),null);
	
    canvas.drawBitmap(bstrel_down, 
    		new Rect(0,0,16,16), new Rect(111, 111, 127, 127),null);
    }

    
    if (SmartReaderPreferenceActivity.showstate==SHOW_WITE) { 
    
    BitmapFactory.Options bitopt=new BitmapFactory.Options();
    bitopt.inScaled=false;
    Bitmap updBitmap=BitmapFactory.decodeResource(mContext.getResources(),
    		R.drawable.watch,bitopt);
    canvas.drawBitmap(updBitmap, 
    		new Rect(0,0,10,10), new Rect(60, 60, 70, 70),null);	    
    }

    
    showBitmap(bitmap);
    drawprocess=false;
}
    
    public void updateParams()
    {
    	Log.d(SmartReaderExtensionService.LOG_TAG, "screenstate "+SmartReaderPreferenceActivity.screenState);
    	setScreenState(SmartReaderPreferenceActivity.screenState);
    	
   	     // Any other stored state, including SHOW_WITE, is reset to the file list.
   	     if (SmartReaderPreferenceActivity.showstate==SHOW_TEXT)
   	     {
    	drawNewText(SmartReaderPreferenceActivity.filename);
   	     }
    	else
    	{
    	SmartReaderPreferenceActivity.showstate=SHOW_FILES;	
    	updateDraw();	
    	}
    }
    
    /**
     * Holds a file's text wrapped into lines for one paint and text area; linesperpage is the area
     * height divided by the line step (font size plus spacing).
     */
    public class TextToCanvas
    {
    	long textwidth;
    	long textheight;
    	String text;
    	ArrayList<String> lines=new ArrayList<String>();
    	Paint mPaint = new Paint();
        long linescount=0;
        long linesperpage=0;
    	//constructor
    	public TextToCanvas(String filetext, long width,long height) {
    	    text=filetext;
    	    mPaint.setColor(SmartReaderPreferenceActivity.fontcolor); // Text Color
    	    mPaint.setStyle(Paint.Style.FILL);
    	    mPaint.setTextSize(SmartReaderPreferenceActivity.fontsize); // Text Size
    	    mPaint.setAntiAlias(SmartReaderPreferenceActivity.fontantialiasing);
    	    textwidth=width; 
    	    textheight=height;
    	    splittext();
    	    linesperpage=textheight/(SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing);
    	}
    	
    	/**
    	 * Measures every character once on the text with spaces removed, then walks the words,
    	 * taking each word's width from consecutive entries of that array through widthspos.
    	 */
    	public void splittext()
    	{
    	    
    	    String[] words=text.split(" ");
    	    StringBuffer result = new StringBuffer();
    	    
    	    for(int i = 0; i < words.length; i++) 
    	    {
    		result.append(words[i]);
    	    }
    	    String newtext=result.toString();
    	    
    	    float[] widths=new float[newtext.length()];
    	    mPaint.getTextWidths(newtext, widths);
    	    float wordwidth=0;
    	    float oldwordwidth=0;
    	    int widthspos=0;
    	    float spacewidth=mPaint.measureText(" "); //measure the space, depends of the paint parameters
    	    String line="";
    	    for(int i = 0; i < words.length; i++) 
    	    {
    		oldwordwidth=wordwidth;
    		for (int j=0;j<words[i].length();j++)
    		{
	    		widthspos++;
	    		wordwidth+=widths[widthspos-1];
    		}
    		
    		// A word that is exactly "\n" closes the current line, keeping the "\n" as its last
    		// word so drawMultiline draws it unjustified.
    		if (words[i].equals("\n"))
    		{
    		    line+=words[i];  		    
    		    lines.add(line);
    		    line="";
    		    wordwidth=0;
    		}
    		else    		
    		if (wordwidth>textwidth)
    		{
    		lines.add(line);    		
    		wordwidth=wordwidth-oldwordwidth;
    		line=words[i]+" ";
    		wordwidth+=spacewidth;	
    		}
    		else
    		{
    		    line+=words[i]+" ";
    		    wordwidth+=spacewidth;	
    		}
    	    }
    	    // The last partial line is always added, so linescount is at least 1 even for empty
    	    // text.
    	    lines.add(line);
    	    linescount=lines.size();
    	}
    	
    	public void drawMultiline(Canvas canvas,int linenum) {	
    		canvas.drawColor(SmartReaderPreferenceActivity.backgroundcolor);
    	    // y is a baseline, so the first line is drawn one line step down, and drawing stops
    	    // once the next baseline would reach textheight.
    	    long y=SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing;
    	    int i=linenum;
    	    while (i<lines.size()&y<textheight)
    	    {
    		String[] words=lines.get(i).split(" ");
    		float wordswidth=0;
    		int lastwordindex=0;
    		if (words.length>0)
    	    {
    		for(int j = 0; j < words.length; j++) 
    		{    		
    		    wordswidth+=mPaint.measureText(words[j]);
    		    lastwordindex=j;
    		}
    		if (words[lastwordindex].equals("\n")) //line ends with a '\n' word: draw it left-aligned
    		{
    		    String buftext="";
	    		    for(int j = 0; j < words.length; j++) 
	    		    buftext+=words[j]+" ";
	    		    canvas.drawText(buftext, 0, y, mPaint);
    		}
    		else
    		{
        		// Other lines are justified: the space left after the word widths is shared
        		// equally between the gaps, so the last word ends at the right edge.
        		float spaceswidth=textwidth-wordswidth;
        		float spacewidth=spaceswidth/(words.length-1);
        		float wordwidth=0;        		
	    		   for(int j = 0; j < words.length; j++) 
	        		{
	        		canvas.drawText(words[j], wordwidth, y, mPaint);
	        		wordwidth+=mPaint.measureText(words[j])+spacewidth; //text width + space equal sizes
	        		}  
	    		}
    	    }    	
    		y+=SmartReaderPreferenceActivity.fontsize+SmartReaderPreferenceActivity.linespacing;
    		i++;
    	    }
    	    // Saves the bookmark after each text draw, so the last visible position survives
    	    // without an explicit save.
    	    SmartReaderPreferenceActivity.saveFileAutoBookmark(mContext); // save bookmark if file
    	}
    	
    	  public int getPagesCount()
    	    {
    		    // Ceiling of lines over lines per page: 40 lines at 8 per page gives 39/8+1=5.
    		    return (int)((linescount-1)/linesperpage)+1;	
    	    }
    	    
    	    public int getCurrentPagesCount(int linenum)
    	    {
    		    return (int)(linenum/linesperpage)+1;	
    	    }
    	    
    	    public float getCurrentPercent(int linenum)
    	    {
    		    // Based on pages, not lines, so the first page never shows 0 and the last page
    		    // shows 100%. With 40 lines at 8 per page there are 5 pages, and scrolY 0 gives
    		    // 1/5, 20%.
    		    return (float)getCurrentPagesCount(linenum)/getPagesCount();	
    	    }

    }
}
