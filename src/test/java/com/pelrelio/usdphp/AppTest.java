package com.pelrelio.usdphp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as Android does and reads its screen, which it builds in code. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;

    /** Gives the active network INTERNET and VALIDATED and tells the listeners: work may run. */
    protected static void online() {
        ConnectivityManager manager =
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The shadow only stores the capabilities. Callbacks already registered are told by hand;
        // later ones read the stored capabilities when they register.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), capabilities);
        }
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Creates, starts and resumes MainActivity and waits for its saved settings. */
    protected MainActivity start() {
        // setup runs create, start and resume. Waiting for PrefsWorker puts the saved rates in
        // force before any key is pressed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitWorker(PrefsWorker.class);
        return activity;
    }

    protected static void idleUntil(BooleanSupplier done) {
        // At most about 20 s: 1000 tries with a 20 ms sleep each. Idling the main looper lets
        // posted LiveData and UI callbacks run.
        for (int tries = 0; tries < 1000; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Waits until every request of the worker has finished, then until WorkManager's own thread
     * has been quiet for a while, so that MainActivity's observer has had the result too.
     */
    protected static WorkInfo.State awaitWorker(Class<?> worker) {
        List<List<WorkInfo>> seen = new ArrayList<>();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // WorkManager tags each request with its worker's class name.
        workManager.getWorkInfosByTagLiveData(worker.getName()).observeForever(seen::add);
        // The list must be non-empty, so this cannot pass before the request is enqueued, and
        // every request in it must be finished.
        idleUntil(() -> !seen.isEmpty() && !last(seen).isEmpty()
                && last(seen).stream().allMatch(info -> info.getState().isFinished()));
        SerialExecutor serial = workManager.getWorkTaskExecutor().getSerialTaskExecutor();
        int[] quiet = {0};
        // Five checks in a row with no pending serial task, about 100 ms, count as quiet; any
        // pending task resets the count.
        idleUntil(() -> (quiet[0] = serial.hasPendingTasks() ? 0 : quiet[0] + 1) >= 5);
        return last(last(seen)).getState();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The activity's root layout: converter area, menu, ad layer and, at first, the overlay. */
    protected RelativeLayout master() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view given to setContentView is content's only child.
        return (RelativeLayout) content.getChildAt(0);
    }

    /**
     * A view of the converter area, in the order onCreate adds them: 2 left arrow, 3 right arrow,
     * 4 chart, 5 menu, 6 amount, 7 result, 8 and 9 their currency labels.
     */
    protected View converter(int index) {
        return ((ViewGroup) master().getChildAt(0)).getChildAt(index);
    }

    protected String text(int index) {
        return ((TextView) converter(index)).getText().toString();
    }

    /** Clicks the keypad keys named by the characters of keys. */
    protected void press(String keys) {
        for (char key : keys.toCharArray()) {
            // A key with no matching button gives null, and a NullPointerException here.
            find(master(), Button.class, String.valueOf(key)).performClick();
        }
    }

    /**
     * Searches depth first in child order and returns the first match, or null.
     */
    protected static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && ((TextView) root).getText().toString().equals(text)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** WorkManager keeps its instance in statics that outlive the test's application. */
    @After
    public void forgetWorkManager() throws Exception {
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            // Clears both statics so the next test starts WorkManager with its own application.
            // The names must match WorkManager's fields.
            field.set(null, null);
        }
    }
}
