/*
 * Reports whether the bit worth 8 is set in a value.
 */
package com.mivorio.dev385961.app785079;

public final class FlagChecks {

    public static boolean hasFlag(final int value) {
        return (value & 8) != 0;
    }
}
