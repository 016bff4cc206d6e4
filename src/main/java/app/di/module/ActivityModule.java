package app.di.module;

import android.app.Activity;

/**
 * Provides the activity that hosts the fragment being injected.
 */
public class ActivityModule {

    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
