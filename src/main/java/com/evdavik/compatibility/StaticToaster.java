package com.evdavik.compatibility;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows a toast: long or short, in the middle of the screen or at the default place.
 */
public class StaticToaster {

    public static void makeToaster(Context context, String text, boolean isLong, boolean isCenter) {
        Toast toast = Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
