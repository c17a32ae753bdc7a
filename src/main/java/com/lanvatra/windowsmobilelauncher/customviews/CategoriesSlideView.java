/*
 * A side panel that rests almost fully off the right side of the screen, showing only a thin
 * strip, and slides in when dragged or opened from code. A dimming black overlay is added to its
 * parent while it is open. On attach the panel is hidden, and after a delay it is moved to its
 * closed spot and the screen width is recorded. Touch down adds the overlay, each move drags the
 * panel and its dimming, and touch up opens or closes it based on where the finger lifts.
 */
package com.lanvatra.windowsmobilelauncher.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CategoriesSlideView extends LinearLayout implements View.OnTouchListener {
    /**
     * Pixels left showing when closed: closeIt slides the panel to dwidth minus Offset.
     */
    private static final int Offset = 30;
    /**
     * Overlay alpha at full dimming, out of 255.
     */
    private static final int MaxAlpha = 180;
    private View overlay;
    private float startX = 0;
    /**
     * Screen width in pixels. It stays 0 until the delayed runnable runs, so every slide target
     * depends on that runnable having run.
     */
    private int dwidth=0;

    public CategoriesSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(20);
        }
        this.setOnTouchListener(this);
        // A zero-duration animation hides the panel at once.
        this.animate().alpha(0).setDuration(0).start();
        startX = this.getX();
         // The parent's position and width are read when this runs, 400 ms after attach, not
         // during onAttachedToWindow.
         postDelayed(new Runnable() {
         	 @Override
    		public void run() {
        		 WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        	        DisplayMetrics metrics = new DisplayMetrics();
        	        wm.getDefaultDisplay().getMetrics(metrics);
        	        dwidth =metrics.widthPixels;
        	        View listParent = (View)CategoriesSlideView.this.getParent();
        	        
        			// For example, a parent at x 0 with width 1080 moves the panel to translationX
        			// 1050, leaving 30 px showing.
        			ObjectAnimator animation = ObjectAnimator.ofFloat(CategoriesSlideView.this, "translationX", 0, listParent.getX() + listParent.getWidth()-Offset);
            		animation.setDuration(0);
            		animation.start();
         	}
         }, 400);
       
    }

    private void openIt() {
        this.animate().alpha(1).setDuration(0).start();
        // For example, with dwidth 1080 and a panel 400 wide, the panel slides to 680, so its
        // right edge meets the screen edge.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationX", this.getX(), dwidth - this.getWidth());
        animation.setDuration(200);
        animation.start();
    }
    public void openDirect() {
    	openIt();
    	 addOverlay();
    	// No drag ramps the dimming here, so the overlay is set straight to full dimming.
    	overlay.getBackground().setAlpha(MaxAlpha);
    }
    public void closeDirect() {
    	closeIt();
   	}

    private void closeIt() {

        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationX", this.getX(), dwidth-Offset);
        animation.setDuration(200);
        animation.start();

        this.animate().alpha(0).setDuration(300).start();

        // The overlay is hidden, not removed. It is null until addOverlay first runs, so closing
        // needs an overlay to exist.
        overlay.setVisibility(GONE);
    }

    private void addOverlay() {
        // A GONE overlay is not reused; it is removed and a new one is added to the parent.
        if (overlay != null && overlay.getVisibility() == VISIBLE) {
            return;
        }

        ViewGroup listParent = (ViewGroup) this.getParent();
        listParent.removeView(overlay);
        overlay = new View(getContext());
        overlay.setBackgroundColor(Color.BLACK);
        // The overlay starts almost clear; dragging raises its alpha.
        overlay.getBackground().setAlpha(10);
        listParent.addView(overlay);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIt();
            }
        });

        // The overlay was just added on top, so the panel is brought forward to draw above it.
        this.bringToFront();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            addOverlay();
            this.animate().alpha(1).start();

            break;

        case MotionEvent.ACTION_UP:
            // For example, with dwidth 1080 and width 600 the threshold is 400: lifting at x 600
            // gives 480 and opens, while lifting at 800 gives 280 and closes.
            if (dwidth-event.getRawX() > this.getWidth()*2/3)
                openIt();
            else
                closeIt();
            break;

        default:
            // Once the finger is too far left, the event is consumed and the panel stops moving.
            // For example, with startX 0, width 600 and dwidth 1080, any x below 480 is ignored.
            if (dwidth - event.getRawX() > startX+ this.getWidth())
                return true;
            v.setX(event.getRawX());
            // Dimming grows as the finger moves left. For example, x 540 of 1080 gives (1 - 0.5) *
            // 180 = 90.
            overlay.getBackground().setAlpha((int) ((1-event.getRawX() /dwidth) * MaxAlpha));
            break;

        }
        return true;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The panel never takes touches from its children; it handles only touches that reach it
		// directly.
		return false;
	}
}
