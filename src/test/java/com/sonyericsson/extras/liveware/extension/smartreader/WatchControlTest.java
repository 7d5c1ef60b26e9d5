/*
 * Drives the SmartWatch and SmartWatch 2 controls as a host would, with touches, releases, swipes
 * and keys. The tests then check the static state in SmartReaderPreferenceActivity (filepath,
 * filename, showstate, scrolY), the selected list item, and pixels of the drawn screen. Files come
 * from Watches.file in external storage, and each test starts its own service and control.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browsing, reading and bookmarks through the controls as the service creates them.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchControlTest {

	/**
	 * Forty copies of a 57-character sentence, 2280 characters in all, so a file spans several
	 * pages on either watch.
	 */
	static final byte[] BOOK = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. ".repeat(40).getBytes();
	final String root = Environment.getExternalStorageDirectory().getAbsolutePath();

	// The list of the folder, moved through by swipes and corner presses, opens a folder.
	@Test
	public void browsesFolders() throws Exception
	{
		for (char c = 'a'; c <= 'i'; c++) Watches.file("books/" + c + ".txt", BOOK);
		SmartReaderControlSmartWatch2 control = (SmartReaderControlSmartWatch2) Watches.sw2(Watches.service());
		// A new control starts by listing the storage root.
		assertEquals(root, SmartReaderPreferenceActivity.filepath);

		control.onSwipe(0);
		// The swipe moved the selection from ".." to books, and the release opened it.
		Watches.release(control, 100, 90);
		assertEquals(root + "/books", SmartReaderPreferenceActivity.filepath);

		// Presses on the arrow strip at the bottom right step the selection down. Nine steps from
		// ".." reach i.txt, the tenth and last item.
		for (int i = 0; i < 9; i++) control.onTouch(new ControlTouchEvent(0, 210, 170));
		// A release on an arrow opens nothing.
		Watches.release(control, 210, 170);
		assertEquals(root + "/books/i.txt", control.folderLayout.SelectItem());
		// Ten rows: the list scrolls so the marked row, the last, is on screen, left of the arrows.
		Bitmap screen = control.getScreen();
		assertEquals(220, screen.getWidth());
		// x 190 lies inside the list, left of listwidth 200. A white pixel in the bottom row means
		// the selected row is drawn there, filled with the font colour, so the list has scrolled.
		// The black pixel at the top shows the background behind an unselected row.
		assertEquals(Color.WHITE, screen.getPixel(190, 170));
		assertEquals(Color.BLACK, screen.getPixel(190, 1));
		// A press on the upper arrow steps the selection back up.
		control.onTouch(new ControlTouchEvent(0, 210, 10));
		assertEquals(root + "/books/h.txt", control.folderLayout.SelectItem());
	}

	// On the SmartWatch: a file opens as justified pages that taps and swipes turn.
	@Test
	public void readsAFile() throws Exception
	{
		String path = Watches.file("book.txt", BOOK);
		SmartReaderControlSmartWatch control = (SmartReaderControlSmartWatch) Watches.sw(Watches.service());
		control.onSwipe(0);
		// On the 128-pixel SmartWatch, a release at 50,60 opens the file that the swipe selected,
		// at scrolY 0.
		Watches.release(control, 50, 60);
		assertEquals(SmartReaderControlSmartWatch.SHOW_TEXT, SmartReaderPreferenceActivity.showstate);
		assertEquals(path, SmartReaderPreferenceActivity.filename);
		assertEquals(0, SmartReaderPreferenceActivity.scrolY);

		// Every line fits the width, and a full line reaches the right edge.
		for (String line : control.textToCanvas.lines) assertTrue(line, control.textToCanvas.mPaint.measureText(line.trim()) <= 128);
		// Some pixel that isn't black in the last 8 columns of the first text line shows
		// justification stretched it to the edge.
		assertTrue(hasInk(control.getScreen(), 120, 128, 0, 14));

		int page = (int) control.textToCanvas.linesperpage;
		// A release low on the screen turns one page forward, a swipe another. The release high up
		// and the swipe the other way then bring scrolY back to 0.
		Watches.release(control, 50, 100);
		assertEquals(page, SmartReaderPreferenceActivity.scrolY);
		control.onSwipe(0);
		assertEquals(2 * page, SmartReaderPreferenceActivity.scrolY);
		Watches.release(control, 50, 20);
		control.onSwipe(1);
		assertEquals(0, SmartReaderPreferenceActivity.scrolY);

		control.onSwipe(3);
		// The swipe in direction 3 leaves the text for the list.
		assertEquals(SmartReaderControlSmartWatch.SHOW_FILES, SmartReaderPreferenceActivity.showstate);
	}

	// On the SmartWatch 2: the back key leaves the text, then asks the host to stop.
	@Test
	public void backKeyLeavesTextThenStops() throws Exception
	{
		Watches.file("book.txt", BOOK);
		ControlExtension control = Watches.sw2(Watches.service());
		control.onSwipe(0);
		Watches.release(control, 100, 90);
		control.onKey(1, 7, 0);
		assertEquals(SmartReaderControlSmartWatch2.SHOW_FILES, SmartReaderPreferenceActivity.showstate);
		// The first key press only leaves the text; stopping is asked for only by a press made
		// while the list is shown.
		assertFalse(control.isStopRequested());
		control.onKey(1, 7, 0);
		assertTrue(control.isStopRequested());
	}

	// Each file keeps its page, and a new control reopens the last one there.
	@Test
	public void resumesWhereReadingStopped() throws Exception
	{
		String a = Watches.file("a.txt", BOOK);
		Watches.file("b.txt", BOOK);
		SmartReaderExtensionService service = Watches.service();
		ControlExtension control = Watches.sw2(service);
		control.onSwipe(0);
		Watches.release(control, 100, 90);
		// A second swipe turns a page, so a.txt is left with a non-zero scrolY.
		control.onSwipe(0);
		int page = SmartReaderPreferenceActivity.scrolY;
		assertTrue(page > 0);

		control.onSwipe(3);
		// Back in the list, this swipe moves the selection to b.txt, which opens at 0. The swipe
		// in direction 1 below goes back to a.txt, which reopens at its own page.
		control.onSwipe(0);
		Watches.release(control, 100, 90);
		assertEquals(0, SmartReaderPreferenceActivity.scrolY);
		control.onSwipe(3);
		control.onSwipe(1);
		Watches.release(control, 100, 90);
		assertEquals(page, SmartReaderPreferenceActivity.scrolY);

		control.onPause();
		control.onStop();
		control.onDestroy();
		// Clearing the fields first proves the new control takes the file and page from saved
		// state, not from leftovers.
		SmartReaderPreferenceActivity.filename = "";
		SmartReaderPreferenceActivity.scrolY = 0;
		Watches.sw2(service);
		assertEquals(SmartReaderControlSmartWatch2.SHOW_TEXT, SmartReaderPreferenceActivity.showstate);
		assertEquals(a, SmartReaderPreferenceActivity.filename);
		assertEquals(page, SmartReaderPreferenceActivity.scrolY);
	}

	// A new control lists the last folder, or the default one when that is not remembered.
	@Test
	public void newControlListsLastOrDefaultFolder() throws Exception
	{
		Watches.file("books/a.txt", BOOK);
		SmartReaderExtensionService service = Watches.service();
		ControlExtension control = Watches.sw(service);
		control.onSwipe(0);
		Watches.release(control, 50, 60);
		control.onDestroy();
		// Remembering the last folder is on here, so the new control lists books, where a.txt was
		// opened.
		Watches.sw(service);
		assertEquals(root + "/books", SmartReaderPreferenceActivity.filepath);

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("REMEMBERLASTFOLDER", false).putString("DEFOULTPATH", root + "/default").commit();
		Watches.sw(service);
		assertEquals(root + "/default", SmartReaderPreferenceActivity.filepath);
	}

	/**
	 * True when any pixel in the half-open rectangle isn't black; it relies on a black background.
	 */
	static boolean hasInk(Bitmap bitmap, int left, int right, int top, int bottom)
	{
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (bitmap.getPixel(x, y) != Color.BLACK) return true;
		return false;
	}
}
