/*
 * Exposes one shared instance through a nested holder; the private constructor blocks creation
 * elsewhere.
 */
package com.mivorio.dev385961.app785079;

public final class SharedInstances {

	private SharedInstances() { }

	static final class Holder {
		public static final SharedInstances INSTANCE = new SharedInstances();
	}
}
