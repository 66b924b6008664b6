package com.pelrelio.usdphp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the rates service for the live and the last official price of one PAIR2 unit in PAIR1
 * units, saves them under "realtime" and "guardat" and returns them as REALTIMER and ECBRATE.
 * A failed request returns failure and saves nothing.
 */
public class ConsultaWorker extends Worker {

    public ConsultaWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /** Sends a GET for path below the string resource rates_url and returns the answer's text. */
    static String ask(Context context, String path) throws IOException {
        URL url = new URL(context.getString(R.string.rates_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten seconds each for connecting and for reading, so a silent service ends the work
        // instead of holding it.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status but 200 becomes an IOException, which doWork turns into failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                return text.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every path, whether the body was read or the status rejected.
            connection.disconnect();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        String pair1 = getInputData().getString("PAIR1");
        String pair2 = getInputData().getString("PAIR2");
        float realtime;
        float official;
        try {
            // trim first so leading whitespace gives no empty first token. An answer with fewer
            // than two numbers throws ArrayIndexOutOfBoundsException, which is caught below.
            String[] rates = ask(getApplicationContext(), "rates?pair1=" + pair1 + "&pair2=" + pair2)
                    .trim().split("\\s+");
            realtime = Float.parseFloat(rates[0]);
            official = Float.parseFloat(rates[1]);
        } catch (IOException | RuntimeException e) {
            return Result.failure();
        }

        // Written only after both numbers parsed, so the two keys always change together.
        getApplicationContext().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putFloat("realtime", realtime)
                .putFloat("guardat", official)
                .apply();

        return Result.success(new Data.Builder()
                .putFloat("REALTIMER", realtime)
                .putFloat("ECBRATE", official)
                .build());
    }
}
