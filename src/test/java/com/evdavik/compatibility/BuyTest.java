/*
 * Drives the buy screen and the full-version broadcast. The price held in MyLab shows in the
 * message, restore asks for an email through a chooser, and both buttons close the screen without
 * buying. The broadcast sent by setFull switches the Go screen's left button between buy and save.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class BuyTest extends AppTest {

    @Test
    public void buyScreenBuysRestoresAndCancels() {
        ActivityStart start = start();
        // The price is set before the screen opens so that the message can read it.
        MyLab.get(start).setPrice("149 ₽");
        // In the free version, the save button on the start screen leads to the buy screen.
        ActivityBuy buy = open(start, R.id.startSave, ActivityBuy.class);
        assertEquals(buy.getString(R.string.buyHint) + "\n\n" + buy.getString(R.string.price) + " 149 ₽?",
                text(buy.getWindow().getDecorView(), R.id.msg));

        click(buy, R.id.restore);
        // The started intent is a chooser, and the email is the intent inside its EXTRA_INTENT.
        Intent email = nextStarted(buy).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(buy.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));

        click(buy, R.id.rightButton);
        assertTrue(buy.isFinishing());
        // Closing the screen leaves the free version in place.
        assertFalse(MyLab.get(buy).isFullVersion());
        buy = open(start, R.id.startSave, ActivityBuy.class);
        click(buy, R.id.leftButton);
        assertTrue(buy.isFinishing());
    }

    @Test
    public void fullVersionBroadcastRelabelsTheGoScreen() {
        ActivityCalculate calculate = open(start(), R.id.startGo, ActivityCalculate.class);
        // setFull idles the main looper, so the receiver has already relabelled the button when
        // the label is read.
        setFull(false);
        assertEquals(calculate.getString(R.string.buy), text(calculate.getWindow().getDecorView(), R.id.leftButton));
        setFull(true);
        assertEquals(calculate.getString(R.string.save), text(calculate.getWindow().getDecorView(), R.id.leftButton));
    }
}
