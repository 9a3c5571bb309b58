/*
 * Pads an operation out to a minimum duration in milliseconds.
 */
package com.elsavia.util;

/**
 * stop() waits out whatever is left of the duration since start().
 */
public class CountdownTimer {
    private final long duration;
    private long startTime;

    public CountdownTimer(long duration) {
        this.duration = duration;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        // With duration 2000 and 500 ms since start(), stop() sleeps 1500 ms; after 2000 ms or
        // more it returns at once.
        long rest = duration - (System.currentTimeMillis() - startTime);
        if (rest > 0) {
            try {
                Thread.sleep(rest);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
