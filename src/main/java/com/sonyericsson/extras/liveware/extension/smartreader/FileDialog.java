/*
 * Each showDialog call builds a new AlertDialog from currentPath, which is shared by every dialog
 * it leads to. A tap on a folder moves currentPath and rebuilds the dialog, so the OK button
 * reports whichever folder the newest dialog shows. The ending, listeners and select option are
 * read when a dialog is built, so set them before calling showDialog.
 */
package com.sonyericsson.extras.liveware.extension.smartreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog that browses folders and the files with one ending. With the select-directory option
 * a button chooses the folder shown and hands it to each listener.
 */
public class FileDialog {

	public interface DirectorySelectedListener
	{
		void directorySelected(File directory);
	}

	final Activity activity;
	File currentPath;
	/**
	 * An empty ending lets every file through, since endsWith("") is always true.
	 */
	String fileEndsWith = "";
	boolean selectDirectoryOption = false;
	List<DirectorySelectedListener> directoryListeners = new ArrayList<DirectorySelectedListener>();

	public FileDialog(Activity activity, File path)
	{
		this.activity = activity;
		currentPath = path;
	}

	public void setFileEndsWith(String fileEndsWith)
	{
		this.fileEndsWith = fileEndsWith;
	}

	public void addDirectoryListener(DirectorySelectedListener listener)
	{
		directoryListeners.add(listener);
	}

	public void setSelectDirectoryOption(boolean selectDirectoryOption)
	{
		this.selectDirectoryOption = selectDirectoryOption;
	}

	/**
	 * Lists ".." when there is a parent, the folders, then the files with the ending; a tap on a
	 * folder or ".." shows that folder. A folder that does not exist lists just "..".
	 */
	public void showDialog()
	{
		final List<File> files = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		if (currentPath.getParentFile() != null)
		{
			// ".." is the parent File itself, so a tap on it moves currentPath up like any other
			// folder.
			files.add(currentPath.getParentFile());
			names.add("..");
		}
		File[] list = currentPath.listFiles();
		if (list != null)
		{
			// Sorted in File's natural order by pathname, so folders and files keep that order
			// within their groups.
			Arrays.sort(list);
			for (File f : list) if (f.isDirectory()) { files.add(f); names.add(f.getName()); }
			for (File f : list) if (!f.isDirectory() && f.getName().endsWith(fileEndsWith)) { files.add(f); names.add(f.getName()); }
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(currentPath.getPath());
		builder.setItems(names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// A tap on a file leaves currentPath unchanged and only shows the same folder
				// again.
				if (files.get(which).isDirectory()) currentPath = files.get(which);
				showDialog();
			}
		});
		if (selectDirectoryOption)
		{
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// currentPath is read at click time, so every listener gets the folder on
					// screen when OK is pressed.
					for (DirectorySelectedListener listener : directoryListeners) listener.directorySelected(currentPath);
				}
			});
		}
		builder.show();
	}
}
