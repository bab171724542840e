package android.support.v4.content;

/**
 * Stand-in for the support library's local broadcast manager, which the app names only as a
 * field type; no member of it is called.
 */
public final class LocalBroadcastManager {
}
