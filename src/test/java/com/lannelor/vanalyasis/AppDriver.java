package com.lannelor.vanalyasis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app under Robolectric for the start command and the tests: the server
 * stand-in, the next started screen, waiting for network answers, texts and photos.
 */
public class AppDriver {

    public static final String TEL = "13800000001";
    public static final String PASSWORD = "Vana@2024";

    public static StubServer server;

    /** Starts a fresh server stand-in and points the app's requests at it. */
    public static StubServer startServer() throws java.io.IOException {
        stopServer();
        server = StubServer.start(0);
        System.setProperty("vana.server", server.baseUrl());
        return server;
    }

    /** Starts a fresh server stand-in seeded from the given text instead of stubs/server/seed.json. */
    public static StubServer startServer(String seed) throws java.io.IOException {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.writeString(file, seed);
        System.setProperty("stubserver.seed", file.toString());
        try {
            return startServer();
        } finally {
            System.clearProperty("stubserver.seed");
            java.nio.file.Files.delete(file);
        }
    }

    /** The home tab of the main screen. */
    public static com.lannelor.vanalyasis.view.fragment.HomeFragment home(Activity main) {
        return (com.lannelor.vanalyasis.view.fragment.HomeFragment) ((android.support.v4.app.FragmentActivity) main)
                .getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lannelor.vanalyasis.view.fragment.HomeFragment).findFirst().get();
    }

    /** Lets the requests still on the way answer (in this test), then stops the server stand-in. */
    public static void stopServer() {
        if (server != null) {
            settleRequests();
            server.stop();
            server = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Runs the main looper until the given screen (or the application) has started another one. */
    public static Intent waitForStart(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null ? intent : shadowOf(from.getApplication()).peekNextStartedActivity();
    }

    /** A new default EventBus: screens of an earlier test, never destroyed, stay subscribed to the old one. */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the next debounced click through, as if the user had waited the 2 s the app asks. */
    public static void forgetLastClick() {
        try {
            java.lang.reflect.Field f = com.lannelor.vanalyasis.click.DebouncedClickListener.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants the permissions the manifest asks for, as the user would. */
    public static void grantPermissions(Activity activity) throws Exception {
        android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(activity.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /** Types the account into the login screen and taps login. */
    public static void typeLogin(Activity login, String tel, String password) {
        ((TextView) login.findViewById(com.lannelor.vanalyasis.R.id.userid)).setText(tel);
        ((TextView) login.findViewById(com.lannelor.vanalyasis.R.id.password)).setText(password);
        login.findViewById(com.lannelor.vanalyasis.R.id.login).performClick();
    }

    /** Logs in with the seed account through the login screen; returns the main screen. */
    public static Activity login() throws Exception {
        Activity login = start(com.lannelor.vanalyasis.view.login.LoginActivity.class, new Intent());
        grantPermissions(login);
        typeLogin(login, TEL, PASSWORD);
        waitForStart(login);
        Activity main = next(login);
        settleHome();
        return main;
    }

    /**
     * The online home tab asks on first entry for a work area (and offers a newer version) and starts
     * the location service: lets its requests answer, then closes those dialogs as the user would and
     * forgets the services started so far, so tests start on a quiet main screen.
     */
    public static void settleHome() {
        settleRequests();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        org.robolectric.shadows.ShadowDialog.reset();
        org.robolectric.shadows.ShadowAlertDialog.reset();
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
            // forgotten
        }
        idle();
    }

    /** Runs the main looper until no request is running or queued. */
    public static void settleRequests() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        idle();
    }

    /** The next screen the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** The texts shown on a screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Installs a camera app, so the screens' capture intents (ACTION_IMAGE_CAPTURE) resolve. The
     * FileProvider's cached roots are dropped: each test has a storage folder of its own.
     */
    public static void installCamera(Activity screen) {
        try {
            java.lang.reflect.Field f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "camera.app";
        info.activityInfo.name = "camera.app.Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /**
     * Plays the camera the screen opened last: writes a picture of one colour (RRGGBB, the seed
     * cards' key) where the screen asked (EXTRA_OUTPUT) and answers RESULT_OK without data.
     */
    public static void takePicture(Activity screen, int rgb) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = nextCapture(screen);
        if (asked == null) {
            throw new AssertionError("no camera opened by " + screen.getClass().getSimpleName());
        }
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff000000 | rgb);
        try (java.io.OutputStream os = screen.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** The camera request the screen made since the last one taken (other started screens skipped), or null. */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult nextCapture(Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(screen).getNextStartedActivityForResult();
        } while (asked != null && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()));
        return asked;
    }

    /** Whether the file server still serves the file at the URL (a missing one answers a JSON error). */
    public static boolean fileStored(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            return c.getResponseCode() == 200 && !String.valueOf(c.getContentType()).contains("json");
        } finally {
            c.disconnect();
        }
    }

    /** Writes a PNG of the screen into target/screens/. */
    public static void photograph(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lays the screen out on a phone-sized window (1080 px wide). */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Row {@code position} of a list, laid out so it can be read and tapped. */
    public static View row(android.support.v7.widget.RecyclerView rows, int position) {
        com.lannelor.vanalyasis.personnel.Screens.rows(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether each option (RadioButton) of the laid-out screen has room to be tapped. */
    public static boolean optionsTappable(Activity activity) {
        layOut(activity);
        return optionsTappable(activity.getWindow().getDecorView());
    }

    private static boolean optionsTappable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof android.widget.RadioButton && view.getWidth() == 0) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!optionsTappable(((ViewGroup) view).getChildAt(i))) return false;
            }
        }
        return true;
    }

    /** Whether the text colour stands out (contrast 3:1 at least) on the first opaque colour behind the view. */
    public static boolean readableOn(int textColor, View view) {
        int back = android.graphics.Color.WHITE;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()) == 255) {
                back = ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        double a = luminance(textColor), b = luminance(back);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) >= 3;
    }

    private static double luminance(int color) {
        double l = 0;
        int[] rgb = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        double[] weight = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = rgb[i] / 255.0;
            l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
