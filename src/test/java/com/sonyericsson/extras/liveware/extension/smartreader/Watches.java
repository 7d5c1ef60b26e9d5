/*
 * Sets up the watch side for the SmartReader tests: a fresh service with its static controls
 * cleared, a host package declared with one watch of a given screen size and control API version,
 * controls created for that host and brought through start and resume, release touches, and files
 * written to external storage. sw2 and sw always declare their host before asking the service for
 * a control.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.os.Environment;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The watch host's part for the tests and WatchHostExample: the service as Android creates it,
 * a host with one watch, files on the phone's external storage.
 */
class Watches {

	static SmartReaderExtensionService service()
	{
		// The app keeps its last controls in static fields, which outlive a test.
		SmartReaderExtensionService.smartReaderControlSmartWatch = null;
		SmartReaderExtensionService.smartReaderControlSmartWatch2 = null;
		// setupService creates the service and runs onCreate, which in the stub base class
		// registers the extension with WatchHost.
		return Robolectric.setupService(SmartReaderExtensionService.class);
	}

	static void declare(String host, int width, int height, int controlApiVersion)
	{
		// Each host gets exactly one device with one display; declaring the same package again
		// replaces the earlier entry, since WatchHost keeps one per package in a map.
		WatchHost.declareHost(host, new HostApplicationInfo(controlApiVersion,
				Collections.singletonList(new DeviceInfo(Collections.singletonList(new DisplayInfo(width, height))))));
	}

	/** A SmartWatch 2 host's control, started and resumed. */
	static ControlExtension sw2(SmartReaderExtensionService service)
	{
		// 220x176 at API 2 passes both checks in DeviceInfoHelper, so this host counts as a
		// SmartWatch 2.
		declare("host.sw2", 220, 176, 2);
		return start(service.createControlExtension("host.sw2"));
	}

	/** A SmartWatch host's control, started and resumed. */
	static ControlExtension sw(SmartReaderExtensionService service)
	{
		// API 1 alone makes DeviceInfoHelper answer false, before any display size is looked at.
		declare("host.sw", 128, 128, 1);
		return start(service.createControlExtension("host.sw"));
	}

	static ControlExtension start(ControlExtension control)
	{
		// Start comes before resume, so the control is resumed before a test touches it.
		control.onStart();
		control.onResume();
		return control;
	}

	static void release(ControlExtension control, int x, int y)
	{
		// A single event with action 2 is sent, with no press before it.
		control.onTouch(new ControlTouchEvent(2, x, y));
	}

	/** Writes a file under the external storage and returns its full path. */
	static String file(String path, byte[] content) throws IOException
	{
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// Creates missing parent folders so nested paths work; mkdirs returning false for existing
		// folders is ignored.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		// The path is the external storage folder joined with the given relative path.
		return file.getPath();
	}
}
