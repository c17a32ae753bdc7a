/*
 * Shows a grid of images from the bundled assets under stickers/sample and from files in the app's
 * private Stickers/sample folder, loaded through Universal Image Loader. onCreate fills items with
 * asset entries first and file entries after them, and onItemClick relies on that order when it
 * reads names by grid position. Tapping an image saves it as a JPEG on external storage, opens
 * SetWallpaperActivity with that path and closes this screen.
 */
package com.lanvatra.windowsmobilelauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.windowsmobilelauncher.utills.HsItem;
import com.lanvatra.windowsmobilelauncher.utills.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Asset paths from getNames. Index i here matches index i in items for asset entries, because
	 * those entries are added first.
	 */
	String[] names;

	private ImageLoader imageLoader;

	DisplayImageOptions optsThumb, optsFull;

	GridView gv;

	int width;

	int pos = 0;

	String[] folders;

	Button head, caps, eyelash, eyewear, eyes, ears, mouth, horror, lips,
			nose, hair, tie, hairband, d_beard, mask, punjabi_turbuns, tattoos,
			earings;

	SharedPreferences spwall;

	ArrayList<HsItem> items = new ArrayList<HsItem>();

	DisplayMetrics metrics;
	int w, h;

	TextView textViewTitle;
	Typeface typefaceTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(R.layout.activity_wallpaper_grid);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		w = metrics.widthPixels;
		h = metrics.heightPixels;

		AssetManager am = getAssets();
		try {
			folders = am.list("stickers");
		} catch (IOException e) {
		}

		back = findViewById(R.id.btnBack);
		btnSetdefoult = findViewById(R.id.btnSetWallDef);

		btnSetdefoult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records 0 under WALL in the service_validation preferences and closes without
				// opening SetWallpaperActivity. commit writes synchronously, so the value is
				// stored before finish runs.
				spwall = getSharedPreferences("service_validation",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor e = spwall.edit();
				e.putInt("WALL", 0);
				e.commit();
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		items.clear();
		names = getNames("stickers/" + "sample");

		for (String s : names) {
			items.add(new HsItem("assets://" + s, true));
		}

		// Made on demand so the listing below reads an existing directory. A newly created folder
		// is empty and adds no items.
		File dir = new File(getFilesDir() + "/Stickers/" + "sample");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		for (File file : files) {
			items.add(new HsItem("file://" + file.getAbsolutePath(), true));
		}

		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		gv = findViewById(R.id.gridView1);

		 adapter = new ImageAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

	}

	ImageAdapter adapter;

	ImageView back, btnSetdefoult;

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Reapplied each time the window regains focus so the bars are hidden again. With
			// sticky immersive mode, a swipe shows the bars only briefly.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
					View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override protected void onPause() {
		super.onPause();

	}

	@Override public void onBackPressed() {
		finish();
	}

	/**
	 * Binds items to grid cells, loading each path through the shared imageLoader into a square
	 * ImageView.
	 */
	private class ImageAdapter extends BaseAdapter {
		public class ViewHolder {
			ImageView iv;
		}

		private LayoutInflater inflater = null;

		public Activity activity;
		int width;

		public ImageAdapter(Activity a) {
			activity = a;
			inflater = LayoutInflater.from(a);
			inflater = a.getLayoutInflater();

			// Cell side in pixels is half the screen width less 14, so a 1080-pixel-wide screen
			// gives 526 by 526 cells.
			width = a.getResources().getDisplayMetrics().widthPixels / 2 - 14;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			View vi = convertView;

			// New cells get their square size and a ViewHolder tag once. Recycled cells reuse the
			// tagged ImageView and only get a new image.
			if (convertView == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.wallpaper_fram_img_raw, null);
				holder.iv = vi.findViewById(R.id.ivpip_tiny1);

				holder.iv.setLayoutParams(new LinearLayout.LayoutParams(width,
						width));
				vi.setTag(holder);
			}else {
				holder = (ViewHolder) vi.getTag();
			}

			HsItem item = items.get(position);

			if (item.isAvailable) {
				imageLoader.displayImage(item.path, holder.iv, optsFull);
			} else {
				imageLoader.displayImage(item.path, holder.iv, optsThumb);
			}

			return vi;
		}
	}

	/**
	 * Lists an asset folder and prefixes each entry with the folder path, so a.jpg in
	 * stickers/sample becomes stickers/sample/a.jpg, a form AssetManager.open accepts.
	 */
	private String[] getNames(String name) {
		String[] names = null;
		try {
			names = getAssets().list(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = name + "/" + names[i];
		}
		return names;
	}

	/**
	 * Sets up the Universal Image Loader singleton with memory and disk caching and with views
	 * reset before loading. optsThumb also becomes the loader's default options.
	 */
	private void initImageLoader() {

		imageLoader = ImageLoader.getInstance();

		optsThumb = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(optsThumb)
		.build();
		imageLoader.init(config);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Static, so the last decoded image stays reachable after this activity finishes. It is
	 * replaced on each item tap.
	 */
	public static Bitmap bmp;

	/**
	 * Saves the tapped image to a fixed file name on external storage, so each tap overwrites the
	 * previous copy, then hands that file to SetWallpaperActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		HsItem item = items.get(position);

		File file = new File(Environment.getExternalStorageDirectory(), "tempBackgroung.jpg");
		Log.e("item.path=>", item.path);
		file.getName();

		pos = position;
		adapter.notifyDataSetChanged();


		if (!item.isAvailable) {
		} else {
			try {
				bmp = BitmapFactory.decodeStream(getAssets().open(
						names[position]));
			} catch (Exception e) {
				bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));
			}

			try {
				FileOutputStream out = new FileOutputStream(file);
				// Writes JPEG at quality 80. A false result from compress is turned into an
				// IOException so that the same early return applies.
				boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				if (!written) {
					throw new IOException("Could not write " + file);
				}
			} catch (IOException e) {
				// Without a saved copy there is nothing to hand on: stay on the grid.
				e.printStackTrace();
				return;
			}

			Log.e("f.getAbsolutePath()=>", file.getAbsolutePath());


			Util.selectedImageUri = null;


			// The receiving activity gets the saved file's absolute path under ImagePath and the
			// string 1 under from.
			Intent mProcessImage = new Intent(WallpaperGridActivity.this,
					SetWallpaperActivity.class);
			mProcessImage
					.putExtra("ImagePath", "" + file.getAbsolutePath());
			mProcessImage.putExtra("from", "1");
			startActivity(mProcessImage);


			finish();
		}
	}
}
