package com.pelrelio.usdphp;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "Information" screen: what the app converts and where its two rates come from. */
public class InfoActivity extends AppCompatActivity {

    /** The string resource that this screen shows. */
    protected int text() {
        // Subclasses override only this, reusing the whole screen with another text.
        return R.string.info_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Five percent of the screen width on every side, e.g. 54 px on a 1080 px wide screen.
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.05);
        TextView view = new TextView(this);
        view.setText(text());
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setPadding(padding, padding, padding, padding);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundResource(R.drawable.bg_02_land);
        scroll.addView(view);
        setContentView(scroll);
    }
}
