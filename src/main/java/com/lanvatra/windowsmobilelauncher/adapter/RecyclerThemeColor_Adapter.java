/*
 * Shows color swatches for the theme, each made by tinting one bundled image with an entry of
 * list. The matching listClick flag decides whether colorCheck is hidden for that position. Taps
 * on a swatch reach the registered RecyclerThemeViewItemClickListener with the
 * Util.THEME_ITEM_CLICK action code.
 */
package com.lanvatra.windowsmobilelauncher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatra.windowsmobilelauncher.R;
import com.lanvatra.windowsmobilelauncher.utills.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecyclerThemeColor_Adapter extends RecyclerView.Adapter<RecyclerThemeColor_Adapter.ViewHolderList1>{
	Context context;
	RecyclerThemeViewItemClickListener listener = null;
	List<Integer> list = new ArrayList<Integer>();

	/**
	 * Read at the same positions as list, so it needs at least as many entries. true hides the
	 * check overlay and false shows it.
	 */
	List<Boolean> listClick=new ArrayList<Boolean>();
	public RecyclerThemeColor_Adapter(Context context, List<Integer> list,List<Boolean> listClick) {
		this.context=context;
		this.list=list;
		this.listClick=listClick;
		
	}

	@Override
	public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_color, parent, false);
		
		return new ViewHolderList1(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolderList1 holder, final int position) {
	
		context.getResources().getDisplayMetrics();
		
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// The swatch and its check overlay both get a fixed size of 100 by 100 pixels, so they
		// match.
		param.width=100;
		param.height=100;
		holder.img_view.setLayoutParams(param);
		holder.colorCheck.setLayoutParams(param);
		
		if(listClick.get(position))
		{
			holder.colorCheck.setVisibility(View.GONE);
			Log.e("IS", "TRUE");
		}
		else
		{
			Log.e("IS", "FALSE");
			holder.colorCheck.setVisibility(View.VISIBLE);
			
		}
		
		holder.img_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					// Sends the position, the tapped view, an empty title and true. A tap is
					// dropped while no listener is registered.
					listener.onItemClick(position,v,"", true,Util.THEME_ITEM_CLICK);
				}
				
			}
		});

		// The asset decodes to an immutable bitmap, so a mutable ARGB_8888 copy is tinted instead.
		// The stream closes when the try block ends.
		try (InputStream in = context.getAssets().open("1_color-for-change.png")) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			holder.img_view.setImageBitmap(tintImage(mutableBitmap, list.get(position)));
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolderList1 extends RecyclerView.ViewHolder  implements View.OnClickListener{

		ImageView img_view,colorCheck;
		public ViewHolderList1(View v) {
			super(v);
			img_view=v.findViewById(R.id.color_Iv);
			colorCheck=v.findViewById(R.id.colorCheck);
			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

		}
	}

	public void setOnItemClickListener(RecyclerThemeViewItemClickListener listner_) {
		this.listener = listner_;
	}


	/**
	 * Tints in place by drawing the bitmap onto itself through LightingColorFilter. Each channel
	 * becomes channel times corner-pixel value over 255, plus color, capped at 255. A white corner
	 * with color 0x0000FF raises blue to 255 and leaves red and green unchanged.
	 */
	public static Bitmap tintImage(Bitmap bitmap, int color) {
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bitmap);
		int pixel = bitmap.getPixel(0, 0);
		paint.setColorFilter(new LightingColorFilter(pixel, color));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return bitmap;
	}

}
