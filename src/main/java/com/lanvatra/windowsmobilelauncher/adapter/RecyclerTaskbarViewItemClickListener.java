/*
 * Receives taskbar color taps with position, title, flag, action code and view.
 */
package com.lanvatra.windowsmobilelauncher.adapter;

import android.view.View;

public interface RecyclerTaskbarViewItemClickListener {
	public void onItemClick(int position, String Title,boolean isRecyclerType,int clickactionType,View view);

}
