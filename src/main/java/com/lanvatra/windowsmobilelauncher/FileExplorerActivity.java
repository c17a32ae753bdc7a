/*
 * Shows one folder of the external storage at a time. open() is the one path that changes what is
 * shown: it sets currentDir, refills the shared files list in place, sorts it with FileComparator
 * and tells HDBaseAdapter to redraw. Folder taps, Back and all thirteen ISDCardListener callbacks
 * go through open(), and the media callbacks reload currentDir. startDir marks the folder where
 * Back stops going up and leaves the screen. The activity registers with SystemBroadCastReceiver
 * in onCreate and unregisters in onDestroy, so media callbacks reach it only while it exists.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvatra.windowsmobilelauncher.broadcastreciever.SystemBroadCastReceiver;
import com.lanvatra.windowsmobilelauncher.explorerutils.FileComparator;
import com.lanvatra.windowsmobilelauncher.explorerutils.HDBaseAdapter;
import com.lanvatra.windowsmobilelauncher.interfaces.ISDCardListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File explorer from external storage: folders first, then files by name, as a grid or a list.
 * Tapping a folder opens it and Back goes up; every media broadcast reloads the folder shown.
 */
public class FileExplorerActivity extends Activity implements AdapterView.OnItemClickListener, ISDCardListener {

	/**
	 * startDir is set once in onCreate. currentDir changes on every open() and is the folder that
	 * the media callbacks reload.
	 */
	File startDir, currentDir;
	/**
	 * Handed to the adapter in onCreate and refilled in place by open() (clear, then addAll)
	 * before notifyDataSetChanged.
	 */
	List<File> files = new ArrayList<File>();
	HDBaseAdapter adapter;
	GridView gridFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);

		// ImageLoader is a process-wide singleton, so init runs only when no other screen has set
		// it up yet.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		adapter = new HDBaseAdapter(this, files, imageLoader);
		gridFiles = findViewById(R.id.gridFiles);
		gridFiles.setAdapter(adapter);
		gridFiles.setOnItemClickListener(this);

		// A recycled view must come from the same mode, so the adapter is set again on a switch.
		findViewById(R.id.btnViewMode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// list is true when the grid is in icon mode, so the tap switches to list mode
				// with one column; from list mode it goes back to icons in four columns.
				boolean list = adapter.getViewMode() == HDBaseAdapter.VIEWMODE_ICON;
				adapter.setViewMode(list ? HDBaseAdapter.VIEWMODE_LIST : HDBaseAdapter.VIEWMODE_ICON);
				gridFiles.setNumColumns(list ? 1 : 4);
				gridFiles.setAdapter(adapter);
			}
		});

		// Browsing starts at the external storage root, which is also the folder where Back closes
		// the screen.
		startDir = Environment.getExternalStorageDirectory();
		open(startDir);
		// Registered after the first open(), so currentDir is already set when a media callback
		// reloads it.
		SystemBroadCastReceiver.addListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here so the receiver stops calling open() on a destroyed activity.
		SystemBroadCastReceiver.removeListener(this);
		super.onDestroy();
	}

	void open(File dir) {
		currentDir = dir;
		files.clear();
		// listFiles gives null when dir is not a readable directory; the list then stays empty and
		// the grid shows nothing.
		File[] list = dir.listFiles();
		if (list != null) {
			files.addAll(Arrays.asList(list));
		}
		// Sorted after filling: for example [b.jpg, Sub, A.txt] becomes [Sub, A.txt, b.jpg], with
		// folders first and case ignored, as FileExplorerTest checks.
		Collections.sort(files, new FileComparator());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on a plain file does nothing; only a directory is opened.
		File file = adapter.getItem(position);
		if (file.isDirectory()) {
			open(file);
		}
	}

	@Override
	public void onBackPressed() {
		// File.equals compares paths. From start/Sub, one Back shows start, and a second Back
		// reaches super and finishes the screen.
		if (currentDir.equals(startDir)) {
			super.onBackPressed();
		} else {
			open(currentDir.getParentFile());
		}
	}

	/**
	 * Each media callback below does the same: it re-lists currentDir, so the grid follows mounts,
	 * removals and scans.
	 */
	@Override public void onSDCardBadRemoval() { open(currentDir); }

	@Override public void onSDCardButton() { open(currentDir); }

	@Override public void onSDCardChecking() { open(currentDir); }

	@Override public void onSDCardEject() { open(currentDir); }

	@Override public void onSDCardMounted() { open(currentDir); }

	@Override public void onSDCardNoFS() { open(currentDir); }

	@Override public void onSDCardRemoved() { open(currentDir); }

	@Override public void onSDCardScannerFinshed() { open(currentDir); }

	@Override public void onSDCardScannerScaning() { open(currentDir); }

	@Override public void onSDCardScannerStarted() { open(currentDir); }

	@Override public void onSDCardShared() { open(currentDir); }

	@Override public void onSDCardUnMountable() { open(currentDir); }

	@Override public void onSDCardUnMounted() { open(currentDir); }
}
