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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    static {
        // Retrofit hands replies to the main thread when it finds itself on Android (VM name "Dalvik"),
        // to its own threads elsewhere: let it find Android, as the app runs there.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();

    {
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::playable);
        // A view's animation runs as its window is drawn and ends with the view told (View.onAnimationEnd).
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
    }
    {
        Robolectric.setupContentProvider(HostContacts.class, android.provider.ContactsContract.AUTHORITY);
        // As on a device (Robolectric leaves it unset): WorkManager runs work at once only in this process.
        app.getApplicationInfo().processName = app.getPackageName();
        // Android creates the manifest's providers as the app starts, Robolectric does not: the startup
        // provider initialises what the manifest's meta-data names (WorkManager, the process lifecycle).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        HostPlayBilling.install(app);
        // A phone has an Android id (Robolectric leaves it unset): a random 64-bit one, as Android makes.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(new java.util.Random().nextLong()));
    }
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
                end(e.controller);
                closeWindows(e.controller.get());
            }
        }
        for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
            // CLEAR_TOP: the activities above a running one of that class go; with SINGLE_TOP it takes the
            // intent itself, else it is started anew.
            if (!stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            while (stack.size() > i + 1) end(stack.remove(stack.size() - 1).controller);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                if (stack.get(i).controller.get().isFinishing()) break;
                stack.get(i).controller.newIntent(intent).restart().resume();
                return;
            }
            end(stack.remove(i).controller);
            break;
        }
        Activity below = top();
        if (below != null) stack.get(stack.size() - 1).controller.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(new Entry(c, intent, caller, requestCode));
        c.setup();
        if (below != null && !below.isFinishing()) controllerOf(below).stop();
    }

    /**
     * Pauses, stops and destroys an activity, each only if not done yet (one paused twice would put
     * ProcessLifecycleOwner's counts wrong for the rest of the JVM).
     */
    static void end(ActivityController<? extends Activity> c) {
        try {
            // Activity's own flags: a plain Activity has no androidx Lifecycle to ask.
            if (field(Activity.class, "mResumed").getBoolean(c.get())) c.pause();
            if (!field(Activity.class, "mStopped").getBoolean(c.get())) c.stop();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        c.destroy();
    }

    /** Removes the windows a destroyed activity left open (dialogs), as Android does. */
    static void closeWindows(Activity a) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            global.getClass().getMethod("closeAll", android.os.IBinder.class, String.class, String.class)
                    .invoke(global, Activity.class.getMethod("getActivityToken").invoke(a), null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        // The screen's next frame: a drawer or a scroller moves on when its window is drawn.
        for (View root : roots()) draw(root);
        shadowOf(Looper.getMainLooper()).idle();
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
            if (((HostActivity) org.robolectric.shadow.api.Shadow.extract(a)).finishedAffinity) {
                for (int j = 0; j < i; j++) stack.get(j).controller.get().finish();
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            end(e.controller);
            closeWindows(a);
            if (e.caller != null && stack.contains(e.caller)) {
                ShadowActivity sa = shadowOf(a);
                shadowOf(e.caller.controller.get()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            return true;
        }
        return loadPage();
    }

    /** The page each WebView was last given, once the device's WebView has taken it up. */
    final java.util.Map<android.webkit.WebView, String> pages = new java.util.WeakHashMap<>();

    /**
     * The device's WebView (Robolectric's loads nothing): fetches the page a WebView was told to load
     * and tells its client that the page started and finished; a page that can't be had stays loading.
     */
    boolean loadPage() {
        for (View root : roots()) {
            List<android.webkit.WebView> webViews = new ArrayList<>();
            webViews(root, webViews);
            for (android.webkit.WebView w : webViews) {
                String url = shadowOf(w).getLastLoadedUrl();
                android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
                if (url == null || client == null || url.equals(pages.get(w))) continue;
                pages.put(w, url);
                client.onPageStarted(w, url, null);
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    if (c.getResponseCode() / 100 == 2) client.onPageFinished(w, url);
                    c.disconnect();
                } catch (IOException e) {
                    // no answer: the page goes on loading
                }
                return true;
            }
        }
        return false;
    }

    static void webViews(View v, List<android.webkit.WebView> out) {
        if (v instanceof android.webkit.WebView) out.add((android.webkit.WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The user leaves the app: the foreground activity stops and Android's delay before it counts the
     * app as in the background passes (ProcessLifecycleOwner outlives a test, so the next one starts
     * from the background as a new process would).
     */
    public void leave() {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        waitMs(1000);
    }

    /** Advances the main looper's clock by ms, letting network replies arrive on the way. */
    public void waitMs(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            for (View root : roots()) frame(root);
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
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) field(global, "mViews").get(instance)) {
                if (v.isShown() && !stopped(v)) out.add(v);
            }
            // A dialog shown in onCreate is added before its activity's own window: keep each
            // activity's window under the dialogs and popups it owns.
            out.sort(java.util.Comparator.comparingInt(this::layer));
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    int layer(View root) {
        android.content.Context c = activityOf(root.getContext());
        for (int i = 0; i < stack.size(); i++) {
            Activity a = stack.get(i).controller.get();
            if (root == a.getWindow().getDecorView()) return 2 * i;
            if (c == a) return 2 * i + 1;
        }
        return 2 * stack.size();
    }

    /** A stopped activity's windows, its own and its dialogs', are off the screen. */
    boolean stopped(View root) throws ReflectiveOperationException {
        int layer = layer(root);
        return layer < 2 * stack.size() && field(Activity.class, "mStopped").getBoolean(stack.get(layer / 2).controller.get());
    }

    /** The activity a window's context belongs to (a dialog's context wraps it), else the context itself. */
    static android.content.Context activityOf(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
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

    /** The n-th (1 = first) shown view with that id name, in layout order, in the topmost window that has one. */
    public View find(String idName, int n) {
        int id = idOf(idName);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            List<View> found = new ArrayList<>();
            findAllShown(roots.get(i), id, found);
            if (!found.isEmpty()) {
                if (found.size() >= n) return found.get(n - 1);
                break;
            }
        }
        throw new IllegalArgumentException("no view shown with id " + idName + (n > 1 ? " #" + n : ""));
    }

    static void findAllShown(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findAllShown(g.getChildAt(i), id, out);
        }
    }

    public void tap(String idName) {
        tap(idName, 1);
    }

    /**
     * Taps the n-th shown view with that id; a view that takes no clicks passes the tap to the nearest
     * parent that does, as a touch would (a list row's text taps its row).
     */
    public void tap(String idName, int n) {
        click(find(idName, n), idName);
    }

    /** Taps the shown text (a drawer row's or a menu item's label): the last drawn in the topmost window showing it. */
    public void tapText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            findTexts(roots.get(i), text, found);
            if (!found.isEmpty()) {
                click(found.get(found.size() - 1), text);
                return;
            }
        }
        throw new IllegalArgumentException("no text shown: " + text);
    }

    static void findTexts(View v, String text, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findTexts(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    void click(View v, String idName) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                // A list row takes the tap as the list's item click, as a touch on the row would.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        // A checkbox toggles on a click even without a click listener.
        if (!v.performClick() && !(v instanceof android.widget.Checkable)) {
            throw new IllegalStateException(idName + " has no click handler");
        }
        settle();
    }

    /** Presses the view with that id, holds it for ms, then lifts the finger (touch events through its window). */
    public void hold(String idName, long ms) {
        View v = find(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(v.getRootView(), down, down, MotionEvent.ACTION_DOWN, x, y);
        waitMs(ms);
        touch(v.getRootView(), down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Drags a finger down across the view with that id, from a fifth of its height to four fifths. */
    public void swipeDown(String idName) {
        drag(find(idName), 0.5f, 0.2f, 0.5f, 0.8f);
    }

    /** Drags a finger up across the view with that id, from four fifths of its height to a fifth (scrolls a list on). */
    public void swipeUp(String idName) {
        drag(find(idName), 0.5f, 0.8f, 0.5f, 0.2f);
    }

    /** Drags a finger left across the n-th view with that id, from four fifths of its width to a fifth (a page turn, a row swiped away). */
    public void swipeLeft(String idName, int n) {
        drag(find(idName, n), 0.8f, 0.5f, 0.2f, 0.5f);
    }

    /**
     * Drags a finger across v in thirty small moves over 155 ms, from and to points given as fractions of
     * its size; small, as a finger moves: a list row's swipe starts before its pager's wider slop is passed.
     */
    void drag(View v, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fromX, y = at[1] + v.getHeight() * fromY;
        float dx = v.getWidth() * (toX - fromX) / 30, dy = v.getHeight() * (toY - fromY) / 30;
        long down = SystemClock.uptimeMillis();
        touch(v.getRootView(), down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 30; i++) touch(v.getRootView(), down, down + 5 * i, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy);
        touch(v.getRootView(), down, down + 155, MotionEvent.ACTION_UP, x + 30 * dx, y + 30 * dy);
        settle();
    }

    /**
     * What a frame the device draws does for scrolling and animated views (Robolectric draws none): each
     * view computes its scroll, so a pager turned before ends its settling, and a view animation runs on
     * and ends as the framework ends it (ViewGroup.finishAnimatingView): cleared, so a view faded out to
     * GONE no longer takes touches, and the view told once (onAnimationEnd: a pull-to-refresh spinner
     * in place starts the refresh).
     */
    static void frame(View v) {
        v.computeScroll();
        android.view.animation.Animation animation = v.getAnimation();
        try {
            if (animation != null) {
                if (!animation.isInitialized()) {
                    animation.initialize(v.getWidth(), v.getHeight(), v.getWidth(), v.getHeight());
                    viewMethod("onAnimationStart").invoke(v);
                }
                animation.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(),
                        new android.view.animation.Transformation());
                if (animation.hasEnded()) {
                    if (!animation.getFillAfter()) v.clearAnimation();
                    int started = field(View.class, "PFLAG_ANIMATION_STARTED").getInt(null);
                    if ((field(View.class, "mPrivateFlags").getInt(v) & started) != 0) viewMethod("onAnimationEnd").invoke(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Adds a contact to the device's contacts (HostContacts), as the user would in the contacts app. */
    public void contact(String name, String number) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(android.provider.ContactsContract.Contacts.CONTENT_URI, values);
        settle();
    }

    /** The operator sets the signed-in user's credits on the backend stand-in (its own process under ./start). */
    public void credits(int credits) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("just4laughs.server")
                    + "/host/balance?user=" + com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getUserId()
                    + "&credits=" + credits).openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The remote side ends the call in progress with a SIP code (0 or 200: hangs up) and reason text. */
    public void sipEnd(int code, String reason) {
        com.garbeza.linphoneupdated.LinphoneApplication.Companion.getCoreContext().getCore().getCurrentCall()
                .remoteEnd(code, reason);
        settle();
    }

    public void text(String idName, String value) {
        View v = find(idName);
        ((EditText) v).setText(value);
        settle();
    }

    public void back() {
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Back goes to the front window: a dialog only when it is over the top activity.
        if (dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == top()) {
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
        for (String p : permissions) {
            // As Android: after a first refusal the app may explain and ask again, after a second not.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, !grant && !a.shouldShowRequestPermissionRationale(p));
        }
        try {
            // The answered request is over, as when Android dispatches the result: the next may be asked.
            field(Activity.class, "mHasCurrentPermissionsRequest").setBoolean(a, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        a.onRequestPermissionsResult(request.requestCode, permissions, results);
        settle();
    }

    /**
     * Plays Google's account picker (an outside screen): answers the pending sign-in request (request
     * code 9001) with the result the picker sends back, the chosen account parcelled as
     * play-services-auth reads it. Its id token is the e-mail address, as the firebase-auth stand-in
     * in stubs/ takes it.
     */
    public void signIn(String email) {
        android.os.Parcel p = android.os.Parcel.obtain();
        String id = String.valueOf(email.toLowerCase().hashCode() & 0x7fffffff);
        int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(p);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(p, 1, 3);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(p, 2, id, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(p, 3, email, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(p, 4, email, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(p, 5, email.split("@")[0], false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeLong(p, 8, System.currentTimeMillis() / 1000 + 3600);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(p, 9, id, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(p, 10, java.util.Arrays.asList(
                new com.google.android.gms.common.api.Scope("openid"), new com.google.android.gms.common.api.Scope("email"),
                new com.google.android.gms.common.api.Scope("profile")), false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(p, header);
        p.setDataPosition(0);
        Intent result = new Intent()
                .putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.CREATOR.createFromParcel(p))
                .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
        p.recycle();
        answer(9001, Activity.RESULT_OK, result);
    }

    /** Hands the result of the latest pending outside screen started with requestCode to the top activity. */
    public void answer(int requestCode, int resultCode, Intent data) {
        for (int i = external.size() - 1; i >= 0; i--) {
            if (external.get(i).requestCode == requestCode) {
                shadowOf(top()).receiveResult(external.remove(i).intent, resultCode, data);
                settle();
                return;
            }
        }
        throw new IllegalStateException("no request " + requestCode + " pending");
    }

    /** FCM's part of a data message: it starts the app's messaging service and hands it the message. */
    public void push(java.util.Map<String, String> data) {
        org.robolectric.android.controller.ServiceController<com.apps.just4laughs.fcm.MyFirebaseMessagingService> fcm =
                Robolectric.buildService(com.apps.just4laughs.fcm.MyFirebaseMessagingService.class).create();
        fcm.get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("fcm@gcm.googleapis.com")
                .setData(data).build());
        fcm.destroy();
        settle();
    }

    /** FCM's part of a token refresh: it hands the app's messaging service a new registration token. */
    public void token(String value) {
        org.robolectric.android.controller.ServiceController<com.apps.just4laughs.fcm.MyFirebaseMessagingService> fcm =
                Robolectric.buildService(com.apps.just4laughs.fcm.MyFirebaseMessagingService.class).create();
        fcm.get().onNewToken(value);
        fcm.destroy();
        settle();
    }

    /** The notifications in the shade, newest last: "channel: title / text". */
    public String notifications() {
        StringBuilder out = new StringBuilder();
        for (android.service.notification.StatusBarNotification n : shade()) {
            android.os.Bundle extras = n.getNotification().extras;
            out.append("notification ").append(n.getNotification().getChannelId()).append(": ")
                    .append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(" / ")
                    .append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    java.util.List<android.service.notification.StatusBarNotification> shade() {
        java.util.List<android.service.notification.StatusBarNotification> all = new ArrayList<>(java.util.Arrays.asList(
                app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()));
        all.sort(java.util.Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
        return all;
    }

    /** The user taps the newest notification: the system sends its content intent and drops an auto-cancel one. */
    public void tapNotification() {
        List<android.service.notification.StatusBarNotification> all = shade();
        if (all.isEmpty()) throw new IllegalStateException("no notification shown");
        android.service.notification.StatusBarNotification n = all.get(all.size() - 1);
        try {
            n.getNotification().contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        if ((n.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            app.getSystemService(android.app.NotificationManager.class).cancel(n.getTag(), n.getId());
        }
        settle();
    }

    /**
     * The device's media player: a sound file on the device plays for as long as its samples last
     * (WAV), any other file for a second, and so does a sound streamed from an http(s) address; what
     * is neither is left to Robolectric (unknown).
     */
    static ShadowMediaPlayer.MediaInfo playable(DataSource source) {
        try {
            String name = (String) field(DataSource.class, "dataSource").get(source);
            java.io.File file = new java.io.File(name);
            byte[] b;
            if (name.startsWith("http:") || name.startsWith("https:")) {
                try (java.io.InputStream in = new java.net.URL(name).openStream()) {
                    b = in.readAllBytes();
                }
            } else if (file.isFile()) {
                b = java.nio.file.Files.readAllBytes(file.toPath());
            } else {
                return null;
            }
            boolean wav = b.length > 44 && new String(b, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("RIFF");
            int byteRate = wav ? java.nio.ByteBuffer.wrap(b, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() : 0;
            return new ShadowMediaPlayer.MediaInfo(byteRate > 0 ? (int) ((b.length - 44) * 1000L / byteRate) : 1000, 0);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The foreground activity, then each window's shown texts with their id names, top window last. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "none" : top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            out.append("window: ").append(root.getClass().getSimpleName()).append('\n');
            texts(root, out);
        }
        // What came up since the last look and shows no window here: a toast, another app's screen.
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
            out.append("toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (!external.isEmpty() && external.get(external.size() - 1) != outsideSeen) {
            outsideSeen = external.get(external.size() - 1);
            out.append("outside: ").append(outsideSeen.intent).append('\n');
        }
        return out.toString();
    }

    int toastsSeen;
    ShadowActivity.IntentForResult outsideSeen;

    void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t.length() > 0 || (hint != null && hint.length() > 0)) {
                out.append("  ").append(v.getId() > 0 ? name(v.getId()) : "-").append(": ")
                        .append(t.length() > 0 ? "\"" + t + "\"" : "(hint) " + hint)
                        .append(v.isEnabled() ? "" : " [disabled]")
                        .append(v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked() ? " [checked]" : "")
                        .append('\n');
            }
        }
        if (v instanceof android.webkit.WebView) {
            out.append("  ").append(v.getId() > 0 ? name(v.getId()) : "-").append(": page ")
                    .append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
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
        Bitmap bitmap = draw(roots.get(roots.size() - 1));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    static java.lang.reflect.Method viewMethod(String name) throws NoSuchMethodException {
        java.lang.reflect.Method m = View.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m;
    }

    /** A declared field, made accessible (also for the job tests' reads of private state). */
    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        try {
            // The frame's time, as the renderer sets it: a view's running animation (a pull-to-refresh
            // spinner moving into place) goes on by it.
            Object frame = field(View.class, "mAttachInfo").get(root);
            if (frame != null) field(frame.getClass(), "mDrawingTime").setLong(frame, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The Play Store's part of an install from a referral link: its install-referrer service (which
     * InstallReferrerClient binds) answers with url, and it sends the INSTALL_REFERRER broadcast. The
     * store itself is installed with the host (HostPlayBilling).
     */
    public void referrer(String url) {
        android.content.ComponentName service = new android.content.ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        String bind = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new android.content.IntentFilter(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(service), service,
                new com.google.android.finsky.externalreferrer.IGetInstallReferrerService.Stub() {
                    @Override
                    public android.os.Bundle c(android.os.Bundle request) {
                        android.os.Bundle details = new android.os.Bundle();
                        details.putString("install_referrer", url);
                        return details;
                    }
                });
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", url));
        settle();
    }
}
