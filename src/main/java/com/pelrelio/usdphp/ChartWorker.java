package com.pelrelio.usdphp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

/**
 * Asks the rates service for the history of PAIR2 against base PAIR1, one "YYYY-MM-DD rate" line
 * a day, and saves it under "chart" in MisPreferencias for NewChart. A failed request returns
 * failure and keeps what was saved.
 */
public class ChartWorker extends Worker {

    public ChartWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String history;
        try {
            history = ConsultaWorker.ask(getApplicationContext(), "chart?pair1="
                    + getInputData().getString("PAIR1") + "&pair2=" + getInputData().getString("PAIR2"));
            // Parsing before saving keeps "chart" readable by NewChart. An empty answer returns
            // failure, and a malformed line throws and lands in the catch below.
            if (NewChart.parse(history).isEmpty()) return Result.failure();
        } catch (IOException | RuntimeException e) {
            return Result.failure();
        }
        // Reached only with a parsed, non-empty history, so a failed request never overwrites the
        // saved one.
        getApplicationContext().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putString("chart", history)
                .apply();
        return Result.success();
    }
}
