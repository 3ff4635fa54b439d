/*
 * Slides a LinearLayout panel for 300 ms and then holds it at its new place by a margin in its
 * FrameLayout parameters. Building the object is enough: the constructor configures the animation,
 * registers itself as listener and starts it on the panel, and onAnimationEnd makes the layout
 * change. The panel width serves as the margin for every direction.
 */
package com.bririria.libplus;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {

	private LinearLayout slidingLayout;
	int panelWidth;
	String direction;

	public ExpandAnimation(LinearLayout layout,
						 int width,
						 String direction,
						 int fromXType,
						 float fromXValue,
					     int toXType,
					     float toXValue,
						 int fromYType,
						 float fromYValue,
						 int toYType,
						 float toYValue) {
    	
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.direction = direction;
        this.slidingLayout = layout;
        this.panelWidth = width;
        setDuration(300L);
        // Without fill-after the view returns to its laid-out place when the translation ends, so
        // the margin set in onAnimationEnd is what keeps it moved.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        this.slidingLayout.startAnimation(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel must sit in a FrameLayout or this cast throws, and direction must not be
        // null.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.slidingLayout.getLayoutParams();
        
        // 왼쪽으로 펼침.
        if(this.direction.equals("left")) {
        	// Only the margin on the chosen side is set; margins left by earlier runs on other
        	// sides stay as they were.
        	params.leftMargin = this.panelWidth;
        	params.gravity = Gravity.LEFT;
        }
        // 오른쪽으로 펼침.
        else if(this.direction.equals("right")) {
            params.rightMargin = this.panelWidth;
            params.gravity = Gravity.RIGHT;
        }
        // 위쪽으로 펼침.
        else if(this.direction.equals("top")) {
            params.topMargin = this.panelWidth;
            params.gravity = Gravity.TOP;
        }
        // 아래쪽으로 펼침.
        else if(this.direction.equals("bottom")) {
            params.bottomMargin = this.panelWidth;
            params.gravity = Gravity.BOTTOM;
        }
        
        // Any direction value other than the four names changes no margin but still clears and
        // lays out again.
        this.slidingLayout.clearAnimation();
        // Writing the params back makes the parent apply the new margin and gravity.
        this.slidingLayout.setLayoutParams(params);
        this.slidingLayout.requestLayout();
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}
