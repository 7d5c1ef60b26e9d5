/*
 * Supplies the extension's registration details. The name and configuration text come from string
 * resources through the context, the key from SmartReaderExtensionService, the settings screen as
 * a class name, and the icon as a drawable id.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * What the extension hands the watch host when it registers.
 */
public class SmartReaderRegistrationInformation extends RegistrationInformation {

	final Context mContext;

	public SmartReaderRegistrationInformation(Context context)
	{
		mContext = context;
	}

	@Override
	public String getExtensionName()
	{
		return mContext.getString(R.string.extension_name);
	}

	@Override
	public String getExtensionKey()
	{
		return SmartReaderExtensionService.EXTENSION_KEY;
	}

	@Override
	public String getConfigurationActivity()
	{
		// The host receives only this class name, so it must name an activity declared by the app.
		return SmartReaderPreferenceActivity.class.getName();
	}

	@Override
	public String getConfigurationText()
	{
		return mContext.getString(R.string.configuration_text);
	}

	@Override
	public int getIconResource()
	{
		return R.drawable.icon;
	}
}
