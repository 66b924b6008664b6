/*
 * Drives MainActivity through its own views without starting any rates service, so each conversion
 * uses the saved rates or, with none saved, the rate PrefsWorker falls back to. The tests click
 * keypad keys, arrows and menu entries, read the converter texts by child index, and check which
 * intents the activity starts and what it writes to MisPreferencias and localPreferences. The
 * expected figures follow amount ÷ rate from dollars to pesos and amount × rate the other way.
 */
package com.pelrelio.usdphp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The converter screen, its keypad, menu and ads, with the rates service out of reach. */
public class MainActivityTest extends AppTest {

    /**
     * The ad layer is the root layout's third child and the banner is its first child; getChildAt
     * gives null while the layer holds no banner.
     */
    private AdView adView() {
        RelativeLayout admaster = (RelativeLayout) master().getChildAt(2);
        return (AdView) admaster.getChildAt(0);
    }

    /**
     * The menu counts as shown when its left margin is 0; any other margin means it has slid away.
     */
    private int menuMargin() {
        return ((RelativeLayout.LayoutParams) master().getChildAt(1).getLayoutParams()).leftMargin;
    }

    /**
     * Polls the main looper instead of checking once, so the assertion also holds when the margin
     * only reaches its final value on a later turn.
     */
    private void awaitMenu(boolean shown) {
        idleUntil(() -> (menuMargin() == 0) == shown);
    }

    private TextView menuEntry(String text) {
        return find(master().getChildAt(1), TextView.class, text);
    }

    @Test
    public void startRemovesOverlayAndRequestsBannerOnceConsentAllows() {
        start();
        // Three children means the loading overlay is gone, removed by MyApplication's resume
        // observer; the wait then holds until the banner has an ad listener.
        assertEquals(3, master().getChildCount());
        idleUntil(() -> adView().getAdListener() != null);
    }

    @Test
    public void bannerCallsDetachAndBringBackTheBanner() {
        start();
        AdView banner = adView();
        idleUntil(() -> banner.getAdListener() != null);
        activity.destroyBanner();
        assertNull(banner.getParent());
        activity.setBanner();
        assertNotNull(adView());

        // A destroyed banner loads nothing more: each reload runs through a new one.
        activity.destroyBanner();
        // sincronizeChart is expected to put a new banner back into the ad layer, so adView()
        // becomes non-null again.
        activity.sincronizeChart();
        idleUntil(() -> adView() != null);

        AdView shown = adView();
        // With setDestroyable(true), sincronize must detach the shown banner at once, and a
        // different AdView must appear afterwards.
        activity.setDestroyable(true);
        activity.sincronize();
        assertNull(shown.getParent());
        idleUntil(() -> adView() != null && adView() != shown);
    }

    @Test
    public void keypadBuildsAmountAndConvertsIt() {
        start();
        press("12,5");
        assertEquals("12.5", text(6));
        // The expected result matches a rate of 0.0177 dollars a peso: 12.5 ÷ 0.0177 ≈ 706.21.
        assertEquals("706.21", text(7));
    }

    @Test
    public void decimalsFollowTheCommaAndCStartsAgain() {
        start();
        // The second comma is ignored, so "1,,05" still reads 1.05.
        press("1,,05");
        assertEquals("1.05", text(6));
        press("C");
        assertEquals("0", text(6));
        assertEquals("0", text(7));
        press("3,4");
        assertEquals("3.4", text(6));
        // After C resets both fields to 0, a new amount converts as before: 3.4 ÷ 0.0177 ≈ 192.09.
        assertEquals("192.09", text(7));
    }

    @Test
    public void amountStopsAtSixteenDigitsUntilC() {
        start();
        // Seventeen nines are typed but only sixteen are kept, shown with thousands separators;
        // after C, a new digit starts a fresh amount.
        press("99999999999999999");
        assertEquals("9,999,999,999,999,999", text(6));
        press("C5");
        assertEquals("5", text(6));
    }

    @Test
    public void rightArrowConvertsPesosToDollarsAndLeftArrowBack() {
        start();
        press("1000");
        // The right arrow swaps the currency labels and multiplies: 1000 × 0.0177 = 17.7 dollars;
        // the left arrow divides again: 1000 ÷ 0.0177 ≈ 56,497.18.
        converter(3).performClick();
        assertEquals(" \u20b1", text(8));
        assertEquals(" $", text(9));
        assertEquals("17.7", text(7));
        converter(2).performClick();
        assertEquals(" $", text(8));
        assertEquals("56,497.18", text(7));
    }

