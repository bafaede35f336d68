package com.obtanex.common.widget.wheelview;

/**
 * Told when the user starts turning a wheel and when it settles on an item. The screens name
 * these two moments in several ways; each pair below is called.
 */
public interface OnWheelChangedListener {

	default void onScrollingStarted(WheelView wheel) {
		onScrolling(wheel);
		onChangeStarted(wheel);
		onWheelScrollStarted(wheel);
	}

	default void onScrollingFinished(WheelView wheel) {
		onChanged(wheel);
		onChangeFinished(wheel);
		onWheelChanged(wheel);
	}

	default void onScrolling(WheelView wheel) {
	}

	default void onChangeStarted(WheelView wheel) {
	}

	default void onWheelScrollStarted(WheelView wheel) {
	}

	default void onChanged(WheelView wheel) {
	}

	default void onChangeFinished(WheelView wheel) {
	}

	default void onWheelChanged(WheelView wheel) {
	}
}
