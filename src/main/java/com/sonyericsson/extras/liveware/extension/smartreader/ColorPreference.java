/*
 * Lets the user edit a colour as text while the preference keeps an int. setText refuses text that
 * Color.parseColor rejects, persistString saves the parsed int, and getPersistedString turns the
 * saved int back into text for the edit box.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.content.Context;
import android.graphics.Color;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * A colour typed as #RRGGBB and saved as an int, as loadPrefs reads FONTCOLOR and
 * BACKGROUNDCOLOR. Text that is no colour is refused and the colour stays.
 */
public class ColorPreference extends EditTextPreference {

	public ColorPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setText(String text)
	{
		try
		{
			Color.parseColor(text);
		} catch (IllegalArgumentException e)
		{
			// Returning before super.setText means refused text is neither persisted nor put in
			// the summary.
			return;
		}
		super.setText(text);
		setSummary(text);
	}

	@Override
	protected boolean persistString(String value)
	{
		return persistInt(Color.parseColor(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue)
	{
		if (!shouldPersist() || !getSharedPreferences().contains(getKey())) return defaultReturnValue;
		// The mask drops the alpha byte, so a saved 0xFFFF0000 shows as "#FF0000".
		return String.format("#%06X", 0xFFFFFF & getPersistedInt(0));
	}
}
