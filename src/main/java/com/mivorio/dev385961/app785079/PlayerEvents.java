/*
 * Holds a package-visible enum of four player states, with no behavior.
 */
package com.mivorio.dev385961.app785079;

public final class PlayerEvents {

	enum PlayerState {
		Stopped,
		Preparing, 
		Playing,
		Paused
	}
}
