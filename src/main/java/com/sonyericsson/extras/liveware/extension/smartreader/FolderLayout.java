/*
 * Keeps a listing of the folder named by the shared static SmartReaderPreferenceActivity.filepath,
 * draws it as a bitmap for either watch, and turns a chosen file into one string for TextToCanvas.
 * Every method that reads the list calls readDir first. readDir relists only when filepath differs
 * from listedpath, so another class can change filepath and the next call picks the change up,
 * with the selection back on the first row. Colours, antialiasing, charset, indention and word
 * wrap all come from SmartReaderPreferenceActivity's settings.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The file side of both watch controls: the list of the folder SmartReaderPreferenceActivity.filepath
 * and the text of a file, prepared for TextToCanvas.
 */
class FolderLayout {

	Context mContext;
	// The folder the items were read from; they are read again when filepath changes.
	String listedpath = null;
	ArrayList<File> items = new ArrayList<File>();
	boolean hasparent = false;
	/**
	 * Index into items, reset to 0 on every relist and kept within 0 to size-1 by the next and
	 * previous steps.
	 */
	int selected = 0;

	FolderLayout(Context context)
	{
		mContext = context;
	}

	void setDir(String path)
	{
		SmartReaderPreferenceActivity.filepath = path;
		// Clearing listedpath makes readDir relist even when the path equals the folder already
		// shown, so new files or a changed openunsupport show up.
		listedpath = null;
		readDir();
	}

