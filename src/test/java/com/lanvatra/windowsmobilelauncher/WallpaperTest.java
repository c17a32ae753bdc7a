/*
 * Robolectric tests for the wallpaper flow. They reach WallpaperGridActivity through the home
 * screen's Wallpaper button, check which images it lists, and follow a pick through the saved
 * tempBackgroung.jpg into SetWallpaperActivity and WallpaperManager. The WALL preference is read
 * back after each path, and a new home screen is started to check that it follows the stored
 * value. Colours are compared channel by channel with a tolerance of 8.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.GridView;

import com.lanvatra.windowsmobilelauncher.utills.HsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/** Puts a red image in the app's files/Stickers/sample and returns its path. */
	static String addFileWallpaper() throws IOException {
		// A folder under the app's files dir; the grid lists images from here after the bundled
		// assets.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Stickers/sample");
		dir.mkdirs();
		File file = new File(dir, "mine.png");
		// A solid 8×8 red image, so any pixel sampled from it is red.
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	static Activity openGrid() {
		HomeLauncherActivity home = HomeLauncherActivityTest.startHome();
		home.findViewById(R.id.btnWallpaper).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(WallpaperGridActivity.class, intent).setup().get();
	}

	/**
	 * Using -1 as the default tells an unset WALL apart from a stored 0.
	 */
	static int wall() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("service_validation", Context.MODE_PRIVATE)
				.getInt("WALL", -1);
	}

	/** Taps a grid item and returns the SetWallpaperActivity intent for the saved tempBackgroung.jpg. */
	static Intent pick(Activity grid, int position) {
		((GridView) grid.findViewById(R.id.gridView1)).performItemClick(null, position, position);
		// The grid saves the picked image here, passes this path on as ImagePath and finishes.
		File saved = new File(Environment.getExternalStorageDirectory(), "tempBackgroung.jpg");
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(SetWallpaperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getAbsolutePath(), next.getStringExtra("ImagePath"));
		assertTrue(grid.isFinishing());
		return next;
	}

	static void assertColour(int expected, Intent next) {
		// Samples pixel (2, 2) of the saved image and checks it within 8 per channel.
		assertColour(expected, BitmapFactory.decodeFile(next.getStringExtra("ImagePath")).getPixel(2, 2));
	}

	static void assertColour(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	@Test
	public void gridShowsAssetsThenFiles() throws IOException {
		String path = addFileWallpaper();
		GridView gv = (GridView) openGrid().findViewById(R.id.gridView1);
		String[] expected = {"assets://stickers/sample/wall_blue.png", "assets://stickers/sample/wall_green.png",
				"assets://stickers/sample/wall_orange.png", "file://" + path};
		// Three bundled assets come first, then the one file image added above.
		assertEquals(expected.length, gv.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((HsItem) gv.getAdapter().getItem(i)).path);
		}
	}

	@Test
	public void pickSavesImageAndSetWallpaperSetsIt() throws Exception {
		Intent next = pick(openGrid(), 0);
		// Position 0 is the first asset, and its saved copy must show that asset's colour.
		assertColour(0xFF1B4F9C, next);
		Activity set = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
		set.findViewById(R.id.btnSetWallpaper).performClick();
		// The shadow keeps the bitmap given to setBitmap under the system flag.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(set)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertColour(0xFF1B4F9C, wallpaper.getPixel(1, 1));
		assertEquals(1, wall());
		assertTrue(set.isFinishing());
		// With WALL at 1, a new home screen leaves its root background null.
		assertNull(HomeLauncherActivityTest.startHome().findViewById(R.id.homeRoot).getBackground());
	}

	@Test
	public void pickStaysOnTheGridWhenTheImageCannotBeSaved() {
		// A directory made in place of the save file makes the save fail, so no next screen starts
		// and the grid stays open.
		new File(Environment.getExternalStorageDirectory(), "tempBackgroung.jpg").mkdirs();
		Activity grid = openGrid();
		((GridView) grid.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(grid.isFinishing());
	}

	@Test
	public void defaultButtonStoresWallZero() {
		Activity grid = openGrid();
		grid.findViewById(R.id.btnSetWallDef).performClick();
		// The default button stores 0 rather than leaving the unset -1, and closes the grid; a new
		// home screen then shows the home_background colour.
		assertEquals(0, wall());
		assertTrue(grid.isFinishing());
		HomeLauncherActivity home = HomeLauncherActivityTest.startHome();
		assertEquals(home.getColor(R.color.home_background),
				((ColorDrawable) home.findViewById(R.id.homeRoot).getBackground()).getColor());
	}

	@Test
	public void pickingAFileItemSavesThatFile() throws IOException {
		addFileWallpaper();
		// Position 3 is the file item after the three assets, and its red must come through in the
		// saved copy.
		assertColour(Color.RED, pick(openGrid(), 3));
	}
}
