/*
 * Keeps an ordered list of live activities, most recently resumed last, so getTopActivity returns
 * the one that resumed latest. init registers lifecycle callbacks once per Application and also
 * adds the activity passed in.
 */
package com.app.commom_ky.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities; the top one hosts the SDK's dialogs and pay screen.
 */
public class ActivityStack {
    /**
     * The order is resume order: the last element is the newest resumed activity that has not been
     * destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Used to register the callbacks only once; a different Application clears the list and
     * registers anew.
     */
    private static Application registered;

    public static void init(Activity first) {
        Application application = first.getApplication();
        if (registered != application) {
            registered = application;
            activities.clear();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Removing before adding moves an activity already present to the end.
                    // Example: list [A, B]; A resumes again, so it becomes [B, A] and A is the
                    // top.
                    activities.remove(activity);
                    activities.add(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Paused and stopped activities stay listed; only destruction removes one, so
                    // the top can be an activity that is no longer in front.
                    activities.remove(activity);
                }
            });
        }
        // The first activity may not have resumed yet, so it is added here; a later resume moves
        // it to the end.
        if (!activities.contains(first)) {
            activities.add(first);
        }
    }

    public static Activity getTopActivity() {
        // Null when no activity is tracked, for example before init or after every activity has
        // been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
