package com.apps.just4laughs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric: starts the launcher activity as Android does,
 * starts and finishes the activities the app asks for, hands results back, and plays the user (taps,
 * text, back, time passing). No app logic lives here. Used by ./start and by the job tests.
 */
public class AppHost {

    /** One running activity, with the request that started it. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Entry caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps or system screens (browser, share sheet, Google's account picker …). */
    public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();

    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    void open(Intent intent, Entry caller, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                Entry e = stack.remove(stack.size() - 1);
                e.controller.pause().stop().destroy();
            }
        }
        Activity below = top();
        if (below != null) stack.get(stack.size() - 1).controller.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(new Entry(c, intent, caller, requestCode));
        c.setup();
        if (below != null && !below.isFinishing()) controllerOf(below).stop();
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    ActivityController<? extends Activity> controllerOf(Activity a) {
        for (Entry e : stack) if (e.controller.get() == a) return e.controller;
        return null;
    }

    boolean isOwn(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())
                && intent.getComponent().getClassName().startsWith("com.apps.just4laughs");
    }

    /** Runs what is due on the main looper and carries out activity starts and finishes until calm. */
    public void settle() {
        for (int quiet = 0; quiet < 6; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                quiet = 0;
                continue;
            }
            quiet++;
            sleep(15);
        }
    }

    boolean step() {
        ShadowContextWrapper instrumentation = shadowOf(app);
        ShadowActivity.IntentForResult started = instrumentation.getNextStartedActivityForResult();
        if (started != null) {
            instrumentation.clearNextStartedActivities();
            if (isOwn(started.intent)) {
                Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                open(started.intent, started.requestCode >= 0 ? caller : null, started.requestCode);
            } else {
                external.add(started);
            }
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            e.controller.pause().stop().destroy();
            if (e.caller != null && stack.contains(e.caller)) {
                ShadowActivity sa = shadowOf(a);
                shadowOf(e.caller.controller.get()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            return true;
        }
        return false;
    }

    /** Advances the main looper's clock by ms, letting network replies arrive on the way. */
    public void waitMs(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            sleep(10);
            while (step()) shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Waits (in 100 ms steps, up to timeoutMs) until the condition holds. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        for (long t = 0; t <= timeoutMs; t += 100) {
            settle();
            if (condition.getAsBoolean()) return true;
            waitMs(100);
        }
        return condition.getAsBoolean();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- views

    /** Root views of every window, bottom first (activities, dialogs, popups). */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown()) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** The shown view with that id name in the topmost window that has one. */
    public View find(String idName) {
        int id = idOf(idName);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View v = findShown(roots.get(i), id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view shown with id " + idName);
    }

    static View findShown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String idName) {
        View v = find(idName);
        if (!v.performClick()) {
            throw new IllegalStateException(idName + " has no click handler");
        }
        settle();
    }

    public void text(String idName, String value) {
        View v = find(idName);
        ((EditText) v).setText(value);
        settle();
    }

    public void back() {
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Grants (or denies) what the top activity last asked for and tells it. */
    public void answerPermissions(boolean grant, String... only) {
        Activity a = top();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("no permission request pending");
        String[] permissions = only.length > 0 ? only : request.requestedPermissions;
        if (grant) shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, permissions, results);
        settle();
    }

    /** The foreground activity, then each window's shown texts with their id names, top window last. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "none" : top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            out.append("window: ").append(root.getClass().getSimpleName()).append('\n');
            texts(root, out);
        }
        return out.toString();
    }

    void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t.length() > 0 || (hint != null && hint.length() > 0)) {
                out.append("  ").append(v.getId() > 0 ? name(v.getId()) : "-").append(": ")
                        .append(t.length() > 0 ? "\"" + t + "\"" : "(hint) " + hint)
                        .append(v.isEnabled() ? "" : " [disabled]").append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }

    /** Draws the topmost window into a PNG file. */
    public void shot(String file) throws IOException {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
