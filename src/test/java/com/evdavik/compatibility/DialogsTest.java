/*
 * Exercises the start screen's dialogs: the "more" dialog with two tabs sharing one list, the
 * author dialog, and the exit dialog shown on back press. Each link check clicks a view and
 * compares the data of the next started intent with a URL taken from resources or from the MyLab
 * contact list.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import com.evdavik.compatibility.Objects.Contact;

public class DialogsTest extends AppTest {

    @Test
    public void moreSwitchesTabsAndOpensLinks() {
        ActivityStart start = start();
        click(start, R.id.startMore);
        Dialog dialog = dialog();
        // The two headers act as tabs, and the selected one marks which list the shared
        // RecyclerView shows.
        View divinations = dialog.findViewById(R.id.toDivinationHeader);
        View contacts = dialog.findViewById(R.id.toContactHeader);
        String[] urls = start.getResources().getStringArray(R.array.divinationUrls);
        // The divinations tab is selected when the dialog opens.
        assertTrue(divinations.isSelected());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertEquals(urls.length, list.getAdapter().getItemCount());
        // Row 1 opens the URL at index 1 of divinationUrls, so rows follow the array order.
        click(row(list, 1));
        assertEquals(urls[1], nextStarted(start).getDataString());

        // Switching tab reuses the same RecyclerView, now filled from MyLab's contacts, so row 2
        // opens contact 2.
        click(contacts);
        assertTrue(contacts.isSelected() && !divinations.isSelected());
        click(row(list, 2));
        assertEquals(MyLab.get(start).getContacts().get(2).getUrl(), nextStarted(start).getDataString());
        // The "our" view returns to the divinations tab.
        click(dialog.findViewById(R.id.our));
        assertTrue(divinations.isSelected());
    }

    @Test
    public void authorOpensContactsOneAndTwo() {
        ActivityStart start = start();
        click(start, R.id.image);
        Dialog dialog = dialog();
        List<Contact> contacts = MyLab.get(start).getContacts();
        // VK and Telegram map to contacts 1 and 2 of the same list the more dialog uses.
        click(dialog.findViewById(R.id.toVK));
        assertEquals(contacts.get(1).getUrl(), nextStarted(start).getDataString());
        click(dialog.findViewById(R.id.toTelegram));
        assertEquals(contacts.get(2).getUrl(), nextStarted(start).getDataString());
        // Tapping the text dismisses the author dialog.
        click(dialog.findViewById(R.id.txt));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitShowsTheAdRemembersRatingAndLeaves() {
        ActivityStart start = start();
        // A back press on the start screen opens the exit dialog instead of finishing, and idle()
        // lets that dialog appear.
        start.onBackPressed();
        idle();
        Dialog dialog = dialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.toReklamaImg)).getDrawable());
        assertEquals(start.getString(R.string.reklamaText), text(dialog.getWindow().getDecorView(), R.id.toReklamaText));
        // Both the ad image and its text open reklamaUrl.
        click(dialog.findViewById(R.id.toReklamaImg));
        assertEquals(start.getString(R.string.reklamaUrl), nextStarted(start).getDataString());
        click(dialog.findViewById(R.id.toReklamaText));
        assertEquals(start.getString(R.string.reklamaUrl), nextStarted(start).getDataString());

        // Rating opens ratingUrl and closes the dialog; a second back press then finishes the
        // activity.
        click(dialog.findViewById(R.id.dialogRate));
        assertEquals(start.getString(R.string.ratingUrl), nextStarted(start).getDataString());
        assertFalse(dialog.isShowing());
        start.onBackPressed();
        idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void exitButtonClosesTheApp() {
        ActivityStart start = start();
        start.onBackPressed();
        idle();
        // The dialog's left button finishes the activity.
        click(dialog().findViewById(R.id.leftButton));
        assertTrue(start.isFinishing());
    }
}
