/*
 * Builds the home screen from the package manager's launchable apps and wires its controls. One
 * app list feeds two adapters: the home grid, and the searchable list inside CategoriesSlideView,
 * which re-filters after each edit of the search box. A single colors list backs both swatch rows,
 * while themeClick and taskbarClick hold each row's check flags. A swatch tap rewrites its row's
 * flags through check(), redraws that row and paints either the app grid or the taskbar. onResume
 * reads the WALL preference that the wallpaper screens write and picks the root background from
 * it. The taskbar buttons open the panel, WallpaperGridActivity or FileExplorerActivity.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvatra.windowsmobilelauncher.adapter.ApplicationAdapter;
import com.lanvatra.windowsmobilelauncher.adapter.HomeApplicationAdapter;
import com.lanvatra.windowsmobilelauncher.adapter.RecyclerTaskbarColor_Adapter;
import com.lanvatra.windowsmobilelauncher.adapter.RecyclerTaskbarViewItemClickListener;
import com.lanvatra.windowsmobilelauncher.adapter.RecyclerThemeColor_Adapter;
import com.lanvatra.windowsmobilelauncher.adapter.RecyclerThemeViewItemClickListener;
import com.lanvatra.windowsmobilelauncher.customviews.CategoriesSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a grid of the launchable apps, the sliding apps panel with its search box and
 * colour swatches, and a taskbar with the hotspot indicator.
 */
public class HomeLauncherActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
		RecyclerThemeViewItemClickListener, RecyclerTaskbarViewItemClickListener {

	// WifiAPReceiver switches this image.
	public static ImageView btnSHotspot;

	/**
	 * homeRoot gets the background chosen in onResume, and taskbar gets the colour picked in the
	 * taskbar swatch row.
	 */
	View homeRoot, taskbar;
	GridView gridApps;
	ListView listApps;
	CategoriesSlideView slideView;
	ApplicationAdapter appAdapter;
	RecyclerThemeColor_Adapter themeAdapter;
	RecyclerTaskbarColor_Adapter taskbarAdapter;

	/**
	 * colors is shared by both swatch adapters. themeClick and taskbarClick run parallel to it,
	 * with one flag per colour at the same index.
	 */
	List<Integer> colors = new ArrayList<Integer>();
	List<Boolean> themeClick = new ArrayList<Boolean>();
	List<Boolean> taskbarClick = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_launcher);

		homeRoot = findViewById(R.id.homeRoot);
		taskbar = findViewById(R.id.taskbar);
		// Assigned on each onCreate, so the static field points at the view of the newest home
		// screen.
		btnSHotspot = findViewById(R.id.btnSHotspot);
		slideView = findViewById(R.id.slideView);

		// Apps that have a launch intent, in the order the package manager gives.
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		// Flag 0 asks for every installed package. Packages without a launch intent are dropped,
		// so every app in the grid and the list had a launch intent when the screen was built.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if (pm.getLaunchIntentForPackage(info.packageName) != null) {
				apps.add(info);
			}
		}

		gridApps = findViewById(R.id.gridApps);
		gridApps.setAdapter(new HomeApplicationAdapter(this, R.layout.homapp_gride_row, apps));
		gridApps.setOnItemClickListener(this);

		// ApplicationAdapter sorts and clears the list it is given, so it gets its own copy.
		listApps = findViewById(R.id.listApps);
		appAdapter = new ApplicationAdapter(this, R.layout.app_list_row, new ArrayList<ApplicationInfo>(apps));
		listApps.setAdapter(appAdapter);
		listApps.setOnItemClickListener(this);

		((EditText) findViewById(R.id.searchApps)).addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override public void afterTextChanged(Editable s) {
				// Runs after every edit with the whole text. In the tests, typing "ZE" leaves only
				// Zeta in the list.
				appAdapter.filter(s.toString());
			}
		});

		// A true entry hides a swatch's check mark, so none is checked at first.
		for (int color : getResources().getIntArray(R.array.swatch_colors)) {
			// Each colour adds one flag to each row, which keeps the three lists aligned for
			// colors.get(position) in the click handlers.
			colors.add(color);
			themeClick.add(true);
			taskbarClick.add(true);
		}
		// Both adapters share colors but each gets its own flag list, so checking a theme swatch
		// leaves the taskbar row's check marks as they are.
		themeAdapter = new RecyclerThemeColor_Adapter(this, colors, themeClick);
		themeAdapter.setOnItemClickListener(this);
		setSwatches(R.id.themeColors, themeAdapter);
		taskbarAdapter = new RecyclerTaskbarColor_Adapter(this, colors, taskbarClick);
		taskbarAdapter.setOnItemClickListener(this);
		setSwatches(R.id.taskbarColors, taskbarAdapter);

		findViewById(R.id.btnApps).setOnClickListener(this);
		findViewById(R.id.btnWallpaper).setOnClickListener(this);
		findViewById(R.id.btnFiles).setOnClickListener(this);
	}

	/**
	 * Both swatch rows scroll horizontally; the layout manager is set before the adapter.
	 */
	private void setSwatches(int id, RecyclerView.Adapter<?> adapter) {
		RecyclerView rv = findViewById(id);
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv.setAdapter(adapter);
	}

	/**
	 * WALL 0, the default, shows the launcher's own background; any other value leaves the screen
	 * see-through, so the theme shows the device wallpaper.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a choice made in the wallpaper screens shows as soon as the
		// home screen comes back to the front.
		if (getSharedPreferences("service_validation", Context.MODE_PRIVATE).getInt("WALL", 0) == 0) {
			homeRoot.setBackgroundResource(R.color.home_background);
		} else {
			homeRoot.setBackground(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both gridApps and listApps report here. getItemAtPosition asks the clicked view's own
		// adapter, so a position in the filtered list maps to the filtered app.
		ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
		startActivity(getPackageManager().getLaunchIntentForPackage(app.packageName));
		// Only a launch from the panel list closes the panel; a grid tap leaves the panel as it
		// is.
		if (parent == listApps) {
			slideView.closeDirect();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnApps) {
			slideView.openDirect();
		} else if (v.getId() == R.id.btnWallpaper) {
			startActivity(new Intent(this, WallpaperGridActivity.class));
		} else if (v.getId() == R.id.btnFiles) {
			startActivity(new Intent(this, FileExplorerActivity.class));
		}
	}

	/**
	 * The two listener interfaces take their parameters in different orders, so both overloads can
	 * live in one class. This one serves the theme row: it moves the check mark, redraws the row
	 * and colours the app grid.
	 */
	@Override
	public void onItemClick(int position, View view, String Title, boolean isRecyclerType, int clickactionType) {
		check(themeClick, position);
		themeAdapter.notifyDataSetChanged();
		gridApps.setBackgroundColor(colors.get(position));
	}

	/**
	 * The taskbar-row overload does the same steps on taskbarClick and paints the taskbar instead
	 * of the grid.
	 */
	@Override
	public void onItemClick(int position, String Title, boolean isRecyclerType, int clickactionType, View view) {
		check(taskbarClick, position);
		taskbarAdapter.notifyDataSetChanged();
		taskbar.setBackgroundColor(colors.get(position));
	}

	/** The check mark shows at position alone. */
	private static void check(List<Boolean> listClick, int position) {
		// Writes false at position and true everywhere else. For position 1 of four this gives
		// [true, false, true, true], so only swatch 1 shows its check. A position outside the list
		// leaves every flag true.
		for (int i = 0; i < listClick.size(); i++) {
			listClick.set(i, i != position);
		}
	}
}
