/*
 * Shows a subclass-defined panel inside a given view group and schedules it to leave. Subclasses
 * supply the layout id, an enabled flag and fillView, which populates the inflated view. For DOWN
 * or UP, show builds a 500 ms slide by the panel's own height and posts a DismissTask holding it
 * on a Handler. onAttach, onPause and onDestroy are empty hooks.
 */
package com.mivorio.dev385961.app785079;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlideInPanel {

    PanelHost host;

    protected void onAttach(final Activity activity) {
    }

    protected abstract boolean isEnabled();
    protected abstract int getLayoutId();
    protected abstract boolean fillView(final Activity activity, final View popup);

    protected void onPause(Activity activity) {

    }
    protected void onDestroy(Activity activity) {

    }

    /**
     * Returns true once a layout has been inflated and added, even when the slide-out is then not
     * scheduled; null arguments, a disabled panel, a null inflater or a null inflated view give
     * false.
     */
    public boolean show(final Activity activity, final ViewGroup widgetsView, final AdDisplay.AdPosition position) {
        if((activity == null) || (widgetsView == null)) {
            return false;
        }
        boolean result = false;
        final LayoutInflater inflater = activity.getLayoutInflater();
        final int slideInLayoutId = getLayoutId();
        final boolean isEnabled = isEnabled();
        View slideInLayout = null;
        if (isEnabled && (inflater != null)) {
            slideInLayout = inflater.inflate(slideInLayoutId, null);
            if(slideInLayout != null) {
                // The boolean from fillView is not checked; the view is added whatever it returns.
                fillView(activity, slideInLayout);
            }
        }
        if(slideInLayout != null) {
            result = true;
            widgetsView.addView(slideInLayout);
            // After 20 seconds the panel slides out of view.
            switch(position) {
                case DOWN: {
                    // If AdDisplay.ActivityChecks.isAlive reports false, the panel stays added
                    // with no slide-out scheduled.
                    if(!AdDisplay.ActivityChecks.isAlive(activity)) {
                        return result;
                    }
                    // A Handler built with no arguments uses the calling thread's Looper, so show
                    // must run on a thread that has one, such as the main thread.
                    final Handler handler = new Handler();
                    // Moves the panel down by its own full height from its resting place.
                    final TranslateAnimation anim =
                            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 1.0f);
                    anim.setDuration(500L);
                    anim.setInterpolator(new AccelerateInterpolator(1.0f));
                    anim.setAnimationListener(new HideOnAnimationEnd(slideInLayout));
                    // HideOnAnimationEnd gets the view as the animation's listener, and
                    // DismissTask, holding the view and the animation, runs after 20000 ms.
                    handler.postDelayed(new DismissTask(slideInLayout, anim), 20000L);
                    break;
                }
                case UP: {
                    if(!AdDisplay.ActivityChecks.isAlive(activity)) {
                        return result;
                    }
                    final Handler handler = new Handler();
                    // Same as DOWN but toward -1.0, moving the panel up by its full height.
                    final TranslateAnimation anim =
                            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, -1.0f);
                    anim.setDuration(500L);
                    anim.setInterpolator(new AccelerateInterpolator(1.0f));
                    anim.setAnimationListener(new HideOnAnimationEnd(slideInLayout));
                    handler.postDelayed(new DismissTask(slideInLayout, anim), 20000L);
                }
            }
        }
        return result;
    }

    boolean shown = false;
    boolean dismissed = false;
}
