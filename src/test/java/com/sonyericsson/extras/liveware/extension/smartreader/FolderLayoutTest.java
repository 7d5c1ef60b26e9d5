/*
 * Runs FolderLayout against real files in Robolectric's external storage. The tests check the
 * listing order and filter, relisting when filepath or openunsupport change, word wrap and
 * indention, charset choice, and the text returned for a missing file. setUp reloads the saved
 * settings into the static fields before each test.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The rules of the watch's folder list and file text that browsing and reading rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderLayoutTest {

	final Context context = RuntimeEnvironment.getApplication();
	final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	FolderLayout folderLayout;

	@Before
	public void setUp()
	{
		SmartReaderPreferenceActivity.loadPrefs(context);
		folderLayout = new FolderLayout(context);
	}

	@Test
	public void listsParentFoldersThenTextFiles() throws Exception
	{
		Watches.file("dir/b.txt", new byte[0]);
		Watches.file("dir/A.TXT", new byte[0]);
		Watches.file("dir/c.jpg", new byte[0]);
		Watches.file("dir/z/x.txt", new byte[0]);
		folderLayout.setDir(root + "/dir");
		// The selection starts at index 0, the parent, which here is root itself.
		assertEquals(root, folderLayout.SelectItem());
		assertTrue(folderLayout.SelectItemIsDir());
		folderLayout.setPrevSelected();
		assertEquals(root, folderLayout.SelectItem());
		// z comes first as the only folder, then A.TXT before b.txt by case-insensitive order, and
		// c.jpg is left out. The repeated b.txt shows that the next step stops on the last item.
		String[] expected = {root + "/dir/z", root + "/dir/A.TXT", root + "/dir/b.txt", root + "/dir/b.txt"};
		for (String item : expected)
		{
			folderLayout.setNextSelected();
			assertEquals(item, folderLayout.SelectItem());
		}
		assertFalse(folderLayout.SelectItemIsDir());

		// Every file with openunsupport; the list is read again when filepath changes.
		SmartReaderPreferenceActivity.openunsupport = true;
		// setDir relists the same path, so c.jpg now joins as the fifth item, after the parent, z,
		// A.TXT and b.txt.
		folderLayout.setDir(root + "/dir");
		for (int i = 0; i < 4; i++) folderLayout.setNextSelected();
		assertEquals(root + "/dir/c.jpg", folderLayout.SelectItem());
		// Setting filepath directly is enough: the next call relists z, whose parent is dir.
		SmartReaderPreferenceActivity.filepath = root + "/dir/z";
		assertEquals(root + "/dir", folderLayout.SelectItem());

		// A folder that can't be listed shows just "..".
		folderLayout.setDir(root + "/missing");
		// The parent is the only item, so the next step stays on it.
		folderLayout.setNextSelected();
		assertEquals(root, folderLayout.SelectItem());
	}

	@Test
	public void wordWrapAndIndention() throws Exception
	{
		String path = Watches.file("t.txt", "One\r\ntwo\n\nThree\n four\n".getBytes());
		// The expected text shows the settings as loaded: lines are joined as with
		// WORDWRAP_INTELLIGENT, with no indention, and "\r\n" is treated like "\n".
		assertEquals("One two \n Three \n  four \n ", folderLayout.getFileText(path));

		// getFileText reads these through getWordWrap and getIndention on each call. The expected
		// text shows that with "1" every line break ends a paragraph, and that "2" gives two
		// spaces.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("WORDWRAP", "1").putString("INTENDITION", "2").commit();
		assertEquals("  One \n   two \n    \n   Three \n    four \n   ", folderLayout.getFileText(path));
	}

	@Test
	public void decodesWithTheChosenOrDetectedCharset() throws Exception
	{
		String text = "Все смешалось в доме Облонских.";
		// No charset has been chosen, so detection must recognise the windows-1251 bytes.
		assertEquals(text, folderLayout.getFileText(Watches.file("cp1251.txt", text.getBytes("windows-1251"))));
		String utf8 = Watches.file("utf8.txt", "café".getBytes("UTF-8"));
		assertEquals("café", folderLayout.getFileText(utf8));
		SmartReaderPreferenceActivity.charset = "ISO-8859-1";
		// ISO-8859-1 turns each UTF-8 byte into its own character, so the two bytes of "é" become
		// "Ã©".
		assertEquals("cafÃ©", folderLayout.getFileText(utf8));
	}

	@Test
	public void unreadableFileGivesTheError()
	{
		String path = root + "/gone.txt";
		assertTrue(folderLayout.getFileText(path).contains(path));
		// Confirms the file really is absent, so the text checked above is the error.
		assertFalse(new File(path).exists());
	}
}
