/*
 * Checks SmartReaderExtensionService through the WatchHost and Watches test helpers. Creating the
 * service registers its details under EXTENSION_KEY. createControlExtension then picks the control
 * class from the host's declared watch, keeps it in a static field of the service, and throws for
 * a display that fits neither watch.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartReaderExtensionServiceTest {

	// The service registers with the host when Android creates it.
	@Test
	public void registersWithTheHost()
	{
		Watches.service();
		RegistrationInformation registration = WatchHost.getRegistration(SmartReaderExtensionService.EXTENSION_KEY);
		// The name and configuration text come from the extension_name and configuration_text
		// string resources.
		assertEquals("Text reader", registration.getExtensionName());
		assertEquals(SmartReaderExtensionService.EXTENSION_KEY, registration.getExtensionKey());
		assertEquals(SmartReaderPreferenceActivity.class.getName(), registration.getConfigurationActivity());
		assertEquals("Reader settings", registration.getConfigurationText());
		assertEquals(R.drawable.icon, registration.getIconResource());
	}

	// Each host gets the control for its watch, or none.
	@Test
	public void givesEachWatchItsControl()
	{
		SmartReaderExtensionService service = Watches.service();
		ControlExtension control = Watches.sw2(service);
		assertTrue(control instanceof SmartReaderControlSmartWatch2);
		// assertSame shows the static field holds the very control that was returned, not another
		// one.
		assertSame(control, SmartReaderExtensionService.smartReaderControlSmartWatch2);

		control = Watches.sw(service);
		assertTrue(control instanceof SmartReaderControlSmartWatch);
		assertSame(control, SmartReaderExtensionService.smartReaderControlSmartWatch);

		// A 96 by 64 display matches neither watch, so the service throws an
		// IllegalArgumentException that names the host.
		Watches.declare("host.other", 96, 64, 1);
		try
		{
			service.createControlExtension("host.other");
			fail();
		} catch (IllegalArgumentException e)
		{
			assertEquals("No control for: host.other", e.getMessage());
		}
	}
}
