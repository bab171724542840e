/*
 * A Runnable wrapper, so starting a view's slide-out animation can be handed to anything that runs
 * Runnables.
 */
package com.mivorio.dev385961.app785079;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts a panel's slide-out animation on its view.
 */
final class DismissTask implements Runnable {
	private final View view;
	private final Animation animation;

	DismissTask(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}

	@Override
	public void run() {
		view.startAnimation(animation);
	}
}
