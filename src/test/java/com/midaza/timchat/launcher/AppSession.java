package com.midaza.timchat.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import com.midaza.timchat.HostSetup;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Not a test (surefire does not pick up *Session classes): the body of AppLauncher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    /** An activity of the back stack, the intent that started it and the activity that started it. */
    private record Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The top activity is always the last entry.
     */
    private final List<Entry> stack = new ArrayList<>(); // bottom first
    private Application app;
    /**
     * ShadowToast counts cumulatively. This marks how many were already printed.
     */
    private int toasts; // shown so far

    @BeforeClass
    public static void host() {
        HostSetup.start(); // runs before Robolectric creates the Application, whose onCreate reads the base URL
    }

    @AfterClass
    public static void hostDone() {
        HostSetup.stop();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostSetup.prepare();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        // Starting from the Application context requires NEW_TASK. Without it, the platform
        // refuses the start.
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); // as the home screen does
        settle();
        say("commands: tree | click ID [N] | click \"TEXT\" | longclick ID [N] | longclick \"TEXT\" | type ID TEXT"
                + " | enter ID | push FILE | geo LAT LON PROVINCE CITY | shot FILE.png | back | start CLASS | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Ends when the last activity has finished, when stdin reaches end of file, or on quit.
        while (!stack.isEmpty() && (line = prompt(in)) != null) {
            // Limit 2 keeps the rest of the line intact, so "type ID some text" keeps its spaces.
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    // A blank line splits to a single empty word.
                    case "" -> { }
                    case "tree" -> windows().forEach(root -> { say("[" + label(root) + "]"); tree(root, "  "); });
                    case "click" -> { click(arg); settle(); }
                    case "longclick" -> { longClick(target(arg)); settle(); }
                    case "type" -> { type(arg); settle(); }
                    case "enter" -> { enter((TextView) target(arg)); settle(); }
                    // push, geo and shot do not settle. The app sees their effect at the next
                    // command that does.
                    case "push" -> push(new File(arg));
                    case "geo" -> geo(arg);
                    case "shot" -> shot(new File(arg.isEmpty() ? "screen.png" : arg));
                    case "back" -> { back(); settle(); }
                    case "start" -> { // as the system would, e.g. from a notification or `am start`
                        app.startActivity(new Intent().setComponent(new ComponentName(app, arg))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        settle();
                    }
                    // Returns without "app closed". @AfterClass still stops the server.
                    case "quit" -> { return; }
                    default -> say("unknown command " + w[0]);
                }
            } catch (Throwable e) {
                error(e);
            }
        }
        if (stack.isEmpty()) say("app closed");
    }

    /** Runs the main looper and lets time pass (delayed messages, replies of HTTP calls on background threads),
     *  following activity starts and finishes: about 2 s, longer while activities keep starting or finishing. */
    private void settle() throws Exception {
        // Runs for 2 s. Every change pushes the end to 2 s after it, but never past 20 s from the
        // start. For example, a start at 1.5 s moves the end to 3.5 s.
        long now = System.currentTimeMillis(), end = now + 2000, limit = now + 20_000;
        while (true) {
            // idle() runs only what is due now. The idleFor below moves the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (follow()) end = Math.min(limit, System.currentTimeMillis() + 2000);
            // Only the latest text is printed, so two toasts shown in one round show as one line.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            if (stack.isEmpty() || System.currentTimeMillis() >= end) return;
            // 50 ms of app time and 50 ms of real time per round, so HTTP replies can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Starts the activities asked for (by activities, the Application context, ARouter) and removes the finished
     *  ones; true if anything changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        // An activity started here may start another in onCreate. That intent is picked up by the
        // same loop.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) start(next);
        // Top-down, so removing entry i leaves the indexes still to be checked unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        // Implicit intents are resolved by the package manager. Only the app's own activities are
        // run, and others are reported.
        if (cn == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            cn = r == null ? null : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            say("not started (no activity of the app handles it): " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        // found stays true after the first match, so CLEAR_TOP finishes the first instance of cls
        // and everything above it. finish() only marks them; follow() removes them right after.
        boolean found = false; // CLEAR_TASK: the task's activities go; CLEAR_TOP: cls and those above it go
        for (Entry e : stack) {
            found |= e.activity().getClass() == cls;
            if (clearTask || clearTop && found) e.activity().finish();
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Android's order: the old top pauses, the new one is created, started and resumed, then
        // the old one stops.
        if (top != null) top.controller().pause();
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(cls, intent).create();
        } catch (RuntimeException | Error e) { // crashed in onCreate: back to the activity below
            // The exception is rethrown so run() reports the crash.
            if (top != null) top.controller().resume();
            throw e;
        }
        say("started " + cls.getName());
        if (c.get().isFinishing()) { // finished itself in onCreate: never shown
            c.destroy();
            say("finished " + cls.getName());
            if (top != null) top.controller().resume();
            return;
        }
        // visible() attaches the window, so views are laid out and windows() sees them.
        c.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (top != null) top.controller().stop();
        // The caller is kept so that finish() can deliver a result to it.
        stack.add(new Entry(c, intent, top == null ? null : top.activity()));
    }

    private void finish(int i) {
        Entry e = stack.remove(i);
        // After the removal, i equals the size only if the entry was the top.
        boolean wasTop = i == stack.size();
        Entry below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        // Only the top was resumed. Entries below are already stopped.
        if (wasTop) e.controller().pause();
        // Restarted before the result is delivered, and resumed after it, as Android delivers
        // onActivityResult before onResume.
        if (below != null) below.controller().restart();
        if (e.caller() != null && !e.caller().isDestroyed()) {
            try { // onActivityResult, if it was started for a result
                // Robolectric matches e.intent() against the caller's for-result starts. With no
                // match, it throws a NullPointerException whose message begins "No intent
                // matches".
                shadowOf(e.caller()).receiveResult(e.intent(), shadowOf(e.activity()).getResultCode(),
                        shadowOf(e.activity()).getResultIntent());
            } catch (RuntimeException ex) { // not started for a result: nothing to deliver
                if (!(ex instanceof NullPointerException && String.valueOf(ex.getMessage()).startsWith("No intent matches"))) {
                    error(ex);
                }
            }
        }
        if (below != null) below.controller().resume().topActivityResumed(true);
        if (wasTop) e.controller().stop();
        // Every removed entry is destroyed, including finished ones below the top.
        e.controller().destroy();
        say("finished " + e.activity().getClass().getName());
    }

    private Activity current() {
        return stack.get(stack.size() - 1).activity();
    }

    /** The current activity's window and the windows shown above it (dialogs, popups), topmost last. */
    private List<View> windows() {
        View decor = current().getWindow().getDecorView();
        // in the order they were added; a dialog shown in onCreate is added before the activity's own window
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        // The activity's window is always first, whatever the add order. label() and shot() rely
        // on index 0.
        List<View> out = new ArrayList<>(List.of(decor));
        for (View v : all) {
            // Only windows whose context unwraps to the current activity, excluding activity
            // windows. A window built on the Application context is never listed. Dismissed or
            // hidden windows are skipped.
            if (v != decor && owner(v.getContext()) == current()
                    && ((LayoutParams) v.getLayoutParams()).type != LayoutParams.TYPE_BASE_APPLICATION
                    && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) out.add(v);
        }
        return out;
    }

    /** The activity a window's context belongs to, or null. */
    private static Activity owner(android.content.Context c) {
        // Unwraps theme wrappers and similar contexts until an Activity or a non-wrapper context
        // is reached.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private String label(View root) {
        if (root == current().getWindow().getDecorView()) return "activity " + current().getClass().getName();
        LayoutParams lp = (LayoutParams) root.getLayoutParams();
        // The sub-window range covers popups attached to a parent window. Any other window type is
        // shown as a dialog.
        boolean sub = lp.type >= LayoutParams.FIRST_SUB_WINDOW && lp.type <= LayoutParams.LAST_SUB_WINDOW;
        return (sub ? "popup " : "dialog ") + lp.getTitle();
    }

    /** The first shown view the test accepts, topmost window first. */
    private View find(Predicate<View> test, String what) {
        List<View> ws = windows();
        // Topmost window first, so a dialog's view wins over one with the same id beneath it.
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), test);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + what);
    }

    private static View find(View v, Predicate<View> test) {
        // A hidden view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Preorder: a matching parent is returned before its children.
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            View f = find(g.getChildAt(i), test);
            if (f != null) return f;
        }
        return null;
    }

    /** ID [N]: the Nth shown view with that id (the first if no N), or "TEXT": the view showing exactly that text. */
    private View target(String arg) {
        if (arg.startsWith("\"")) {
            String text = unquote(arg);
            return find(x -> x instanceof TextView t && t.getText().toString().equals(text), "showing " + arg);
        }
        String[] w = arg.split("\\s+");
        // The count is kept in an array so the lambda can decrement it. It is shared across
        // windows, in search order. For example, "send 2" is the second shown view with id send. N
        // of 0 or less never matches, and a non-numeric N throws.
        int[] n = {w.length > 1 ? Integer.parseInt(w[1]) : 1};
        return find(v -> v.getId() != View.NO_ID && w[0].equals(idName(v.getId())) && --n[0] == 0, "with id " + arg);
    }

    /** click ID [N], or click "TEXT": the view showing exactly that text, or a ClickableSpan covering exactly it. */
    private void click(String arg) {
        if (!arg.startsWith("\"")) {
            tap(target(arg));
            return;
        }
        String text = unquote(arg);
        // A whole-text match is preferred. Otherwise, a span matches only if the text it covers is
        // exactly TEXT.
        TextView v = (TextView) find(x -> x instanceof TextView t
                && (t.getText().toString().equals(text) || span(t, text) != null), "showing \"" + text + "\"");
        if (v.getText().toString().equals(text)) tap(v);
        else span(v, text).onClick(v);
    }

    private static ClickableSpan span(TextView t, String text) {
        if (!(t.getText() instanceof Spanned s)) return null;
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) return span;
        }
        return null;
    }

    /** As a finger does: the view or its nearest clickable ancestor gets the click (a list row: an item click). */
    private static void tap(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View p ? p : null) {
            // Checked before isClickable. A row of a list gets an item click even if the row
            // itself is clickable, while a clickable view inside the row still gets its own click.
            if (x.getParent() instanceof AdapterView<?> list) {
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (x.isClickable()) {
                press(x, View::performClick);
                return;
            }
        }
        // Nothing clickable up the tree: the click goes to the view itself and may do nothing.
        press(v, View::performClick);
    }

    /** A finger's long press: the view or its nearest long-clickable ancestor (a list row: an item long click). */
    private static void longClick(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View p ? p : null) {
            // Without an item long-click listener, the search keeps climbing past the list.
            if (x.getParent() instanceof AdapterView<?> list && list.getOnItemLongClickListener() != null) {
                int pos = list.getPositionForView(x);
                list.getOnItemLongClickListener().onItemLongClick(list, x, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (x.isLongClickable()) {
                press(x, View::performLongClick);
                return;
            }
        }
        press(v, View::performLongClick);
    }

    /** The view is pressed while the finger acts on it, as on a phone (some listeners act only on a pressed view). */
    private static void press(View v, Predicate<View> act) {
        v.setPressed(true);
        try {
            // The predicate's result, whether the click was handled, is ignored.
            act.test(v);
        } finally {
            v.setPressed(false);
        }
    }

    private void type(String arg) {
        String[] w = arg.split("\\s+", 2);
        TextView v = (TextView) target(w[0]);
        // Focus comes first so focus listeners run. The text is replaced, not appended to.
        // Surrounding quotes are optional.
        v.requestFocus();
        v.setText(unquote(w.length > 1 ? w[1] : ""));
        if (v instanceof EditText e) e.setSelection(e.length()); // the cursor after the typed text
    }

    /** The soft keyboard's action key (search, send, done, ...) on a field, as the keyboard sends it. */
    private static void enter(TextView v) {
        EditorInfo info = new EditorInfo();
        // This fills info.imeOptions from the view's attributes. The masked action is 0 when none
        // is set.
        InputConnection ic = v.onCreateInputConnection(info);
        if (ic == null) throw new IllegalArgumentException("no keyboard input on this view");
        ic.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** Copies a file of this machine into the device's Pictures folder, as `adb push` does. */
    private static void push(File f) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs' result is ignored. A missing folder makes the copy throw, and a file of the same
        // name is overwritten.
        dir.mkdirs();
        Path to = Files.copy(f.toPath(), dir.toPath().resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
        say("pushed " + to);
    }

    /** geo LAT LON PROVINCE CITY: the device's location fix, as an emulator's `geo fix`, named by its Geocoder. */
    private static void geo(String arg) {
        String[] w = arg.split("\\s+");
        // Exactly four words, so a province or city with a space cannot be given.
        if (w.length != 4) throw new IllegalArgumentException("geo LAT LON PROVINCE CITY");
        HostSetup.geoFix(Double.parseDouble(w[0]), Double.parseDouble(w[1]), w[2], w[3]);
        say("location " + w[0] + ", " + w[1] + ": " + w[2] + " " + w[3]);
    }

    /** The back key goes to the topmost window: a dialog or popup handles it (dismisses itself if it may), or the
     *  activity. */
    private void back() {
        List<View> ws = windows();
        View top = ws.get(ws.size() - 1);
        long now = SystemClock.uptimeMillis();
        // Both halves are sent: activities and dialogs act on the key-up that follows a tracked
        // key-down.
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private void tree(View v, String indent) {
        String id = v.getId() != View.NO_ID ? " #" + idName(v.getId()) : "";
        String text = v instanceof TextView t ? " \"" + t.getText() + "\"" : "";
        boolean shown = v.getVisibility() == View.VISIBLE;
        String checked = v instanceof Checkable c && c.isChecked() ? " (checked)" : "";
        say(indent + v.getClass().getSimpleName() + id + text + checked + (shown ? "" : " (hidden)"));
        // Children of a hidden view are not listed.
        for (int i = 0; shown && v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            tree(g.getChildAt(i), indent + "  ");
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) { // an id made in code
            // Ids from generateViewId have no entry name. The hex text printed here also works as
            // ID in click.
            return Integer.toHexString(id);
        }
    }

    /** The screen: the activity's window, then each dialog/popup where the window manager places it. */
    private void shot(File f) throws Exception {
        List<View> ws = windows();
        // The size comes from the activity's window. Before layout its width is 0, and
        // createBitmap throws.
        Bitmap b = Bitmap.createBitmap(ws.get(0).getWidth(), ws.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        ws.get(0).draw(canvas);
        for (View w : ws.subList(1, ws.size())) {
            LayoutParams lp = (LayoutParams) w.getLayoutParams();
            if ((lp.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount 0 to 1 becomes alpha 0 to 255, e.g. 0.6 gives 153. The dim covers
                // everything drawn so far, including earlier dialogs.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Placed by gravity and x/y within the whole screen. For example, CENTER for 600x400
            // on 1080x1920 gives left 240 and top 760.
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()),
                    lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + f.getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }

    private static String unquote(String s) {
        // Length 2 or more, so a lone quote character is kept as it is.
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        // print() has no newline, so the prompt is flushed before blocking. readLine returns null
        // at end of input.
        System.out.flush();
        return in.readLine();
    }

    private static void error(Throwable e) {
        say("error: " + e);
        // Each cause is printed as one line, without stack traces.
        for (Throwable c = e.getCause(); c != null; c = c.getCause()) say("  caused by: " + c);
    }

    private static void say(String s) {
        System.out.println(s);
    }
}
