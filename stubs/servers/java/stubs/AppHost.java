package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the Android host's part under Robolectric, and no more: starts the servers' stand-ins,
 * launches the activity the manifest names for MAIN/LAUNCHER, starts the activities the app asks
 * for (resolved through the package manager, with the back stack, launch flags and results),
 * starts and stops its services, lets time pass on the main looper while background work (network
 * callbacks) finishes, and is the browser: a page the app opens is fetched from the stand-ins, and
 * a redirect to the app's own scheme (the sign-in's code and state) is handed back as a VIEW intent
 * to the activity whose intent filter takes it. What goes to any other app (maps, mail) is only recorded.
 */
public final class AppHost {

    /** How long until() waits before it gives up. */
    public static final Duration TIMEOUT = Duration.ofSeconds(20);
    private static final String BROWSER = "host.browser";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<String> browsed = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private Activity anyActivity;

    /** One running activity, and how it was started. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final boolean forResult;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, boolean forResult) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.forResult = forResult;
        }
    }

    /** Starts the stand-ins with their data file freshly loaded, is a new phone to the SDK and installs the browser; launch() follows. */
    public AppHost() {
        StandIns.start();
        StandIns.reset();
        BlePeer.newPhone();
        installBrowser();
    }

    /** Starts the manifest's launcher activity; what it asks for next happens in until() and waitFor(). */
    public AppHost launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        if (info == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(launcher, null, false);
        return this;
    }

    /** The activity in front, or null when none is left. */
    public Activity current() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** Runs until the activity in front is of this type, and returns it. */
    public <T extends Activity> T waitFor(Class<T> type) {
        until(() -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Runs the app (main looper, its clock, started activities) until the condition holds; fails after TIMEOUT. */
    public void until(BooleanSupplier condition) {
        long end = System.nanoTime() + TIMEOUT.toNanos();
        step();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out; in front: " + current() + " showing " + texts());
            }
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            step();
        }
    }

    /** Lets the app run for a while (time passes, callbacks arrive) without waiting for anything. */
    public void run(Duration duration) {
        long end = System.nanoTime() + duration.toNanos();
        until(() -> System.nanoTime() > end);
    }

    /** Turns the phone: the activity in front is destroyed and made again from its saved state. */
    public void recreate() {
        top().controller.recreate();
        anyActivity = top().controller.get();
        step();
    }

    /** Presses Back on the activity in front. */
    public void back() {
        current().onBackPressed();
        step();
    }

    /** The https pages the app opened in the browser, in order. */
    public List<String> browsed() {
        return browsed;
    }

    /** Intents that went to other apps (maps, mail, settings), in order. */
    public List<Intent> external() {
        return external;
    }

