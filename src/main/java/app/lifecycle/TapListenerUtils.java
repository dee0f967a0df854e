/*
 * Recognizes taps from raw touch events and installs this as the view's touch listener, replacing
 * any earlier one.
 */
package app.lifecycle;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapListenerUtils {
	public static void setOnTapListener(View topLayout, View.OnClickListener listener) {
		// By default every touch event is consumed, so the view's own click and scroll handling
		// never sees it.
		setOnTapListenerConsuming(topLayout, true, listener);
	}

	/**
	 * 通过触摸事件判断点击：位移小于TouchSlop且时长小于TapTimeout时回调listener
	 */
	public static void setOnTapListenerConsuming(View topLayout, final boolean consuming, final View.OnClickListener listener) {
		if (topLayout == null) {
			return;
		}

		topLayout.setOnTouchListener(new View.OnTouchListener() {

			public float downX;
			public float downY;
			public long downTime;
			// -1 marks the slop as not yet read. It is fetched from the view's context on the
			// first event.
			public int touchSlop = -1;

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (touchSlop < 0) {
					touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
					downY = event.getRawY();
					downTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float moveX = Math.abs(event.getRawX() - downX);
					float moveY = Math.abs(event.getRawY() - downY);
					// A tap needs both movements under the scaled slop and a duration under the
					// tap timeout. For example, with a slop of 16 px, a 10 px move fires but a 20
					// px move does not.
					float deltaTime = Math.abs(System.currentTimeMillis() - downTime);
					if (moveX < touchSlop && moveY < touchSlop
							&& deltaTime < ViewConfiguration.getTapTimeout()) {
						if (null != listener) {
							listener.onClick(view);
						}
					}
				}

				// The same value is returned for every action, including MOVE, so passing false
				// lets the view also handle the gesture normally.
				return consuming;
			}
		});
	}
}
