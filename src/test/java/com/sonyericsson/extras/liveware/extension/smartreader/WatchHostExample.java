/*
 * A single Robolectric test that works as a runnable harness. System properties choose the watch,
 * the books, the events and the output folder. Everything reaches the app through host-side calls
 * only: createControlExtension, the ControlExtension callbacks, and a settings activity opened by
 * the class name from the registration. The loop keeps one current control, replaced on restart,
 * and one settings activity, which any set event needs to have been opened first.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: plays the watch host's part under Robolectric. It copies -Dbooks into the phone's
 * external storage, creates the service, declares the host's watch (-Dwatch: sw2, sw, or anything
 * else for a display that fits neither), creates its control and plays -Devents, comma separated:
 * touch X Y ACTION, swipe DIR, key ACTION CODE, pause, resume, restart, settings, set KEY VALUE.
 * After each event the watch screen goes to a numbered PNG in -Dshots.
 *
 *   mvn -q test -Dtest=WatchHostExample -Dwatch=sw2 -Dbooks=DIR -Devents="swipe 0,touch 110 90 2" -Dshots=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHostExample {

	@Test
	public void run() throws Exception
	{
		String watch = System.getProperty("watch", "sw2");
		File shots = new File(System.getProperty("shots", "target/shots"));
		// Created up front because FileOutputStream does not create missing folders.
		shots.mkdirs();
		// The folder's contents land directly in the storage root, not under the folder's own
		// name.
		if (System.getProperty("books") != null) copy(new File(System.getProperty("books")), Environment.getExternalStorageDirectory());

		SmartReaderExtensionService service = Watches.service();
		RegistrationInformation registration = WatchHost.getRegistration(SmartReaderExtensionService.EXTENSION_KEY);
		System.out.println("registered: " + registration.getExtensionName() + ", key " + registration.getExtensionKey()
				+ ", configuration " + registration.getConfigurationActivity() + " \"" + registration.getConfigurationText()
				+ "\", icon 0x" + Integer.toHexString(registration.getIconResource()));

		String host = "host." + watch;
		// Each array holds width, height and the third argument of Watches.declare. A display that
		// fits neither watch makes createControlExtension throw, as the service test shows.
		int[] display = watch.equals("sw2") ? new int[] {220, 176, 2} : watch.equals("sw") ? new int[] {128, 128, 1} : new int[] {96, 64, 1};
		Watches.declare(host, display[0], display[1], display[2]);
		ControlExtension control;
		try
		{
			control = service.createControlExtension(host);
		} catch (IllegalArgumentException e)
		{
			System.out.println("refused: " + e.getMessage());
			// Returns quietly, so the run still passes and only prints the refusal.
			return;
		}
		// Watches.start returns the control it is given, which the restart case relies on.
		Watches.start(control);
		write(control.getScreen(), new File(shots, "00.png"));

		PreferenceActivity settings = null;
		int n = 0;
		for (String event : System.getProperty("events", "").split(","))
		{
			// Splits on runs of spaces. An empty -Devents or a trailing comma gives an empty a[0],
			// which is skipped without a screenshot and without counting.
			String[] a = event.trim().split(" +");
			if (a[0].isEmpty()) continue;
			switch (a[0])
			{
			// ControlTouchEvent takes the action first, then x and y, so "touch 110 90 2" is
			// action 2 at (110, 90).
			case "touch": control.onTouch(new ControlTouchEvent(Integer.parseInt(a[3]), Integer.parseInt(a[1]), Integer.parseInt(a[2]))); break;
			case "swipe": control.onSwipe(Integer.parseInt(a[1])); break;
			case "key": control.onKey(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0); break;
			case "pause": control.onPause(); break;
			case "resume": control.onResume(); break;
			// Same order as the tests: pause, stop, destroy, then a new control from the same
			// service and host, so only saved state carries over.
			case "restart":
				control.onPause();
				control.onStop();
				control.onDestroy();
				control = Watches.start(service.createControlExtension(host));
				break;
			case "settings":
				// The activity class comes from the registration, so the harness opens whatever
				// screen the extension registered; setup takes it through create, start and
				// resume.
				settings = (PreferenceActivity) Robolectric.buildActivity(Class.forName(registration.getConfigurationActivity()).asSubclass(Activity.class)).setup().get();
				PreferenceScreen screen = settings.getPreferenceScreen();
				for (int i = 0; i < screen.getPreferenceCount(); i++)
				{
					Preference p = screen.getPreference(i);
					System.out.println("  " + p.getKey() + ": " + p.getTitle() + " [" + p.getSummary() + "]");
				}
				View decor = settings.getWindow().getDecorView();
				Bitmap page = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(page));
				// Named after the number this event is about to get, with a suffix so it does not
				// clash with the watch screenshot.
				write(page, new File(shots, String.format("%02d-settings.png", n + 1)));
				break;
			case "set":
				// Any preference that is neither a list nor a checkbox is set as an
				// EditTextPreference, which includes ColorPreference, so a colour goes through its
				// check.
				Preference p = settings.findPreference(a[1]);
				if (p instanceof ListPreference) ((ListPreference) p).setValue(a[2]);
				else if (p instanceof CheckBoxPreference) ((CheckBoxPreference) p).setChecked(Boolean.parseBoolean(a[2]));
				else ((EditTextPreference) p).setText(a[2]);
				break;
			// An unknown event throws and fails the run.
			default: throw new IllegalArgumentException("unknown event: " + event);
			}
			n++;
			// After every event, settings included, the watch screen is saved as a two-digit
			// numbered PNG.
			write(control.getScreen(), new File(shots, String.format("%02d.png", n)));
			System.out.println(n + " " + event.trim() + ": showstate " + SmartReaderPreferenceActivity.showstate + ", filename "
					+ SmartReaderPreferenceActivity.filename + ", scrolY " + SmartReaderPreferenceActivity.scrolY
					+ (control.isStopRequested() ? ", stop requested" : ""));
		}
	}

	static void copy(File from, File to) throws IOException
	{
		if (from.isDirectory())
		{
			to.mkdirs();
			// Folders are recreated and walked recursively; files go through the else branch.
			for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
		} else
		{
			// An existing file at the target is replaced.
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void write(Bitmap bitmap, File file) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
