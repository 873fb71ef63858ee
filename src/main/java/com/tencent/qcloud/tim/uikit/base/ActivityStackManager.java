/*
 * Tracks the live activities in a list that ActivityLifecycleHelper updates. That helper must be
 * registered as the Application's lifecycle callbacks, or the list stays empty. The helper appends
 * on create, moves to the end on resume and removes on destroy. getCurrentActivity reads the last
 * element, and finishAllActivities finishes them all.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the process, oldest first; fed by ActivityLifecycleHelper.
 */
public class ActivityStackManager {
    /**
     * Entries are ordered by creation, but a resume moves an activity to the end. The last element
     * is therefore the most recently resumed or created one.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActivityStackManager() {
    }

    /**
     * The newest activity that is not destroyed, or null.
     */
    @Nullable
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // The loop walks a copy because onActivityDestroyed removes entries. Activities already
        // finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes sure it is built
         * once.
         */
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public static class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            getInstance().mActivities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The resumed activity is the current one.
            List<Activity> activities = getInstance().mActivities;
            // Only an activity already recorded by onActivityCreated is moved; an unknown one is
            // not added.
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            getInstance().mActivities.remove(activity);
        }
    }
}
