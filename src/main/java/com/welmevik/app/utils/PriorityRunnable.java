/*
 * A Runnable ordered so that higher priority sorts first. At equal priority, the lower sequence
 * sorts first, which lets a priority queue keep same-priority tasks in sequence order.
 */
package com.welmevik.app.utils;

public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    public static final int PRIORITY_HIGH = 5;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_LOW = -5;

    private final int mPriority;
    /**
     * Stays 0 until setSequence is called, so tasks without a sequence tie with each other.
     */
    private int mSequence;

    protected PriorityRunnable(int priority) {
        mPriority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        int left = getPriority();
        int right = other.getPriority();

        if (left == right) {
            return mSequence - other.mSequence;
        }

        // Default case: Higher values are first in the execution list.
        return right - left;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setSequence(int seq) {
        mSequence = seq;
    }
}
