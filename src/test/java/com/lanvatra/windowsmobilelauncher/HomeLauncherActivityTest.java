/*
 * Robolectric tests for the home screen and its custom views. They install fake launchable
 * packages into the shadow package manager and start HomeLauncherActivity through the HOME intent.
 * They then check the app grid, the panel's search and launch, both swatch rows, the hotspot
 * indicator after broadcasts, and the panel overlay. startHome and idle are also used by the
 * explorer and wallpaper tests, to reach those screens from home and to run pending main-looper
 * work.
 */
package com.lanvatra.windowsmobilelauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvatra.windowsmobilelauncher.adapter.ApplicationAdapter;
import com.lanvatra.windowsmobilelauncher.adapter.RecyclerTaskbarColor_Adapter;
import com.lanvatra.windowsmobilelauncher.customviews.CategoriesSlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncherActivityTest {

	/** Installs an app with a launcher activity, as the package manager would list it. */
	static ApplicationInfo install(String pkg, String label) {
		// Each package gets a package entry, an activity and a MAIN/LAUNCHER filter; without that
		// filter getLaunchIntentForPackage would find nothing and onCreate would drop the app.
		ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// nonLocalizedLabel sets the app's label without a string resource.
		pi.applicationInfo.nonLocalizedLabel = label;
		spm.installPackage(pi);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		spm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(main, filter);
		return pi.applicationInfo;
	}

	/** Starts the home screen through the manifest's HOME intent, as Android does. */
	static HomeLauncherActivity startHome() {
		// setPackage limits resolution to this app, so the assert below checks that its manifest
		// declares HomeLauncherActivity for HOME.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
		assertEquals(HomeLauncherActivity.class.getName(), ri.activityInfo.name);
		HomeLauncherActivity activity = Robolectric.buildActivity(HomeLauncherActivity.class, home).setup().get();
		// Half a second of looper time lets posted work run before a test inspects the views.
		idle(500);
		return activity;
	}

	static void idle(int ms) {
		// Advances the main looper's clock by ms and runs the tasks that become due; idle(0) runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String startedPackage(HomeLauncherActivity activity) {
		// Takes the next started intent off the shadow's queue and returns its target package.
		return shadowOf(activity).getNextStartedActivity().getComponent().getPackageName();
	}

	static int centre(ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void gridShowsLaunchableAppsAndTapLaunches() {
		install("org.zeta", "Zeta");
		install("org.alpha", "alpha");
		HomeLauncherActivity activity = startHome();
		GridView grid = activity.findViewById(R.id.gridApps);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((ApplicationInfo) grid.getAdapter().getItem(i)).packageName);
		}
		// Three entries: the two installed here and one more that the environment already lists as
		// launchable.
		assertEquals(3, shown.size());
		// The grid keeps the package manager's order, so the position is looked up instead of
		// assumed.
		int zeta = shown.indexOf("org.zeta");
		grid.performItemClick(null, zeta, zeta);
		assertEquals("org.zeta", startedPackage(activity));
	}

	@Test
	public void panelSearchNarrowsAndTapLaunchesAndCloses() {
		install("org.zeta", "Zeta");
		install("org.alpha", "alpha");
		HomeLauncherActivity activity = startHome();
		activity.findViewById(R.id.btnApps).performClick();
		idle(500);
		CategoriesSlideView panel = activity.findViewById(R.id.slideView);
		View root = activity.findViewById(R.id.homeRoot);
		// The panel is open when its right edge meets the root's right edge.
		assertEquals(root.getWidth(), (int) (panel.getX() + panel.getWidth()));

		((EditText) activity.findViewById(R.id.searchApps)).setText("ZE");
		ListView list = activity.findViewById(R.id.listApps);
		// Upper-case "ZE" still matches "Zeta", so the filter ignores case and one row remains.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		idle(500);
		assertEquals("org.zeta", startedPackage(activity));
		// Closing leaves the panel's left edge 30 pixels from the right edge of the root.
		assertEquals(root.getWidth() - 30, (int) panel.getX());
	}

	/** Taps swatch 1 of a colour row and returns that row once laid out again. */
	static RecyclerView tapSwatch(HomeLauncherActivity activity, int rowId) {
		RecyclerView row = activity.findViewById(rowId);
		// The click goes to the swatch image; the idle lets the notified row bind its views again.
		row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.color_Iv).performClick();
		idle(100);
		return row;
	}

	static int checkVisibility(RecyclerView row, int position) {
		// Reads the check mark's visibility from the holder bound at that position.
		return row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.colorCheck).getVisibility();
	}

	@Test
	public void themeSwatchMovesCheckAndColoursGrid() {
		HomeLauncherActivity activity = startHome();
		int colour = activity.getResources().getIntArray(R.array.swatch_colors)[1];
		RecyclerView row = tapSwatch(activity, R.id.themeColors);
		assertEquals(View.VISIBLE, checkVisibility(row, 1));
		// After swatch 1 is tapped, only it shows the check and swatch 0's check is GONE.
		assertEquals(View.GONE, checkVisibility(row, 0));
		// The swatch shows its colour: the asset's shape tinted through its transparent corner.
		assertEquals(colour, centre((ImageView) row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.color_Iv)));
		// The grid's background is a ColorDrawable of the tapped swatch's colour.
		assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.gridApps).getBackground()).getColor());
	}

	@Test
	public void taskbarSwatchMovesCheckAndColoursTaskbar() {
		HomeLauncherActivity activity = startHome();
		int colour = activity.getResources().getIntArray(R.array.swatch_colors)[1];
		RecyclerView row = tapSwatch(activity, R.id.taskbarColors);
		assertEquals(View.VISIBLE, checkVisibility(row, 1));
		assertEquals(View.GONE, checkVisibility(row, 2));
		assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.taskbar).getBackground()).getColor());
		// A taskbar swatch leaves the app grid with no background at all.
		assertNull(activity.findViewById(R.id.gridApps).getBackground());
	}

	@Test
	public void hotspotBroadcastSwitchesIndicator() {
		HomeLauncherActivity activity = startHome();
		ImageView hotspot = activity.findViewById(R.id.btnSHotspot);
		// The resting colour is read rather than fixed, so only the "on" colour is pinned by the
		// test.
		int off = centre(hotspot);
		// The first state value must switch the indicator to the green image, and the second must
		// restore the starting one.
		activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
		idle(0);
		assertEquals(0xFF2ECC40, centre(hotspot));
		activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11));
		idle(0);
		assertEquals(off, centre(hotspot));
	}

	@Test
	public void applicationAdapterSortsIgnoringCaseAndFilters() {
		// The labels differ in case to show that the sort ignores it: alpha, Bravo, charlie.
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		apps.add(install("org.c", "charlie"));
		apps.add(install("org.b", "Bravo"));
		apps.add(install("org.a", "alpha"));
		ApplicationAdapter adapter = new ApplicationAdapter(RuntimeEnvironment.getApplication(), R.layout.app_list_row, apps);
		assertEquals("org.a org.b org.c", packages(adapter));
		// "A" matches all three labels. "rA" matches only Bravo, so matching ignores case and
		// finds text anywhere in the label. An empty filter shows all three again.
		adapter.filter("A");
		assertEquals("org.a org.b org.c", packages(adapter));
		adapter.filter("rA");
		assertEquals("org.b", packages(adapter));
		adapter.filter("");
		assertEquals("org.a org.b org.c", packages(adapter));
	}

	static String packages(ApplicationAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(i > 0 ? " " : "").append(adapter.getItem(i).packageName);
		}
		return sb.toString();
	}

	@Test
	public void tintImageMultipliesByTopLeftPixelAndAddsColour() {
		// Pixel 0 is the top-left reference pixel and pixel 1 is the sample being tinted.
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, 0xFF808080);
		bitmap.setPixel(1, 0, Color.rgb(200, 200, 200));
		int tinted = RecyclerTaskbarColor_Adapter.tintImage(bitmap, 0xFF200000).getPixel(1, 0);
		// Red: 200 × 128/255 is about 100, plus 0x20 = 32, gives 132. Green gets the same 100 with
		// nothing added, and alpha stays 255. A tolerance of 1 absorbs rounding.
		assertEquals(132, Color.red(tinted), 1);
		assertEquals(100, Color.green(tinted), 1);
		assertEquals(255, Color.alpha(tinted));
	}

	@Test
	public void slideViewOverlayComesAndGoes() {
		HomeLauncherActivity activity = startHome();
		CategoriesSlideView panel = activity.findViewById(R.id.slideView);
		ViewGroup root = activity.findViewById(R.id.homeRoot);
		int children = root.getChildCount();
		panel.openDirect();
		panel.openDirect();
		// Opening twice adds only one overlay, so the child count rises by one.
		assertEquals(children + 1, root.getChildCount());
		// The overlay is placed just before the panel in the root's children, so it sits beneath
		// the panel.
		View overlay = root.getChildAt(children - 1);
		assertEquals(panel, root.getChildAt(children));
		// An alpha of 180 out of 255 dims what lies behind the panel.
		assertEquals(180, overlay.getBackground().getAlpha());
		panel.closeDirect();
		// Closing hides the overlay instead of removing it, and reopening reuses it, so the count
		// stays at children + 1.
		assertEquals(View.GONE, overlay.getVisibility());
		panel.openDirect();
		assertEquals(children + 1, root.getChildCount());
	}
}
