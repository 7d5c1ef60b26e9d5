/*
 * Each test gets a new SmartReaderPreferenceActivity set up by Robolectric and drives its
 * preferences directly, with Watches supplying files, the service and controls. The first test
 * follows a changed setting to a SmartWatch 2 control that is showing text. The second clicks
 * through the folder dialog to the saved path. The third reads the intents that the two links
 * start.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The settings, the default folder and the market links through the settings screen as Android
 * creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartReaderPreferenceActivityTest {

	final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * A field initialiser, so JUnit's new instance per test gives each test its own activity.
	 */
	final SmartReaderPreferenceActivity activity = Robolectric.setupActivity(SmartReaderPreferenceActivity.class);

	// Every setting has its preference, and a changed font size redraws a SmartWatch 2.
	@Test
	public void settingsReachAResumedWatch() throws Exception
	{
		// findPreference returns null for an unknown key; passing the key as the message names the
		// one missing.
		for (String key : new String[] {"FONTSIZE", "LINESPACING", "FONTCOLOR", "BACKGROUNDCOLOR", "OPENUNSUPPORT", "FONTANTIALIASING",
				"SCREENSTATE", "DEFOULFOLDER", "REMEMBERLASTFOLDER", "WORDWRAP", "INTENDITION", "INFOBAR", "MYAPPSLINK", "rateapp"})
			assertNotNull(key, activity.findPreference(key));
		ListPreference charset = (ListPreference) activity.findPreference("CHARSET");
		assertEquals("Auto", charset.getEntries()[0]);
		assertTrue(Arrays.asList(charset.getEntryValues()).contains("windows-1251"));
		// The summary shows the stored charset from the start.
		assertEquals("Auto", charset.getSummary());

		Watches.file("book.txt", WatchControlTest.BOOK);
		SmartReaderControlSmartWatch2 control = (SmartReaderControlSmartWatch2) Watches.sw2(Watches.service());
		// The swipe and a release mid-screen open book.txt, as the SHOW_TEXT check below confirms.
		control.onSwipe(0);
		Watches.release(control, 100, 90);
		// 11 is the size before the change, so reaching 16 shows the new value got to the live
		// control's paint.
		assertEquals(11, control.textToCanvas.mPaint.getTextSize(), 0);
		((ListPreference) activity.findPreference("FONTSIZE")).setValue("16");
		assertEquals(16, control.textToCanvas.mPaint.getTextSize(), 0);
		assertEquals(SmartReaderControlSmartWatch2.SHOW_TEXT, SmartReaderPreferenceActivity.showstate);

		// The colour preference saves an int, and refuses text that is no colour.
		ColorPreference fontcolor = (ColorPreference) activity.findPreference("FONTCOLOR");
		fontcolor.setText("#FF0000");
		// The second text is refused, so the saved int and the summary still hold red.
		fontcolor.setText("red-ish");
		// Color.parseColor("#FF0000") gives Color.RED, and that int is what is saved.
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(activity).getInt("FONTCOLOR", 0));
		assertEquals("#FF0000", fontcolor.getSummary());
		// The font colour also reached the live control's paint.
		assertEquals(Color.RED, control.textToCanvas.mPaint.getColor());
	}

	// The folder dialog picks the default folder, which is saved and shown.
	@Test
	public void choosesTheDefaultFolder() throws Exception
	{
		Watches.file("books/a.txt", new byte[0]);
		Preference folder = activity.findPreference("DEFOULFOLDER");
		// The click listener is called directly, as a tap would call it.
		folder.getOnPreferenceClickListener().onPreferenceClick(folder);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root, shadowOf(dialog).getTitle());
		// Item 0 is "..", so item 1 is the books folder.
		shadowOf(dialog).clickOnItem(1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root + "/books", shadowOf(dialog).getTitle());
		// In the books folder, item 0 is ".." and item 1 the only file.
		assertEquals("a.txt", dialog.getListView().getAdapter().getItem(1));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button click reaches its listener through a message on the main looper, so the
		// looper is run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// The chosen folder is saved under DEFOULTPATH, a key other than the preference's own
		// DEFOULFOLDER.
		assertEquals(root + "/books", PreferenceManager.getDefaultSharedPreferences(activity).getString("DEFOULTPATH", ""));
		assertEquals(root + "/books", folder.getSummary());
	}

	// The two links open the market.
	@Test
	public void linksOpenTheMarket()
	{
		Preference myapps = activity.findPreference("MYAPPSLINK");
		myapps.getOnPreferenceClickListener().onPreferenceClick(myapps);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The "more apps" link searches the market.
		assertEquals("market://search?q=smartwatch+Sample+Developer", intent.getDataString());

		Preference rate = activity.findPreference("rateapp");
		rate.getOnPreferenceClickListener().onPreferenceClick(rate);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rating link opens this package's market page.
		assertEquals("market://details?id=com.sonyericsson.extras.liveware.extension.smartreader", intent.getDataString());
	}
}
