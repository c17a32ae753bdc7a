/*
 * Lists installed applications as rows showing label, package name and icon, sorted by label
 * without regard to case. The constructor sorts the caller's list in place and copies it into
 * listsearch. filter then clears that same caller-owned list and refills it from the copy, so the
 * shown rows and the caller's list change together.
 */
package com.lanvatra.windowsmobilelauncher.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.windowsmobilelauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

	private Context context;
	private List<ApplicationInfo> appsList = null;
	private PackageManager packageManager;
	/**
	 * Full sorted copy made at construction. filter reads from it and never changes it, so
	 * clearing the search text restores every app.
	 */
	List<ApplicationInfo> listsearch;

	public ApplicationAdapter(Context context, int textViewResourceId,
			List<ApplicationInfo> appsList) {
		super(context, textViewResourceId, appsList);
		this.context = context;
		this.appsList = appsList;
		listsearch = new ArrayList<ApplicationInfo>();
		packageManager = context.getPackageManager();

		Collections.sort(appsList, new Comparator<ApplicationInfo>() {
			@Override
			public int compare(final ApplicationInfo object1,
					final ApplicationInfo object2) {
				// Labels are loaded from the PackageManager on each comparison. Case is ignored,
				// so Calculator sorts before camera.
				return object1.loadLabel(packageManager).toString().compareToIgnoreCase(object2.loadLabel(packageManager).toString());
			}
		});

		listsearch.addAll(appsList);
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

		// A row is inflated only when no recycled view is supplied. Otherwise the recycled row's
		// texts and icon are overwritten.
		if (null == view) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.app_list_row, null);
		}

		ApplicationInfo data = appsList.get(position);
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
	
	// Filters the list by app label
	public void filter(String charText) {
		// The query and each label are lowercased with the default locale, so typing map matches a
		// label such as Street Maps. An empty string restores the full list.
		charText = charText.toLowerCase(Locale.getDefault());
		appsList.clear();
		Log.e("chartext..", "..."+charText.length());
		if (charText.length() == 0) {
			appsList.addAll(listsearch);
			} 
		else {
			for (ApplicationInfo cl : listsearch) {
				if (cl.loadLabel(packageManager).toString().toLowerCase(Locale.getDefault()).contains(charText)) {
					appsList.add(cl);
				}
			} 
		}
		notifyDataSetChanged();
	}
}
