package com.lanvatra.windowsmobilelauncher.utills;

import android.net.Uri;

/**
 * Values shared between screens.
 */
public class Util {
	/** Click action types that the colour adapters hand to their listeners. */
	public static final int THEME_ITEM_CLICK = 1;
	public static final int TASKBAR_ITEM_CLICK = 2;

	public static Uri selectedImageUri;
}
