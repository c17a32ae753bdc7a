// Stand-in: Robolectric's WallpaperManager shadow names this class, which SDK 35 lacks; empty is enough.
package android.app.wallpaper;

public class WallpaperDescription {
}
