/*
 * Covers saving a calculated pair and the list of saved pairs. Saves go through the calculate
 * screen's save dialog. The list test instead writes rows straight into the savedDates table of
 * SaveDataBase, then checks ActivitySave's rows, reopening a pair in ActivityCalculate, and
 * deletion, with names() reading the table back to see what was removed. Whether saving is offered
 * depends on the full-version flag set through setFull.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SaveTest extends AppTest {

    /**
     * Returns name_one of every row ordered by id, so the result follows insertion order; it opens
     * and closes its own database handle.
     */
    private static String[] names() {
        SQLiteDatabase db = new SaveDataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.query("savedDates", new String[]{"name_one"}, null, null, null, null, "id");
        String[] names = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            names[i] = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return names;
    }

    /**
     * Looks up the row at that position within the given activity's saved list.
     */
    private static View row(ActivitySave saved, int position) {
        return row((RecyclerView) saved.findViewById(R.id.savedRecycler), position);
    }

    @Test
    public void fullVersionSavesThePairWithNames() {
        ActivityCalculate calculate = CalculateTest.calculateWithTwoDates();
        // The flag is set after the dates are chosen, so only its state at the moment of the click
        // matters.
        setFull(true);
        click(calculate, R.id.leftButton);
        // The save dialog shows both dates as dd.MM.yy.
        assertEquals("15.05.90", text(dialog().getWindow().getDecorView(), R.id.saveDate1));
        assertEquals("10.10.85", text(dialog().getWindow().getDecorView(), R.id.saveDate2));
        ((EditText) dialog().findViewById(R.id.saveName1)).setText("Анна");
        click(dialog().findViewById(R.id.saveBtnDialog));
        assertEquals(calculate.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, calculate.findViewById(R.id.leftButton).getVisibility());

        ActivitySave saved = open(start(), R.id.startSave, ActivitySave.class);
        assertEquals("Анна", text(row(saved, 0), R.id.savedName1));
        assertEquals(calculate.getString(R.string.noname), text(row(saved, 0), R.id.savedName2));
    }

    @Test
    public void freeVersionSaveTurnsIntoBuy() {
        ActivityCalculate calculate = CalculateTest.calculateWithTwoDates();
        click(calculate, R.id.leftButton);
        // In the free version the first click starts nothing and only relabels the button as buy;
        // the next click opens ActivityBuy.
        assertNull(nextStarted(calculate));
        assertEquals(calculate.getString(R.string.buy), text(calculate.getWindow().getDecorView(), R.id.leftButton));
        open(calculate, R.id.leftButton, ActivityBuy.class);
    }

    @Test
    public void savedListReopensAndDeletesRows() {
        SQLiteDatabase db = new SaveDataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Writes three rows named pair0 to pair2. Each first date is one day (86400000 ms) after
        // the previous one, time_one is the row index and time_two is 14.
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("name_one", "pair" + i);
            values.put("date_one", 642729600000L + i * 86400000L);
            values.put("date_two", 497750400000L);
            values.put("time_one", i);
            values.put("time_two", 14);
            db.insert("savedDates", null, values);
        }
        db.close();
        ActivityStart start = start();
        setFull(true);
        ActivityController<ActivitySave> controller = launch(start, R.id.startSave, ActivitySave.class);
        ActivitySave saved = controller.get();
        // Row 1 gets the back_other colour, while row 0 has no background.
        assertEquals(ContextCompat.getColor(saved, R.color.back_other),
                ((ColorDrawable) row(saved, 1).findViewById(R.id.ll).getBackground()).getColor());
        assertNull(row(saved, 0).getBackground());

        click(row(saved, 1));
        // The intent started by tapping row 1 builds a fresh ActivityCalculate, whose first label
        // ends with timeUTC entry 1, matching that row's time_one.
        ActivityCalculate reopened = Robolectric.buildActivity(ActivityCalculate.class,
                nextStarted(saved)).setup().get();
        assertTrue(text(reopened.getWindow().getDecorView(), R.id.chooseButton1).endsWith(
                saved.getResources().getStringArray(R.array.timeUTC)[1]));
        // A reopened pair shows the button bar at once.
        assertTrue(reopened.findViewById(R.id.buttonsLL).isShown());

        click(row(saved, 1).findViewById(R.id.delete_save_icon));
        // Deletion waits for the right button of the confirmation dialog. Afterwards pair2 moves
        // up to position 1, and the table keeps pair0 and pair2.
        click(dialog().findViewById(R.id.rightButton));
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.savedRecycler)).getAdapter().getItemCount());
        assertEquals("pair2", text(row(saved, 1), R.id.savedName1));
        assertEquals("pair0,pair2", String.join(",", names()));

        click(row(saved, 1).findViewById(R.id.delete_save_icon));
        // The confirmation is asked before recreate() and answered after it, and the row still
        // leaves the table.
        controller.recreate();
        idle();
        click(dialog().findViewById(R.id.rightButton));
        assertEquals("pair0", String.join(",", names()));
    }

    @Test
    public void emptyListClosesOnTap() {
        ActivityStart start = start();
        setFull(true);
        ActivitySave saved = open(start, R.id.startSave, ActivitySave.class);
        // With no saved rows the empty view is shown, and tapping it finishes the activity.
        assertTrue(saved.findViewById(R.id.savedEmpty).isShown());
        click(saved, R.id.savedEmpty);
        assertTrue(saved.isFinishing());
    }
}