    @Test
    public void sourceCheckBoxesSwitchBetweenSavedRatesAndSaveTheChoice() {
        // Saved rates replace the built-in one: with the live rate 0.02 in force, 10 ÷ 0.02 = 500;
        // choosing the official 0.025 gives 10 ÷ 0.025 = 400. The two boxes act as one choice, and
        // each click writes isreal.
        prefs("MisPreferencias").edit().putFloat("realtime", 0.02F).putFloat("guardat", 0.025F).apply();
        start();
        press("10");
        assertEquals("500", text(7));

        find(master(), CheckBox.class, "Last official rate (ECB)").performClick();
        assertEquals("400", text(7));
        assertFalse(find(master(), CheckBox.class, "Real time rate").isChecked());
        assertFalse(prefs("MisPreferencias").getBoolean("isreal", true));

        find(master(), CheckBox.class, "Real time rate").performClick();
        assertEquals("500", text(7));
        assertTrue(prefs("MisPreferencias").getBoolean("isreal", false));
    }

    @Test
    public void savedChoiceAndRatesAreInForceAndShownInTheNextRun() {
        // The second start() builds a new MainActivity over the same preferences, so the choice
        // saved by the click must show in the boxes and in the result.
        prefs("MisPreferencias").edit().putFloat("realtime", 0.02F).putFloat("guardat", 0.025F).apply();
        start();
        find(master(), CheckBox.class, "Last official rate (ECB)").performClick();

        start();
        assertTrue(find(master(), CheckBox.class, "Last official rate (ECB)").isChecked());
        assertFalse(find(master(), CheckBox.class, "Real time rate").isChecked());
        press("10");
        assertEquals("400", text(7));
    }

    @Test
    public void unreachableServiceKeepsTheRateAndSavesNothing() {
        // Going online lets ConsultaWorker run, but no service answers, so it fails: the rate
        // stays 0.0177 (10 ÷ 0.0177 ≈ 564.97), and realtime is never written because the worker
        // returns failure before its edit.
        online();
        start();
        press("10");
        assertEquals(WorkInfo.State.FAILED, awaitWorker(ConsultaWorker.class));
        assertEquals("564.97", text(7));
        assertFalse(prefs("MisPreferencias").contains("realtime"));
    }

    @Test
    public void menuButtonSlidesMenuAndBackClosesItThenLeaves() {
        start();
        // The first back press only closes the open menu; the second, with the menu closed,
        // finishes the activity.
        converter(5).performClick();
        awaitMenu(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        awaitMenu(false);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        start();
        assertOpens("Information", InfoActivity.class, R.string.info_text);
        assertOpens("More apps", MoreAppsActivity.class, R.string.more_apps_text);
        assertOpens("Privacy Policy", PolicyActivity.class, R.string.policy_text);
    }

    /**
     * Checks that the started intent names the screen, then builds that screen from the intent and
     * looks for its text resource among its views; the three screens differ only in text().
     */
    private void assertOpens(String entry, Class<? extends Activity> screen, int text) {
        menuEntry(entry).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        assertNotNull(find(opened.getWindow().getDecorView(), TextView.class, opened.getString(text)));
    }

    @Test
    public void shareSendsTheAppText() {
        start();
        menuEntry("Share").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text must carry the app's package id.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pelrelio.usdphp"));
    }

    @Test
    public void resetAdsShowsFormErrorClosesMenuAndSavesNotCallable() {
        start();
        converter(5).performClick();
        awaitMenu(true);
        // The entry is expected to close the menu, show the form error's message as a toast and
        // store callable as false in localPreferences.
        menuEntry("Reset Ads config.").performClick();
        awaitMenu(false);
        assertEquals("No privacy options form is available.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("localPreferences").getBoolean("callable", true));
    }

    @Test
    public void chartWithNoHistorySaysSo() {
        start();
        // No ChartWorker has saved anything here, so "chart" is read as "" and parse gives an
        // empty map, which leaves only the empty-history message.
        converter(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewChart chart = Robolectric.buildActivity(NewChart.class, intent).setup().get();
        View root = chart.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, chart.getString(R.string.chart_empty)));
    }
}
