/*
 * Decodes the image file once in onCreate and keeps the bitmap for both the preview and the
 * button. The WALL value it stores goes into the same "service_validation" preferences that
 * HomeLauncherActivity.onResume reads.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows the image at the "ImagePath" extra; its button sets it as the device wallpaper, stores
 * WALL 1 and closes.
 */
public class SetWallpaperActivity extends Activity {

	Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wallpaper);

		// decodeFile gives null when the file cannot be decoded, and bmp then holds that null.
		bmp = BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath"));
		((ImageView) findViewById(R.id.imgWallpaper)).setImageBitmap(bmp);

		findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WallpaperManager.getInstance(SetWallpaperActivity.this).setBitmap(bmp);
				} catch (IOException e) {
					// A failed setBitmap is only logged; WALL 1 is still stored and the screen
					// still closes.
					e.printStackTrace();
				}
				SharedPreferences.Editor e = getSharedPreferences("service_validation",
						Context.MODE_PRIVATE).edit();
				e.putInt("WALL", 1);
				// commit writes synchronously, so the value is saved before finish() and before
				// the home screen's next onResume reads it.
				e.commit();
				finish();
			}
		});
	}
}
