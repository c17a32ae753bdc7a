/*
 * Resolves the activity the manifest lists for the HOME intent, builds it by class name through
 * Robolectric and lets the main looper run for one second so it lays out. It then draws the decor
 * view into a bitmap for the PNG. Finally it walks the view tree and prints each visible view that
 * has an id or text, indented two spaces per level.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: Robolectric stands in for the phone and starts the
 * launcher through the manifest's launcher intent, saves a picture of the screen to
 * target/home-screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// Class.forName on the resolved name starts whatever the manifest declares; the cast is
		// unchecked, hence the suppression.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(home.activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so target/ is taken from the working directory and must already
		// exist for FileOutputStream to open the file.
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + home.activityInfo.name + "; screen saved to target/home-screen.png");
		print(root, "");
	}

	private static void print(View v, String indent) {
		// A hidden or fully transparent view is skipped together with all of its children.
		if (!v.isShown() || v.getAlpha() == 0) {
			return;
		}
		// An id of 0 or below, such as NO_ID (-1), has no entry name to look up.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// Views with neither an id nor text print nothing, but their children are still visited.
		if (!name.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
