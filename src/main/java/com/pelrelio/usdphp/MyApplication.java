package com.pelrelio.usdphp;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Configuration;

/**
 * The manifest's application class. It watches the MainActivity that registers itself and
 * removes that activity's loading overlay each time it is resumed. As a Configuration.Provider
 * it lets WorkManager start on demand, the first time the activity asks for it.
 */
public class MyApplication extends Application implements Configuration.Provider {

    public void setMainActivityInApplication(MainActivity activity) {
        // Fires on every resume, not just the first, so dismissLoaderLayout must cope with the
        // overlay being gone already.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                activity.dismissLoaderLayout();
            }
        });
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings: each worker is built through its (Context, WorkerParameters)
        // constructor.
        return new Configuration.Builder().build();
    }
}
