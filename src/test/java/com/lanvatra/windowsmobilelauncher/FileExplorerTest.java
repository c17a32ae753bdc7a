/*
 * Robolectric tests of the file explorer. They open FileExplorerActivity through the home screen's
 * Files button and write real files under the external storage root. They then read the grid's
 * adapter back to check order, icons, list-mode rows, folder navigation and reloads after media
 * broadcasts. The helpers write files of a given size, start the explorer from the intent the home
 * screen sent, join item names into one string and sample an icon's centre pixel. The last two
 * tests call FileComparator and HDBaseAdapter directly.
 */
package com.lanvatra.windowsmobilelauncher;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.windowsmobilelauncher.broadcastreciever.SystemBroadCastReceiver;
import com.lanvatra.windowsmobilelauncher.explorerutils.FileComparator;
import com.lanvatra.windowsmobilelauncher.explorerutils.HDBaseAdapter;
import com.lanvatra.windowsmobilelauncher.interfaces.IListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

	/**
	 * Writes the given number of zero bytes, so the list view's size column has a known value:
	 * 1536 bytes shows as "1.50 K".
	 */
	static File write(File dir, String name, int bytes) throws IOException {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[bytes]);
		}
		return f;
	}

	/**
	 * Going through the home screen's button makes the test cover the intent that home starts;
	 * setup() then runs create, start and resume.
	 */
	static ActivityController<FileExplorerActivity> openExplorer() {
		HomeLauncherActivity home = HomeLauncherActivityTest.startHome();
		home.findViewById(R.id.btnFiles).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
	}

	static String names(GridView grid) {
		StringBuilder sb = new StringBuilder();
		// Reads the names through getAdapter, so they come out in the order open() sorted them,
		// separated by single spaces.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			sb.append(i > 0 ? " " : "").append(((File) grid.getAdapter().getItem(i)).getName());
		}
		return sb.toString();
	}

	/** The colour at the centre of an item's icon, which tells the placeholder icons apart. */
	static int iconColour(GridView grid, int position, int iconId) {
		// Each call builds a fresh view with no recycled one, so the icon is whatever getView sets
		// for that position now.
		View item = grid.getAdapter().getView(position, null, grid);
		Bitmap b = ((BitmapDrawable) ((ImageView) item.findViewById(iconId)).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void listsFoldersFirstWithIconsAndBrowses() throws IOException {
		File root = Environment.getExternalStorageDirectory();
		File sub = new File(root, "Sub");
		sub.mkdirs();
		// Sub holds only inner.txt, so opening it must show exactly one name.
		write(sub, "inner.txt", 1);
		write(root, "b.jpg", 10);
		// 1536 is 1.5 × 1024, which the list row shows as "1.50 K".
		write(root, "A.txt", 1536);
		write(root, "c.apk", 10);
		write(root, "d.qqq", 10);
		FileExplorerActivity explorer = openExplorer().get();
		GridView grid = explorer.findViewById(R.id.gridFiles);
		// Sub comes first because it is a folder, and A.txt comes before b.jpg because case is
		// ignored.
		assertEquals("Sub A.txt b.jpg c.apk d.qqq", names(grid));
		// The expected centre colours by position are Sub, A.txt and b.jpg, then one shared colour
		// for c.apk and d.qqq.
		int[] icons = {0xFFF2C14E, 0xFFF1FAEE, 0xFF3A86FF, 0xFFAAAAAA, 0xFFAAAAAA};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], iconColour(grid, i, R.id.gridview_fileicon));
		}

		explorer.findViewById(R.id.btnViewMode).performClick();
		HomeLauncherActivityTest.idle(0);
		// After the switch the grid has one column; the idle before it lets the re-set adapter lay
		// out.
		assertEquals(1, grid.getNumColumns());
		// Position 1 is A.txt, the 1536-byte file.
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("1.50 K", ((TextView) row.findViewById(R.id.listview_filesize)).getText().toString());
		// Only the format of the time is checked, since the file's modified time depends on when
		// it was written.
		assertTrue(((TextView) row.findViewById(R.id.listview_filetime)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(0xFFF2C14E, iconColour(grid, 0, R.id.listview_fileicon));

		// Tapping position 0, the Sub folder, re-lists the grid with that folder's content.
		grid.performItemClick(null, 0, 0);
		assertEquals("inner.txt", names(grid));
		// The first Back goes up to the start folder; the second, taken at the start folder, falls
		// through to the default Back and finishes the screen.
		explorer.onBackPressed();
		assertEquals("Sub A.txt b.jpg c.apk d.qqq", names(grid));
		explorer.onBackPressed();
		assertTrue(explorer.isFinishing());
	}

	@Test
	public void mediaBroadcastReloadsFolderAndSkipsOtherListeners() throws IOException {
		// A plain IListener that does not implement ISDCardListener sits in the receiver's list;
		// the broadcast must still reach the explorer while it is registered.
		IListener other = new IListener() {
		};
		SystemBroadCastReceiver.addListener(other);
		ActivityController<FileExplorerActivity> controller = openExplorer();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridFiles);
		write(Environment.getExternalStorageDirectory(), "new.txt", 1);
		// new.txt was written after the explorer listed the folder, so the grid stays empty until
		// something reloads it.
		assertEquals("", names(grid));
		// ACTION_MEDIA_MOUNTED is relayed by the receiver to onSDCardMounted, which re-lists
		// currentDir.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		HomeLauncherActivityTest.idle(0);
		assertEquals("new.txt", names(grid));
		// Both listeners are removed; destroy() runs onDestroy, which unregisters the explorer.
		SystemBroadCastReceiver.removeListener(other);
		controller.destroy();
	}

	@Test
	public void fileComparatorPutsFoldersFirstThenNamesIgnoringCase() throws IOException {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File folder = new File(dir, "zz");
		folder.mkdirs();
		// Real files and a real folder are made so the comparator sees one directory and two plain
		// files.
		List<File> files = new ArrayList<File>(Arrays.asList(write(dir, "b", 1), folder, write(dir, "A", 1)));
		Collections.sort(files, new FileComparator());
		// zz still comes first despite its name, then A before b.
		assertEquals(Arrays.asList(folder, new File(dir, "A"), new File(dir, "b")), files);
	}

	@Test
	public void hdBaseAdapterSizesAndIconFallbacks() {
		// The helpers called below run with a null file list and a null image loader.
		HDBaseAdapter adapter = new HDBaseAdapter(RuntimeEnvironment.getApplication(), null, null);
		// Units step at powers of 1024: 512 stays in bytes, 3145728 is 3 × 1024², and 2147483648
		// is 2 × 1024³, which needs a long. Each is shown with two decimals.
		assertEquals("512 B", adapter.getFileSize(512));
		assertEquals("3.00 M", adapter.getFileSize(3145728));
		assertEquals("2.00 G", adapter.getFileSize(2147483648L));
		// An unknown extension gives -1.
		assertEquals(-1, adapter.getFileIcon(new File("x.qqq")));

		// A context whose package has no icon_folder drawable: the mapped name falls back.
		ContextWrapper other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return "android";
			}
		};
		// new File("/") is a directory, so the folder icon name is looked up first; the "android"
		// package has no such drawable, so icon_file comes back.
		assertEquals(R.drawable.icon_file, new HDBaseAdapter(other, null, null).getFileIcon(new File("/")));
	}
}
