package com.mivorio.dev385961.app785079;

/**
 * The largest bitmap a hardware-accelerated canvas can draw, as MaxTextureSizeLinearLayout
 * records it; 0 until then.
 */
public final class TextureLimits {
	/**
	 * Callers must treat 0 as unknown, not as a limit.
	 */
	public static int maxWidth;
	public static int maxHeight;
}
