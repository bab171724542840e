package com.mivorio.dev385961.app785079;

import java.util.Arrays;

public final class HashUtils {
	/** Folds the array's content hash into the seed. */
	public static int hash(int seed, Object[] values) {
		return 37 * seed + Arrays.hashCode(values);
	}
}
