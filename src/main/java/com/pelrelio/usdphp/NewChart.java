/*
 * Turns the saved text history into a drawn line. onCreate reads the "chart" string from
 * MisPreferencias, and parse turns it into an ordered day → rate map; ChartWorker makes the same
 * check before it saves. The rates, with their minimum and maximum, go to LineView, which scales
 * them to its own size each time it draws. Labels are placed by pixel margins that are fractions
 * of the screen size, so the high and low labels sit just above and below the chart box and the
 * first and last days sit beneath it.
 */
package com.pelrelio.usdphp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the rate history that ChartWorker saved under "chart" as a line, with the first and last
 * day and the lowest and highest rate written on it. With no history saved it says so.
 */
public class NewChart extends AppCompatActivity {

    /** Reads "YYYY-MM-DD rate" lines, oldest first, into day → rate. */
    static Map<String, Double> parse(String text) {
        // LinkedHashMap keeps the lines' order, so the first key is the first line's day and the
        // last key is the last line's day; a repeated day takes the later rate but keeps its first
        // position.
        Map<String, Double> days = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            // An empty string splits into one empty line, which is skipped here, so nothing saved
            // gives an empty map.
            if (line.trim().isEmpty()) continue;
            String[] parts = line.trim().split("\\s+");
            // A line with one field, or a rate that is not a number, throws here; ChartWorker
            // catches RuntimeException and returns failure, so it does not save such text.
            days.put(parts[0], Double.parseDouble(parts[1]));
        }
        return days;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        RelativeLayout master = new RelativeLayout(this);
        master.setBackgroundResource(R.drawable.bg_02_land);
        setContentView(master);

        TextView title = label(master, getString(R.string.chart_title), width * 0.05, height * 0.05);
        title.setTextSize(22);

        String saved = getSharedPreferences("MisPreferencias", MODE_PRIVATE).getString("chart", "");
        Map<String, Double> days = parse(saved);
        // Returning here also keeps Collections.min and max below from running on an empty list,
        // where they would throw.
        if (days.isEmpty()) {
            label(master, getString(R.string.chart_empty), width * 0.05, height * 0.2);
            return;
        }

        List<String> dates = new ArrayList<>(days.keySet());
        List<Double> rates = new ArrayList<>(days.values());
        double low = Collections.min(rates);
        double high = Collections.max(rates);

        View line = new LineView(this, rates, low, high);
        // Example on a 1080 × 1920 screen: the chart is 972 × 960 pixels with margins of 54 left
        // and 384 top, so it covers 0.2 to 0.7 of the height, with the high label at 0.15 above it
        // and the low label at 0.71 just under it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (width * 0.9), (int) (height * 0.5));
        params.setMargins((int) (width * 0.05), (int) (height * 0.2), 0, 0);
        master.addView(line, params);

        label(master, MainActivity.doubleToStringNoDecimal(BigDecimal.valueOf(high)),
                width * 0.05, height * 0.15);
        label(master, MainActivity.doubleToStringNoDecimal(BigDecimal.valueOf(low)),
                width * 0.05, height * 0.71);
        label(master, dates.get(0), width * 0.05, height * 0.76);
        label(master, dates.get(dates.size() - 1), width * 0.65, height * 0.76)
                .setGravity(Gravity.RIGHT);
    }

    private TextView label(RelativeLayout parent, String text, double x, double y) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) x, (int) y, 0, 0);
        parent.addView(view, params);
        return view;
    }

    /** The rates as one line from left to right, the highest at the top and the lowest below. */
    static class LineView extends View {
        private final List<Double> rates;
        private final double low;
        private final double high;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineView(Context context, List<Double> rates, double low, double high) {
            super(context);
            this.rates = rates;
            this.low = low;
            this.high = high;
            paint.setColor(Color.rgb(255, 193, 7));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.argb(60, 255, 255, 255));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // n rates leave n − 1 gaps across the width; a single rate has no gap, so stepX is 0
            // and the path gets only a moveTo, which draws no visible line.
            float stepX = rates.size() > 1 ? getWidth() / (float) (rates.size() - 1) : 0;
            // A flat history would make high − low zero; using 1 instead avoids dividing by zero,
            // and every point then lands at y = 0, the top.
            double span = high > low ? high - low : 1;
            Path path = new Path();
            for (int day = 0; day < rates.size(); day++) {
                // y grows downward, so the highest rate maps to 0 and the lowest to the full
                // height: rates 2, 3, 1 in a 400 × 300 view give the points (0, 150), (200, 0) and
                // (400, 300).
                float y = (float) ((high - rates.get(day)) / span * getHeight());
                if (day == 0) path.moveTo(0, y);
                else path.lineTo(day * stepX, y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
