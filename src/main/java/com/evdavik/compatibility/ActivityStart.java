/*
 * Start screen that routes button taps to the other activities and keeps the save button's label
 * in line with the full-version state. When the stored NOVELTY value is below NOV_NUMBER it shows
 * a one-off toast and stores the new number. It then initialises MyLab and BillingHelper, which
 * begins billing setup. A receiver registered in onCreate and unregistered in onDestroy re-runs
 * checkFull whenever the fullCheck broadcast arrives.
 */
package com.evdavik.compatibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityStart extends AppCompatActivity {
    public static final String NOVELTY = "novelty6";
    /**
     * Version of the novelty notice; raising it makes the toast appear once more for users whose
     * stored value is lower.
     */
    public static final int NOV_NUMBER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The stored value defaults to -1, so a fresh install shows the toast; once 10 is stored,
        // 10 < 10 is false and it stays hidden.
        if (getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER) {
            getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).edit().
                    putInt(NOVELTY, NOV_NUMBER).apply();
            StaticToaster.makeToaster(this, getString(R.string.novelty), true, true);
        }
        MyLab.get(this);//for initialization
        BillingHelper.get(this);

        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        checkFull();
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.newInstance(DialogCustom.AUTHOR).show(
                        getSupportFragmentManager(), DialogCustom.TAG);
            }
        });
    }

    /**
     * Shared click handler dispatched on view id. The save button leads to the purchase screen
     * until the full version is unlocked. startMore opens a dialog instead of an activity, so
     * intent stays null and nothing is started.
     */
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.startArticles:
                intent = new Intent(this, ActivityArticles.class);
                break;
            case R.id.startGo:
                intent = new Intent(this, ActivityCalculate.class);
                break;
            case R.id.startSave:
                if (!MyLab.get(this).isFullVersion()) {
                    intent = new Intent(this, ActivityBuy.class);
                } else {
                    intent = new Intent(this, ActivitySave.class);
                }
                break;
            case R.id.startMore:
                DialogCustom.newInstance(DialogCustom.MORE_DIVINATIONS).show(
                        getSupportFragmentManager(), DialogCustom.TAG);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void checkFull() {
        // Shows the buy label while the full version is locked and the normal save label once it
        // is unlocked.
        if (!MyLab.get(this).isFullVersion()) {
            ((Button) findViewById(R.id.startSave)).setText(getString(R.string.full));
        } else {
            ((Button) findViewById(R.id.startSave)).setText(getString(R.string.buttonSave));
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is shown unless SHOW_EXIT is stored as true; a missing value counts as
        // false.
        if (!getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).
                getBoolean(DialogCustom.SHOW_EXIT, false))
            DialogCustom.newInstance(DialogCustom.EXIT).show(
                    getSupportFragmentManager(), DialogCustom.TAG);
        else super.onBackPressed();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the fullCheck action, re-reading the full-version flag to relabel the
            // save button.
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))) {
                checkFull();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the two calls must stay paired.
        unregisterReceiver(broadcastReceiver);
    }
}
