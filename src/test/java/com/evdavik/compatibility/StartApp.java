/*
 * Renders the start screen once at a fixed 360 by 640 dp xhdpi size and dumps its visible texts
 * and latest toast to standard output. It then draws the decor view into an ARGB bitmap and saves
 * it as PNG.
 */
package com.evdavik.compatibility;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: ActivityStart, the launcher, under Robolectric. Prints the
 * texts on the screen and writes target/start-screen.png. Run by name (see README); not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // Runs pending main-looper work, so posted layout and toasts are done before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start-screen.png");
    }

    /**
     * Walks the view tree depth first and prints only shown TextViews, which include buttons and
     * edit fields; hidden ones are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
