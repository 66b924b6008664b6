package com.pelrelio.usdphp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, not a test (the plain test run leaves it out): with the rates stand-in running
 * on this machine and the device online, Android starts MyApplication and MainActivity, the
 * workers fetch the saved settings, the rates and the chart, and a picture of the screen is saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    /**
     * The NATIVE graphics mode makes draw produce real pixels. The qualifiers give a 720 × 1280 px
     * screen (360 × 640 dp at xhdpi's 2×). The path is relative to the working directory, and
     * target must exist.
     */
    private static final String PICTURE = "target/screen.png";

    @BeforeClass
    public static void startService() throws Exception {
        RatesTest.startService();
    }

    @AfterClass
    public static void stopService() throws Exception {
        RatesTest.stopService();
    }

    @Test
    public void run() throws Exception {
        online();
        start();
        for (Class<?> worker : new Class<?>[] {ConsultaWorker.class, ChartWorker.class}) {
            // States are printed, not asserted, so the picture is still saved when a fetch fails.
            System.out.println(worker.getSimpleName() + ": " + awaitWorker(worker));
        }
        press("100");

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(PICTURE)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + text(6) + text(8) + " = " + text(7) + text(9));
        System.out.println("Picture of the screen saved to " + PICTURE);
    }
}
