package com.calvemex.library.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the activities that are alive, newest on top.
 */
public class ActivitiesManager {

    /**
     * Holds each activity until popActivity is called for it.
     */
    private final Stack<Activity> mActivities = new Stack<>();

    private ActivitiesManager() {
    }

    private static class Holder {
        private static final ActivitiesManager INSTANCE = new ActivitiesManager();
    }

    public static ActivitiesManager getInstance() {
        return Holder.INSTANCE;
    }

    public void pushActivity(Activity activity) {
        mActivities.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the activity wherever it sits, so activities finishing out of order keep the
        // stack correct.
        mActivities.remove(activity);
    }

    /**
     * The newest activity alive, or null when there is none.
     */
    public Activity getCurrentActivity() {
        // Checked first because peek throws on an empty stack.
        return mActivities.isEmpty() ? null : mActivities.peek();
    }
}
