package com.bririria.libplus;

import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Slides a panel back, and when the slide ends clears the margin that ExpandAnimation set for the
 * same side.
 */
public class CloseAnimation extends ExpandAnimation {

	public CloseAnimation(LinearLayout layout,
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

		super(layout, width, direction, fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 닫힘: 펼칠 때 준 여백을 0으로 되돌린다.
		this.panelWidth = 0;
		super.onAnimationEnd(animation);
	}
}
