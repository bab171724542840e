package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity helper: hands the permission calls on to the
 * framework.
 */
public class ActivityCompat {
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
