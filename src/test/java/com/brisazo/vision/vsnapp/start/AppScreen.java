package com.brisazo.vision.vsnapp.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Opens a screen of the app the way the app opens it (installed with the test certificate, so the
 * signature check's dialog opens on top of it) and waits for what the server stand-in gives it.
 */
public final class AppScreen {
    private AppScreen() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        try {
            AppStart.sign(RuntimeEnvironment.getApplication());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain host activity with the fragment in its content, as a tab or dialog of the app holds it. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Runs the main looper (frames included) until the view tree under root shows text. */
    public static TextView waitForText(Supplier<View> root, String text) throws InterruptedException {
        TextView found = poll(() -> findText(root.get(), text), AppScreen::frame);
        assertNotNull("not shown: " + text, found);
        return found;
    }

    /** Runs the main looper's tasks that are due until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        poll(() -> done.getAsBoolean() ? Boolean.TRUE : null, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(done.getAsBoolean());
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static <T> T poll(Supplier<T> probe, Runnable step) throws InterruptedException {
        T found = null;
        // 300 steps, and on a slow machine as many more as fit in 15 s of real time
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        for (int i = 0; found == null && (i < 300 || System.nanoTime() < end); i++) {
            step.run();
            found = probe.get();
            if (found == null) {
                Thread.sleep(20);
            }
        }
        return found;
    }

    /** The first text view under view that shows text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text and asserts that its row stands in its list as the user sees it: each list around it has a size and holds the row inside it. */
    public static TextView waitForRow(Supplier<View> root, String text) throws InterruptedException {
        TextView found = waitForText(root, text);
        boolean inList = false;
        for (View row = found; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) {
                View list = (View) row.getParent();
                inList = true;
                assertTrue("its list has no size: " + text, list.getWidth() > 0 && list.getHeight() > 0);
                assertTrue("outside its list: " + text, row.getHeight() > 0 && row.getBottom() > 0 && row.getTop() < list.getHeight());
            }
        }
        assertTrue("not in a list: " + text, inList);
        return found;
    }

    /** The row of its list that holds the view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view's top in its window. */
    public static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A finger's tap on the window at the middle of the view, where the user sees it (shown, at least 16dp each way): the view on top there takes it. */
    public static void tapWhereShown(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float least = 16 * view.getResources().getDisplayMetrics().density;
        assertTrue("not where a finger can tap: " + view.getWidth() + "x" + view.getHeight() + " at " + at[1],
                view.isShown() && view.getWidth() >= least && view.getHeight() >= least && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                        && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a fragment of the type is added somewhere under the manager. */
    public static <F extends Fragment> F waitForFragment(FragmentManager manager, Class<F> type) throws InterruptedException {
        F found = poll(() -> findFragment(manager, type), AppScreen::frame);
        assertNotNull("not added: " + type.getName(), found);
        return found;
    }

    private static <F extends Fragment> F findFragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            F inner = f.isAdded() ? findFragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
