/*
 * Converts between a 0 to 100 percentage and a position. For example, 25 percent of 30000 gives
 * 7500, and 7500 back gives 25.
 */
package com.ringtone.common.util;

public class ProgressConverter {

    public int progressToPosition(int progress, int duration) {
        return (int) ((long) duration * progress / 100);
    }

    /**
     * A zero duration gives 0 rather than dividing by zero.
     */
    public int positionToProgress(int position, int duration) {
        return duration > 0 ? (int) ((long) position * 100 / duration) : 0;
    }
}
