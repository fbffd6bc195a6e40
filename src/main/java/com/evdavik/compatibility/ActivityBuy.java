/*
 * Shows the purchase dialog layout. The left button closes it, and the right one starts a purchase
 * through BillingHelper and then closes. The restore button opens an email chooser with the app
 * name as subject and shows a toast when no email app can take it.
 */
package com.evdavik.compatibility;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.compatibility.CustomViews.MyTextView;

public class ActivityBuy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_buy);
        findViewById(R.id.leftButton).setOnClickListener(v -> finish());
        findViewById(R.id.rightButton).setOnClickListener(v ->
        {
            BillingHelper.get(this).startBuy(this);
            finish();
        } );
        findViewById(R.id.restore).setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                    .fromParts("mailto", "support@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            try {
                startActivity(Intent.createChooser(emailIntent, getString(R.string.sendEmail)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(ActivityBuy.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        });
        // The message is built once in onCreate from the buy hint and the price MyLab reports at
        // that moment, ending with a question mark.
        String msg = getString(R.string.buyHint) + "\n\n" + getString(R.string.price) + " " + MyLab.get(this).getPrice() + "?";
        ((MyTextView)findViewById(R.id.msg)).setText(msg);
    }
}
