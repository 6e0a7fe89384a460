package com.belbetia.cxrz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Starts the replacement server in this JVM and lets the main looper run until the app's answers arrive. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
        ReplacementServer.ensureStarted();
    }

    /** Starts the manifest's LAUNCHER activity the way the launcher does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in from the launcher as a user would (privacy terms already accepted) and returns the intent
     * LoginActivity sends to open MainActivity; the login state is then stored as the app stores it.
     */
    public static Intent login(String workNumber, String password) {
        Util.put(RuntimeEnvironment.getApplication(), Constants.AGREE_PRIVACY, 1);
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(workNumber);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        settle(1100);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    public static Intent login() {
        return login("10001", "123456");
    }

    /**
     * FileProvider keeps its roots in a static cache, which would hold an earlier test's directories:
     * Robolectric gives each test new ones.
     */
    public static void freshFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper run for a while, for answers that are expected to change nothing. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