    /** The dialog showing over the app, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown in front, top to bottom: the activity's views, then a showing dialog's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            texts(current().getWindow().getDecorView(), texts);
        }
        if (dialog() != null) {
            texts(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts of the non-empty TextViews (buttons included) on screen under a view. */
    public static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }

    /** The row of a list that shows this text on screen, or null (also while the list is not there). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs until a toast with this text has been shown. */
    public void toast(String text) {
        try {
            until(() -> toasts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + "; toasts: " + toasts(), e);
        }
    }

    /** The texts of the toasts shown so far (their views are not on screen, so not in texts()). */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            allTexts(toast.getView(), texts);
        }
        return texts;
    }

    private static void allTexts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            allTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Draws the activity in front into a PNG (real pixels under Robolectric's NATIVE graphics mode). */
    public void screenshot(File png) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Destroys every activity and service left. */
    public void close() {
        while (!stack.isEmpty()) {
            remove(top());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            stopService(name);
        }
    }

    // --- the host's work ---

    /** Runs what is due on the main looper, then starts and finishes what the app asked for, until nothing is left. */
    private void step() {
        for (boolean busy = true; busy; ) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            IntentForResult started;
            while ((started = nextStarted()) != null) {
                busy = true;
                handle(started.intent, started.requestCode >= 0);
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                busy = true;
                startService(service);
            }
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                busy = true;
                stopService(service.getComponent().getClassName());
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    busy = true;
                    stopService(name);
                }
            }
            for (Screen screen : new ArrayList<>(stack)) {
                if (screen.controller.get().isFinishing()) {
                    busy = true;
                    finish(screen);
                }
            }
        }
    }

    /** The next activity the app asked for; Robolectric logs each in two lists, both are taken. */
    private IntentForResult nextStarted() {
        if (anyActivity == null) {
            return null;
        }
        IntentForResult next = shadowOf(anyActivity).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private void handle(Intent intent, boolean forResult) {
        trace(forResult ? "started for result:" : "started:", intent);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
            if (intent.getComponent() == null) {
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
            start(intent, stack.isEmpty() ? null : top(), forResult);
        } else if (info != null && BROWSER.equals(info.activityInfo.packageName)) {
            browse(intent.getData());
        } else {
            external.add(intent);
        }
    }

    /** The browser: opens the page; a redirect to a non-web scheme goes back to the app that takes it. */
    private void browse(Uri page) {
        browsed.add(page.toString());
        String location = StandIns.authorize(page.toString());
        if (location == null || location.startsWith("http")) {
            return;
        }
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(redirect, 0);
        if (takers.isEmpty()) {
            throw new AssertionError("no activity takes the redirect " + location);
        }
        ActivityInfo taker = takers.get(0).activityInfo;
        redirect.setComponent(new ComponentName(taker.packageName, taker.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(redirect, null, false);
    }

    private void start(Intent intent, Screen caller, boolean forResult) {
        String name = intent.getComponent().getClassName();
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        if (clearTask) {
            close();
        }
        Screen existing = null;
        for (Screen screen : stack) {
            if (screen.controller.get().getClass().getName().equals(name)) {
                existing = screen;
            }
        }
        boolean singleTop = existing != null && existing == top() && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing != null && (singleTop || reusesInstance(intent))) {
            while (top() != existing) {
                remove(top());
            }
            existing.controller.newIntent(intent);
            if (existing.stopped) {
                existing.controller.restart().resume();
                existing.stopped = false;
            }
            return;
        }
        Screen below = stack.isEmpty() ? null : top();
        if (below != null) {
            below.controller.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(name, true, app.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the manifest names a missing activity: " + name, e);
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, caller, forResult);
        stack.add(screen);
        anyActivity = screen.controller.get();
        screen.controller.setup();
        if (below != null && stack.contains(below)) {
            below.controller.saveInstanceState(new Bundle()).stop();
            below.stopped = true;
            if (noHistory(below)) {
                remove(below);
            }
        }
    }

    /** android:noHistory: the activity goes once the user leaves it. */
    private boolean noHistory(Screen screen) {
        try {
            return (app.getPackageManager().getActivityInfo(screen.controller.get().getComponentName(), 0).flags
                    & ActivityInfo.FLAG_NO_HISTORY) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** singleTask, or FLAG_ACTIVITY_CLEAR_TOP: an instance already running takes the intent. */
    private boolean reusesInstance(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            return true;
        }
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A finished activity goes; its caller gets the result and comes to the front again. */
    private void finish(Screen screen) {
        trace("finished:", screen.controller.get());
        if (screen != top()) {
            remove(screen);
            return;
        }
        Activity finished = screen.controller.get();
        screen.controller.pause();
        stack.remove(screen);
        Screen next = stack.isEmpty() ? null : top();
        if (next != null) {
            if (next.stopped) {
                next.controller.restart();
            }
            if (screen.forResult && screen.caller == next) {
                shadowOf(next.controller.get()).receiveResult(screen.intent,
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            next.controller.resume();
            next.stopped = false;
        }
        screen.controller.stop().destroy();
    }

    /** Takes an activity away without a result (cleared task or cleared top). */
    private void remove(Screen screen) {
        trace("removed:", screen.controller.get());
        stack.remove(screen);
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
    }

    /** A service of the app: created on its first start, each start delivered to onStartCommand. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name, true, app.getClassLoader()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError("the app starts a missing service: " + name, e);
            }
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
        }
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** A browser on the device: a full browser's intent filter, as AppAuth looks for one. */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        browser.versionName = "1";
        browser.signatures = new Signature[] {new Signature(new byte[] {1})};
        ComponentName component = new ComponentName(BROWSER, BROWSER + ".Browser");
        shadowOf(app.getPackageManager()).installPackage(browser);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** With -Dapphost.trace=true, prints what the host does. */
    private static void trace(String what, Object subject) {
        if (Boolean.getBoolean("apphost.trace")) {
            System.out.println("[host] " + what + " " + subject);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }
}
