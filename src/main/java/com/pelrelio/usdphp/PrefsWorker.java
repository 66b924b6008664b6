package com.pelrelio.usdphp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Reads the saved source choice and rates from MisPreferencias, as setSource does. A rate that
 * was never saved is the built-in CANVIF; with no saved choice the live rate is used.
 */
public class PrefsWorker extends Worker {

    public PrefsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // 0.0177 dollars a peso when the caller passes no CANVIF.
        float canvif = getInputData().getFloat("CANVIF", 0.0177F);
        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // Each rate falls back on its own, so a saved live rate can pair with the built-in
        // official one. A missing "isreal" means live.
        Data output = new Data.Builder()
                .putBoolean("ISREAL", preferences.getBoolean("isreal", true))
                .putFloat("REALTIMER", preferences.getFloat("realtime", canvif))
                .putFloat("ECBRATE", preferences.getFloat("guardat", canvif))
                .build();
        return Result.success(output);
    }
}
