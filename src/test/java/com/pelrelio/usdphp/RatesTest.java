/*
 * Runs the workers against an HTTP server started on this machine once for the whole class, from
 * stubs/rates with rates.txt as its data. The rates and the chart therefore come over the network,
 * and their parsed values are checked in preferences and on screen.
 */
package com.pelrelio.usdphp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.work.WorkInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.Socket;

/** The workers against the rates service's stand-in, run on this machine from stubs/rates. */
public class RatesTest extends AppTest {

    private static Process service;

    @BeforeClass
    public static void startService() throws Exception {
        // Starts the server as a single-file source program with the same java that runs the
        // tests, and shares its output with the test run.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        service = new ProcessBuilder(java, "stubs/rates/RatesServer.java", "stubs/rates/rates.txt")
                .inheritIO().start();
        // Polls port 8089 every 100 ms until it accepts a connection; it gives up after 301 tries
        // (about 30 s), or as soon as the process has exited, by rethrowing the last connection
        // error.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("localhost", 8089)) {
                return;
            } catch (java.io.IOException e) {
                if (tries == 300 || !service.isAlive()) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopService() throws Exception {
        // waitFor blocks until the process has ended, so a later class that starts the server
        // again does not meet this one still running.
        service.destroy();
        service.waitFor();
    }

    @Test
    public void typedAmountIsShownAgainAtTheServiceRate() {
        start();
        press("10");
        // Before going online no rate has been fetched, so the built-in 0.0177 gives 10 ÷ 0.0177 ≈
        // 564.97.
        assertEquals("564.97", text(7));
        online();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWorker(ConsultaWorker.class));
        // rates.txt: live 1.0590 / 62.540 = 0.016933 dollars a peso, official 0.016937
        assertEquals(0.016933F, prefs("MisPreferencias").getFloat("realtime", 0), 0);
        assertEquals(0.016937F, prefs("MisPreferencias").getFloat("guardat", 0), 0);
        // The shown result is recomputed at the fetched rate: 10 ÷ 0.016933 ≈ 590.56; after the
        // right arrow, 10 × 0.016933 ≈ 0.17.
        assertEquals("590.56", text(7));

        converter(3).performClick();
        assertEquals("0.17", text(7));
    }

    @Test
    public void chartButtonDrawsTheFetchedHistory() {
        // online() comes before start() here, so the chart work requested while the activity
        // starts is able to run.
        online();
        start();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWorker(ChartWorker.class));
        converter(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewChart chart = Robolectric.buildActivity(NewChart.class, intent).setup().get();
        // rates.txt crossed through EUR: first and last day, highest and lowest PHP for one USD
        for (String label : new String[] {"2026-11-30", "2026-12-11", "59.04", "58.66"}) {
            assertNotNull(label, find(chart.getWindow().getDecorView(), TextView.class, label));
        }
    }
}
