package com.android.tencentvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone's part for the app under Robolectric: starts activities and services the app
 * starts, hands results back to the activity that asked for them, presses views and types into
 * them by id name.
 */
public class Phone {
    /**
     * The top of the stack is the current activity; requestCodes is kept at the same depth,
     * holding -1 where no result is due.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * Time up to which the main looper has been advanced.
     */
    private long clock = System.currentTimeMillis();

    public Phone launch(Class<? extends Activity> launcher) {
        stack.push(Robolectric.buildActivity(launcher).setup());
        requestCodes.push(-1);
        settle();
        return this;
    }

    public Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // getIdentifier returns 0 for an unknown id name.
        T view = id == 0 ? null : (T) activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Presses the open dialog's entry or button with this shown text, else the view with this id name. */
    public Phone press(String name) {
        Dialog dialog = dialog();
        // An open dialog is searched first; if none of its entries or buttons shows this text, the
        // id name on the activity is pressed.
        if (dialog == null || !pressIn(dialog.getWindow().getDecorView(), name)) {
            view(name).performClick();
        }
        settle();
        return this;
    }

    private static boolean pressIn(View view, String text) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // getChildAt counts only visible rows, hence the offset by the first visible
                    // position; an off-screen entry gives a null child.
                    return list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
                }
            }
        } else if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog the app shows now, or null. */
    private static Dialog dialog() {
        // Only the latest dialog is seen; an older one still open behind it is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Types into a field, or selects entry N (from 0) of a spinner. */
    public Phone type(String idName, String text) {
        View view = view(idName);
        // A spinner takes an index: non-numeric text throws NumberFormatException, and a view that
        // is neither spinner nor EditText throws ClassCastException.
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(Integer.parseInt(text));
        } else {
            ((EditText) view).setText(text);
        }
        settle();
        return this;
    }

    /** Runs the main looper until the condition holds, for work the app hands to other threads. */
    public void await(BooleanSupplier condition) {
        // Gives up after 10 s of real time; the 10 ms sleeps let the app's other threads run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag; the loop still runs until the condition or the
                // timeout.
                Thread.currentThread().interrupt();
            }
        }
        // Runs what was posted as the condition turned true, before the caller looks.
        settle();
    }

    /** Lets the app run for a while, as a user waiting would. */
    public void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    /** Runs what is due, starts what the top activity started, and returns the results of finished ones. */
    public void settle() {
        // Repeats until a pass changes nothing, since a started service or activity may start or
        // finish another.
        boolean changed = true;
        while (changed) {
            // the main looper's clock keeps real time, so delayed messages come due as on a phone
            long now = System.currentTimeMillis();
            // The first pass advances by the time since this Phone was made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            changed = startService();
            // Services are started even before an activity is launched.
            if (stack.isEmpty()) {
                continue;
            }
            ShadowActivity top = shadowOf(current());
            ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
            if (started != null && activityClass(started.intent) == null) {
                // another app's screen, such as the system's VPN consent: the user accepts
                top.getNextStartedActivity();
                // Accepts with RESULT_OK and no data.
                top.callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
                changed = true;
            } else if (started != null) {
                top.getNextStartedActivity();
                // A plain start records request code -1; a finishing activity that starts one is
                // replaced rather than kept below.
                if (current().isFinishing() && started.requestCode < 0) {
                    // the activity replaces itself, as a language switch does
                    stack.pop().pause().stop().destroy();
                    requestCodes.pop();
                }
                // Built with the intent, so the new activity sees its extras.
                stack.push(Robolectric.buildActivity(activityClass(started.intent), started.intent).setup());
                requestCodes.push(started.requestCode);
                changed = true;
            } else if (current().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                done.pause().stop().destroy();
                // Clears a finishing flag the activity below may hold, so the next pass does not
                // pop it too.
                shadowOf(current()).resetIsFinishing();
                // Only an activity started for result is given one.
                if (requestCode >= 0) {
                    shadowOf(current()).callOnActivityResult(requestCode, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                changed = true;
            }
        }
    }

    /** Creates and starts the next service the app started, as the system would. */
    @SuppressWarnings("unchecked")
    private boolean startService() {
        // Starts one service per call; settle calls again until none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Every service gets flags 0 and start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The app's activity the intent starts, or null for another app's. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return intent.getComponent() == null ? null
                    : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The texts a user sees on the current screen, one per view, with the log list's lines, then the open dialog's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before AdapterView because a Spinner is one; only its selected entry counts.
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            texts.add(item == null ? "" : item.toString());
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                texts.add(String.valueOf(adapter.getItem(i)));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint; empty text with no hint adds nothing.
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint();
            if (shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        // 480×800 stands in when the window was never laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
