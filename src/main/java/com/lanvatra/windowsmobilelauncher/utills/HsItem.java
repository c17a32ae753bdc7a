package com.lanvatra.windowsmobilelauncher.utills;

/**
 * One wallpaper grid entry: an image URI ("assets://..." or "file://...") and whether it can be
 * picked.
 */
public class HsItem {
	public String path;
	public boolean isAvailable;

	public HsItem(String path, boolean isAvailable) {
		this.path = path;
		this.isAvailable = isAvailable;
	}
}
