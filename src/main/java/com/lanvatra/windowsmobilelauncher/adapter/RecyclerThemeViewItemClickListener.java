/*
 * Receives theme color taps. Unlike the taskbar callback, the view is the second argument.
 */
package com.lanvatra.windowsmobilelauncher.adapter;

import android.view.View;

public interface RecyclerThemeViewItemClickListener {
	public void onItemClick(int position,View view,String Title,boolean isRecyclerType,int clickactionType);

}
