/*
 * Checks the start screen: the novelty toast on the first launch only, each button opening its
 * screen, and the save button's label and target following the full-version flag.
 */
package com.evdavik.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartScreenTest extends AppTest {

    @Test
    public void startScreenShowsNoveltyOnceAndOpensEachJob() {
        ActivityStart activity = start();
        assertEquals(activity.getString(R.string.novelty), ShadowToast.getTextOfLatestToast());
        // Without the full version the save button shows the full string and opens ActivityBuy
        // instead of the saved list.
        assertEquals(activity.getString(R.string.full), text(activity.getWindow().getDecorView(), R.id.startSave));

        open(activity, R.id.startArticles, ActivityArticles.class);
        open(activity, R.id.startGo, ActivityCalculate.class);
        open(activity, R.id.startSave, ActivityBuy.class);
        click(activity, R.id.startMore);
        assertTrue(dialog().findViewById(R.id.toDivinationHeader).isShown());
        click(activity, R.id.image);
        assertTrue(dialog().findViewById(R.id.toVK).isShown());

        // A second ActivityStart built after clearing toasts shows none, so the novelty toast
        // appears only once.
        ShadowToast.reset();
        Robolectric.buildActivity(ActivityStart.class).setup();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savedFollowsTheFullVersion() {
        ActivityStart activity = start();
        setFull(true);
        assertEquals(activity.getString(R.string.buttonSave), text(activity.getWindow().getDecorView(), R.id.startSave));
        open(activity, R.id.startSave, ActivitySave.class);
        // The label changes on the live activity, with no restart.
        setFull(false);
        assertEquals(activity.getString(R.string.full), text(activity.getWindow().getDecorView(), R.id.startSave));
    }
}
