/*
 * Settings screen for the reader, whose static fields hold the current reading state and display
 * options for the rest of the package. loadPrefs fills those statics from the default
 * SharedPreferences, and savePrefs writes back only the file, folder and show state. onResume
 * loads the statics and registers the change listener; onPause saves and unregisters it, so
 * changes are only seen while the screen is in front. A change to a display key is copied into the
 * statics and pushed to any active watch control. Scroll bookmarks are stored per file, using the
 * file name string as the key.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmartReaderPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	static SharedPreferences mSettings;
	static SharedPreferences.Editor mSettingsEditor;
	/**
	 * Initial values hold only until loadPrefs runs, which overwrites every one of these except
	 * scrolY.
	 */
	static String filename="";
	static String filepath="";
	static String charset= "Auto";
	static int fontcolor= Color.WHITE;
	static int backgroundcolor= Color.BLACK;
	static int fontsize= 11;
	static int linespacing= 3;
	static int scrolY;
	static int showstate;
	static int screenState= 3;
	static boolean openunsupport= false;
	static boolean fontantialiasing= true;
	static String defoultfolder= "";
	static boolean rememberlastfolder= true;
	/**
	 * Word-wrap mode codes; getWordWrap stores them as strings and parses them back.
	 */
	static int WORDWRAP_NORMAL= 1;
	static int WORDWRAP_INTELLIGENT= 2;
	
	/**
	 * Set in onCreate and used by onResume and the change listener, so neither may run before
	 * onCreate.
	 */
	ListPreference charsetlist;
	Preference pref_defoultfolder;
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference);

        // The CHARSET choices are built at runtime from the charsets this runtime provides.
        charsetlist= (ListPreference) findPreference("CHARSET");
        
        List<CharSequence> entries = new LinkedList<CharSequence>();
        List<CharSequence> entryValues = new LinkedList<CharSequence>();
        
        // "Auto" comes first and matches loadPrefs' default for CHARSET.
        entries.add("Auto");
        entryValues.add("Auto");
        
        for (Map.Entry<String, Charset> entry : Charset.availableCharsets().entrySet())
        {
            Charset c= entry.getValue();
        	// Only charsets that can encode and are registered are offered; the display name is
        	// both label and stored value.
        	if (c.canEncode() && c.isRegistered())
            {
        		entries.add(c.displayName());  
        		entryValues.add(c.displayName());
            }
        }
        
        charsetlist.setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));
        charsetlist.setEntries(entries.toArray(new CharSequence[entries.size()]));
        // getEntry gives the label matching the stored value, so the summary shows the current
        // choice.
        charsetlist.setSummary(charsetlist.getEntry());   

        pref_defoultfolder= findPreference("DEFOULFOLDER");
      //set action on click listener
        pref_defoultfolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

  			@Override
  			public boolean onPreferenceClick(Preference preference) {
  				// loadPrefs defaults to the storage root, so this fallback applies only when an
  				// empty string was stored.
  				if (defoultfolder.equals("")) defoultfolder= Environment.getExternalStorageDirectory()+"//DIR//";
  				File mPath = new File(defoultfolder);
  				// The dialog lists .txt files but, with the directory option, returns a folder
  				// through the listener.
  				FileDialog fileDialog = new FileDialog(SmartReaderPreferenceActivity.this, mPath);
  				fileDialog.setFileEndsWith(".txt");
  				fileDialog.addDirectoryListener(new FileDialog.DirectorySelectedListener() {
  				   public void directorySelected(File directory) {
  					 defoultfolder= directory.getPath();
  					 // Saves at once; savePrefs also writes the current filename, filepath and
  					 // showstate statics.
  					 savePrefs(SmartReaderPreferenceActivity.this);
  					 pref_defoultfolder.setSummary(directory.getPath());
  				   }
  				   });
  				fileDialog.setSelectDirectoryOption(true);
  				fileDialog.showDialog();
  				return true;
  			}
  		}
  	);

        Preference MyAppsLink_preference= findPreference("MYAPPSLINK");
      //set action on click listener
        MyAppsLink_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
  			@Override
  			public boolean onPreferenceClick(Preference preference)
  			{
  			   Intent intent = new Intent(Intent.ACTION_VIEW);
               // With no app handling the market: scheme, startActivity throws
               // ActivityNotFoundException, which is not caught here.
               intent.setData(Uri.parse("market://search?q=smartwatch+Sample+Developer"));
               startActivity(intent);
  				return true;
  			}
  		});
        
        Preference preference_rateapp= findPreference("rateapp");
      //set action on click listener
        preference_rateapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
  			@Override
  			public boolean onPreferenceClick(Preference preference)
  			{
  				// Opens the store page for this package name.
  				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.sonyericsson.extras.liveware.extension.smartreader"));
  				startActivity(browserIntent);
  				return true;
  			}
  		});

    }
	
	@Override
	
  	public void onSharedPreferenceChanged(SharedPreferences pref, String key)
	{
  		Log.d(SmartReaderExtensionService.LOG_TAG, "onSharedPreferenceChanged");
  		
  		// When CHARSET is absent this yields "UTF-8", whereas loadPrefs yields "Auto".
  		charset= pref.getString("CHARSET", "UTF-8");
  		fontcolor= pref.getInt("FONTCOLOR", Color.WHITE);
  		backgroundcolor= pref.getInt("BACKGROUNDCOLOR", Color.BLACK);
  		// List preferences keep numbers as strings; a non-numeric value makes parseInt throw
  		// NumberFormatException.
  		fontsize= Integer.parseInt(pref.getString("FONTSIZE", "11"));
  		
  		linespacing= Integer.parseInt(pref.getString("LINESPACING", "3"));
  		openunsupport= pref.getBoolean("OPENUNSUPPORT", false);
  		fontantialiasing= pref.getBoolean("FONTANTIALIASING", true);
  		screenState= Integer.parseInt(pref.getString("SCREENSTATE", "3"));
  		rememberlastfolder= pref.getBoolean("REMEMBERLASTFOLDER", true);
  		
  		// Only these six keys push new parameters to each watch control, and only while it exists
  		// and is in work; key must not be null.
  		if (
	  		(key.equals("CHARSET")
	  		|
	  		key.equals("FONTCOLOR"))
	  		|
	  		(key.equals("BACKGROUNDCOLOR")
	  		|
	  		key.equals("FONTSIZE"))
			|
			(key.equals("LINESPACING")
	  		|
	  		key.equals("FONTANTIALIASING")
	  		))
  		{
  			if (SmartReaderExtensionService.smartReaderControlSmartWatch != null && SmartReaderExtensionService.smartReaderControlSmartWatch.inWork)
  				SmartReaderExtensionService.smartReaderControlSmartWatch.updateParams();
  			if (SmartReaderExtensionService.smartReaderControlSmartWatch2 != null && SmartReaderExtensionService.smartReaderControlSmartWatch2.inWork)
  				SmartReaderExtensionService.smartReaderControlSmartWatch2.updateParams();
  		}

  		// Refreshes the summary in case CHARSET was the key that changed.
  		charsetlist.setSummary(charsetlist.getEntry());
  	}
	
	/**
	 * The scroll position is stored under the file's full path, so each file keeps its own
	 * bookmark.
	 */
	static void saveFileAutoBookmark(Context mContext)
	{
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor mEditor= mSettings.edit();
		// Example: filename "/sdcard/book.txt" and scrolY 120 store the int 120 under the key
		// "/sdcard/book.txt", alongside the settings keys.
		mEditor.putInt(filename, scrolY);
		mEditor.commit();
	}
	
	static int getFileAutoBookmark(Context mContext, String FileName)
	{
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A file with no bookmark gets 0, so reading starts at the top.
		return mSettings.getInt(FileName, 0);
	}

	static void savePrefs(Context mContext)
	{
		// Display options are not written here; they are only read back from the store.
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor mEditor= mSettings.edit();
		mEditor.putInt("SHOWSTATE", showstate);
		mEditor.putString("FILENAME", filename);
		mEditor.putString("FILEPATH", filepath);
		Log.d(SmartReaderExtensionService.LOG_TAG, "filepath - "+filepath);
		// Stored as "DEFOULTPATH", a different key from the "DEFOULFOLDER" preference whose
		// summary shows it.
		mEditor.putString("DEFOULTPATH", defoultfolder);
		mEditor.commit();
	}
	
	static int getWordWrap(Context mContext)
	{
		// With no WORDWRAP stored, the default string "2" parses to WORDWRAP_INTELLIGENT.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString("WORDWRAP",""+WORDWRAP_INTELLIGENT));
	}
	
	static int getIndention(Context mContext)
	{
		// The key is read exactly as "INTENDITION"; it defaults to 0.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString("INTENDITION","0"));
	}
	
	static int getInfobar(Context mContext)
	{
		// Defaults to 1 when INFOBAR is absent.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).getString("INFOBAR","1"));
	}
	
	static void loadPrefs(Context mContext)
	{
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
		showstate= mSettings.getInt("SHOWSTATE", 0);
		filename= mSettings.getString("FILENAME", "");

		// Without a stored path, the external storage root is used for both the file path and the
		// default folder.
		filepath= mSettings.getString("FILEPATH", Environment.getExternalStorageDirectory().getAbsolutePath());
		defoultfolder= mSettings.getString("DEFOULTPATH", Environment.getExternalStorageDirectory().getAbsolutePath());
		charset= mSettings.getString("CHARSET", "Auto");
  		fontcolor= mSettings.getInt("FONTCOLOR", Color.WHITE);
  		backgroundcolor= mSettings.getInt("BACKGROUNDCOLOR", Color.BLACK);
  		fontsize= Integer.parseInt(mSettings.getString("FONTSIZE", "11"));
  		
  		linespacing= Integer.parseInt(mSettings.getString("LINESPACING", "3"));
  		openunsupport= mSettings.getBoolean("OPENUNSUPPORT", false);
  		fontantialiasing= mSettings.getBoolean("FONTANTIALIASING", true);
  		screenState= Integer.parseInt(mSettings.getString("SCREENSTATE", "3"));
  		rememberlastfolder= mSettings.getBoolean("REMEMBERLASTFOLDER", true);

  		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Loads before setting the summaries so they show stored values, not the initial ones.
		loadPrefs(this);
		pref_defoultfolder.setSummary(defoultfolder);
		charsetlist.setSummary(charsetlist.getEntry());
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Only registered while resumed; onPause removes the same listener from the same store.
		mSettings.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saving on pause keeps a folder chosen in the dialog, together with the current file
		// state.
		savePrefs(this);
		SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mSettings.unregisterOnSharedPreferenceChangeListener(this);
	}
}