	/**
	 * Lists filepath when it has changed: ".." first when there is a parent, then the folders,
	 * then the .txt files (every file with openunsupport), each group by name.
	 */
	private void readDir()
	{
		if (SmartReaderPreferenceActivity.filepath.equals(listedpath)) return;
		listedpath = SmartReaderPreferenceActivity.filepath;
		selected = 0;
		items.clear();
		// Made absolute so that a relative filepath still has a parent to go up to.
		File dir = new File(listedpath).getAbsoluteFile();
		hasparent = dir.getParentFile() != null;
		if (hasparent) items.add(dir.getParentFile());
		File[] files = dir.listFiles();
		// A folder that can't be listed keeps only its parent, or no items at all when there is no
		// parent.
		if (files == null) return;
		Arrays.sort(files, new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				// Folders sort before files, then names compare ignoring case, so "A.TXT" comes
				// before "b.txt".
				if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		for (File f : files)
		{
			// A folder always passes; ".txt" is matched after lowercasing, so "A.TXT" counts too.
			if (f.isDirectory() | SmartReaderPreferenceActivity.openunsupport | f.getName().toLowerCase().endsWith(".txt"))
				items.add(f);
		}
	}

	void setNextSelected()
	{
		readDir();
		// Stops on the last item, so repeated calls stay there instead of wrapping.
		if (selected < items.size()-1) selected++;
	}

	void setPrevSelected()
	{
		readDir();
		if (selected > 0) selected--;
	}

	boolean SelectItemIsDir()
	{
		readDir();
		// With no items at all this gives false rather than indexing an empty list.
		return items.size() > 0 && items.get(selected).isDirectory();
	}

	/**
	 * The full path of the selected item; ".." gives the parent's path.
	 */
	String SelectItem()
	{
		readDir();
		// With no items the listed folder's own path is returned.
		return items.size() > 0 ? items.get(selected).getPath() : listedpath;
	}

	Bitmap getBitmap()
	{
		return drawList(SmartReaderControlSmartWatch.getSupportedControlWidth(mContext), SmartReaderControlSmartWatch.getSupportedControlHeight(mContext),
				111, 16, R.drawable.folder_icon, R.drawable.file_icon);
	}

	Bitmap getBitmapSW2()
	{
		return drawList(SmartReaderControlSmartWatch2.getSupportedControlWidth(mContext), SmartReaderControlSmartWatch2.getSupportedControlHeight(mContext),
				200, 22, R.drawable.folder_icon_20x20, R.drawable.file_icon_20x20);
	}

	/**
	 * One row per item, icon and name, the selected row drawn in inverted colours. Rows scroll so
	 * the selection stays on screen; nothing is drawn right of listwidth, where the arrows go.
	 */
	private Bitmap drawList(int width, int height, int listwidth, int rowheight, int foldericon, int fileicon)
	{
		readDir();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(SmartReaderPreferenceActivity.backgroundcolor);
		// Clipping stops long names from running into the strip right of listwidth.
		canvas.clipRect(0, 0, listwidth, height);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inScaled false decodes the icons at their pixel size instead of scaling them to the
		// screen density.
		opt.inScaled = false;
		Bitmap folder = BitmapFactory.decodeResource(mContext.getResources(), foldericon, opt);
		Bitmap file = BitmapFactory.decodeResource(mContext.getResources(), fileicon, opt);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(SmartReaderPreferenceActivity.fontantialiasing);
		// Text is 4 pixels smaller than a row, and its baseline sits 5 pixels above the row's
		// bottom edge.
		mPaint.setTextSize(rowheight-4);
		int rows = height/rowheight;
		// For example, a height of 176 with rows 22 high gives 8 rows; with selected at 9, first
		// is 2, so items 2 to 9 are drawn and the selection is in the bottom row.
		int first = Math.max(0, selected-rows+1);
		for (int i = first; i < items.size() & i < first+rows; i++)
		{
			int top = (i-first)*rowheight;
			mPaint.setColor(SmartReaderPreferenceActivity.fontcolor);
			if (i == selected)
			{
				// The selected row is filled with the font colour and its text is then drawn in
				// the background colour.
				canvas.drawRect(0, top, listwidth, top+rowheight, mPaint);
				mPaint.setColor(SmartReaderPreferenceActivity.backgroundcolor);
			}
			Bitmap icon = items.get(i).isDirectory() ? folder : file;
			// The icon is centred vertically: (rowheight - icon height) / 2 from the row's top.
			canvas.drawBitmap(icon, 1, top+(rowheight-icon.getHeight())/2, null);
			// Item 0 is the parent only when hasparent is true, so only then is it labelled "..".
			String name = (i == 0 & hasparent) ? ".." : items.get(i).getName();
			canvas.drawText(name, icon.getWidth()+3, top+rowheight-5, mPaint);
		}
		return bitmap;
	}

	/**
	 * The file decoded with the chosen charset ("Auto" detects it, UTF-8 when nothing is found).
	 * A paragraph end becomes the word "\n" that TextToCanvas breaks lines at, and each paragraph
	 * starts with the chosen indention. With WORDWRAP_INTELLIGENT a line break ends a paragraph
	 * only before an empty line or one starting with a space or tab; other lines are joined.
	 * A file that can't be read gives the error's message.
	 */
	String getFileText(String path)
	{
		try
		{
			File file = new File(path);
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try
			{
				// readFully fills exactly file.length() bytes and throws if the file is shorter,
				// which the catch below turns into the returned text.
				in.readFully(bytes);
			} finally
			{
				in.close();
			}

			Charset cs;
			if (SmartReaderPreferenceActivity.charset.equals("Auto"))
			{
				UniversalDetector detector = new UniversalDetector(null);
				detector.handleData(bytes, 0, bytes.length);
				detector.dataEnd();
				String detected = detector.getDetectedCharset();
				// The detector gives null when the bytes don't settle on a charset, for example an
				// empty file, and then UTF-8 is used.
				cs = Charset.forName(detected == null ? "UTF-8" : detected);
			} else
			{
				// An unknown charset name throws, and the catch returns that error as the text.
				cs = Charset.forName(SmartReaderPreferenceActivity.charset);
			}

			String indention = "";
			for (int i = 0; i < SmartReaderPreferenceActivity.getIndention(mContext); i++) indention += " ";
			boolean intelligent = SmartReaderPreferenceActivity.getWordWrap(mContext) == SmartReaderPreferenceActivity.WORDWRAP_INTELLIGENT;

			// Dropping "\r" first makes CRLF and LF files split alike. The limit -1 keeps trailing
			// empty strings, so a file ending in "\n" gives a last empty line and the text ends
			// with " \n " and the indention.
			String[] lines = new String(bytes, cs).replace("\r", "").split("\n", -1);
			StringBuilder text = new StringBuilder(indention);
			for (int i = 0; i < lines.length; i++)
			{
				text.append(lines[i]);
				if (i == lines.length-1) break;
				String next = lines[i+1];
				// Example with no indention: "One\ntwo\n\nThree\n four\n" joins One and two with a
				// space. It breaks before the empty line, before "Three" because the empty line
				// ends, before " four", and before the final empty line, giving "One two \n Three
				// \n  four \n ".
				if (!intelligent || next.length() == 0 || next.startsWith(" ") || next.startsWith("\t"))
				{
					text.append(" \n ").append(indention);
				} else if (lines[i].length() > 0)
				{
					// An empty line followed by a plain line adds nothing, so the blank line only
					// ends the paragraph.
					text.append(" ");
				}
			}
			return text.toString();
		} catch (Exception e)
		{
			// toString gives the exception class and message; for a missing file that message
			// includes the path.
			return e.toString();
		}
	}
}
