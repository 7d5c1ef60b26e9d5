/*
 * Registers the reader extension and builds the control each host asks for. A SmartWatch 2 control
 * is made when the helper detects that API and screen; otherwise a SmartReaderControlSmartWatch is
 * made if any display of the host's devices has that control's size. Each new control is also
 * stored in the matching static field, replacing any earlier one. A host matching neither case
 * gets an IllegalArgumentException.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.os.Handler;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.List;

public class SmartReaderExtensionService extends ExtensionService {

	public static final String LOG_TAG = "SmartReaderControlExtension";
	public static final String EXTENSION_KEY = "com.sonyericsson.extras.liveware.extension.smartreader.key";
	public static SmartReaderControlSmartWatch smartReaderControlSmartWatch;
	public static SmartReaderControlSmartWatch2 smartReaderControlSmartWatch2;
	
    public SmartReaderExtensionService() {
        super(EXTENSION_KEY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "SmartReaderControlService: onCreate");
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new SmartReaderRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        // The base class reads this to decide whether the service keeps running while a host is
        // connected.
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
    	
    	boolean smartWatch2API = DeviceInfoHelper.isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);
    	
        if (smartWatch2API) {
        	// The handler is made on the calling thread's looper; the control's constructor
        	// rejects only null.
        	smartReaderControlSmartWatch2 = new SmartReaderControlSmartWatch2(hostAppPackageName, this, new Handler());
        	return smartReaderControlSmartWatch2;
        } else {
    		int controlSWWidth = SmartReaderControlSmartWatch.getSupportedControlWidth(this);
    		int controlSWHeight = SmartReaderControlSmartWatch.getSupportedControlHeight(this);
    		List<DeviceInfo> deviceInfos = RegistrationAdapter.getHostApplication(this, hostAppPackageName).getDevices();
    		// The first display, over all devices, whose size equals the control's size decides;
    		// later ones are not checked.
    		for (DeviceInfo d : deviceInfos) {
    			List<DisplayInfo> displays = d.getDisplays();
    			for (DisplayInfo sd : displays) {
    				if (sd.sizeEquals(controlSWWidth, controlSWHeight)) {
    					smartReaderControlSmartWatch = new SmartReaderControlSmartWatch(hostAppPackageName, this, new Handler());
    					return smartReaderControlSmartWatch;
    				}
    			}
    		}
    	}
    
        // Reached when the host has no display matching the first watch's control size.
        throw new IllegalArgumentException("No control for: " + hostAppPackageName);
    	
    }
}
