/*
 * Shows installed applications with label, package name and icon in homapp_gride_row cells, in the
 * order of the list it is given. Unlike ApplicationAdapter it neither sorts nor filters. It keeps
 * the list passed in by reference and reads it directly at each bind.
 */
package com.lanvatra.windowsmobilelauncher.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.windowsmobilelauncher.R;

import java.util.List;

public class HomeApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

	private Context context;
	private List<ApplicationInfo> appsList = null;
	private PackageManager packageManager;

	public HomeApplicationAdapter(Context context, int textViewResourceId,
			List<ApplicationInfo> appsList) {
		super(context, textViewResourceId, appsList);
		this.context = context;
		this.appsList = appsList;

		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return ((null != appsList) ? appsList.size() : 0);
	}

	@Override
	public ApplicationInfo getItem(int position) {
		return ((null != appsList) ? appsList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A cell is inflated only when no recycled view is supplied. A recycled cell has its
		// label, package and icon replaced.
		if (null == view) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.homapp_gride_row, null);
		}

		ApplicationInfo data = appsList.get(position);
		// A null entry skips binding and leaves whatever the view already shows.
		if (null != data) {
			TextView appName = view.findViewById(R.id.app_name);
			TextView appPackage = view
					.findViewById(R.id.app_paackage);
			ImageView iconview = view.findViewById(R.id.app_icon);

			appName.setText(data.loadLabel(packageManager));
			appPackage.setText(data.packageName);
			iconview.setImageDrawable(data.loadIcon(packageManager));

		}
		return view;
	}
}
