package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Starts the app at ActivityStart and walks it as a user does: clicks, dialogs and the
 * activities each click starts. The app's singletons are cleared before each test, so every test
 * starts in the free version, as on a device without purchases.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void clearSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{MyLab.class, BillingHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    static ActivityStart start() {
        return Robolectric.buildActivity(ActivityStart.class).setup().get();
    }

    /** Test code alone sets the full version, as a purchase reported by billing would. */
    static void setFull(boolean full) {
        MyLab.get(RuntimeEnvironment.getApplication()).setFullVersion(RuntimeEnvironment.getApplication(), full);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a button of the activity and starts the activity that the click asked for. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        return launch(from, id, type).get();
    }

    /** As open, but hands back the controller, for a test that recreates the activity. */
    static <T extends Activity> ActivityController<T> launch(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lays the list out around the given position and returns that row's view. */
    static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first text view under root showing exactly the given text. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Chooses a date on the Go screen: a date button (none when 0: the dialog is open), a tapped
     * day, a month and a year.
     */
    static void pickDate(AppCompatActivity activity, int button, int day, int month, String year) {
        if (button != 0) {
            click(activity, button);
        }
        View view = dialog().findViewById(R.id.calendar);
        click(find(view, String.valueOf(day)));
        ((Spinner) dialog().findViewById(R.id.monthSpinner)).setSelection(month);
        idle();
        ((EditText) dialog().findViewById(R.id.year)).setText(year);
        click(dialog().findViewById(R.id.chooseDialogButton));
    }
}
