/*
 * An animation listener that sets its view to GONE once the animation ends, so the slid-out view
 * takes no layout space; start and repeat do nothing.
 */
package com.mivorio.dev385961.app785079;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a panel's view once its slide-out animation ends.
 */
final class HideOnAnimationEnd implements Animation.AnimationListener {
	private final View view;

	HideOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
