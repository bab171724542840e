package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's menu item helper: b shows an item as busy (not enabled)
 * while its work runs, a restores it.
 */
public final class MenuItemCompat {
	private MenuItemCompat() {
	}

	public static void a(MenuItem item) {
		item.setEnabled(true);
	}

	public static void b(MenuItem item) {
		item.setEnabled(false);
	}
}
