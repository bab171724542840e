package com.mivorio.dev385961.app785079;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the content through the setContentView() hook, sets up the
 * action bar and Up navigation, reports the screen to Analytics and starts the delayed ad load.
 */
public abstract class MivorioActivity extends Activity {

	/**
	 * Tells whether a screen has a parent to go Up to: one that getParentClassNamesArray() names,
	 * that this app holds, and that is not the screen itself.
	 */
	public static class ReachabilityChecker {
		public boolean isReachable(MivorioActivity activity, String style) {
			return findParent(activity) != null;
		}

		static String findParent(MivorioActivity activity) {
			String[] names = activity.getParentClassNamesArray();
			if (names == null) {
				return null;
			}
			for (String name : names) {
				// Skips the screen itself so Up never relaunches the same screen; the first listed
				// parent this app holds wins.
				if (name != null && !name.equals(activity.getClass().getName()) && IntentHelper.hasActivity(activity, new ComponentName(activity, name))) {
					return name;
				}
			}
			return null;
		}
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public abstract String[] getParentClassNamesArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Laid out before the action bar is read, so subclasses can call findViewById once
		// super.onCreate returns.
		setContentView();
		ActionBar actionBar = getActionBar();
		// Null for themes without an action bar; all bar setup is then skipped.
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			} else if (isDetailActivity() || isParentReachable()) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		if (getHandleCustomWindowColor()) {
			// Window.setStatusBarColor needs API 21 or later.
			getWindow().setStatusBarColor(ThemeResolver.resolveColor(this));
		}
		// Posted so it runs only after onCreate has returned and the current main-thread message
		// is done.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The activity may have finished in the meantime, e.g. through finish() during
				// onCreate.
				if (!isFinishing() && !isDestroyed()) {
					onDelayedAdLoad();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including a return from another screen, queues a screen hit; dispatch then
		// logs everything queued so far.
		Analytics.trackScreen(getActivityTitleForAnalytics(), getActivityTypeForAnalytics());
		Analytics.dispatch();
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Called once the screen is up; a screen with an ad slot loads its ad here.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Detail screens never relaunch a parent.
			String parent = isDetailActivity() ? null : ReachabilityChecker.findParent(this);
			if (parent != null) {
				Intent intent = new Intent();
				intent.setClassName(this, parent);
				// CLEAR_TOP brings back an existing parent in the task and drops the screens above
				// it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			// Finishes even when no parent was found, so Up then acts like Back.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
