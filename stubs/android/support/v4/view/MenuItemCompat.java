package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's menu item helper: showBusy shows an item as busy (not
 * enabled) while its work runs, showIdle restores it.
 */
public final class MenuItemCompat {
	private MenuItemCompat() {
	}

	public static void showIdle(MenuItem item) {
		item.setEnabled(true);
	}

	public static void showBusy(MenuItem item) {
		item.setEnabled(false);
	}
}
