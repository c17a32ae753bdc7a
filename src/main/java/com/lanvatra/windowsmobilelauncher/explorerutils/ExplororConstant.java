package com.lanvatra.windowsmobilelauncher.explorerutils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * MIME types and icon names for the file explorer.
 */
public class ExplororConstant {

	/**
	 * The MIME type for the name's extension, or null when the extension is unknown.
	 */
	public static String getMIMEType(File f) {
		String name = f.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault());
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/**
	 * A drawable name for folders and each mapped MIME family; null for an APK, so that its own
	 * icon is tried, and for an unknown type.
	 */
	public static String getFileIcon(File f) {
		if (f.isDirectory()) {
			return "icon_folder";
		}
		String mimetype = getMIMEType(f);
		if (mimetype == null) {
			return null;
		}
		String family = mimetype.substring(0, mimetype.indexOf('/'));
		if (family.equals("image") || family.equals("audio") || family.equals("video") || family.equals("text")) {
			return "icon_" + family;
		}
		return null;
	}
}
