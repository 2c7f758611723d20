/*
 * Runs the app from its launcher screen until it settles, outside the test suite. Each screen is
 * built by Robolectric from the intent the previous one started. waitForNext polls the current
 * screen's shadow for that intent. A null from it ends the chain, and the last screen is drawn and
 * written to disk.
 */
package com.velnolio.smacktive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnolio.smacktive.views.Splash;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the local servers and launches Splash the way the
 * launcher does, follows the screens it opens, prints each one's name and saves a picture of the
 * last one as target/last-screen.png. Not one of the tests: `mvn test` leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(Splash.class, launch).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The loop ends only when a screen starts nothing within 150 polls of 20 ms, about three
        // seconds plus the time spent idling.
        for (Intent next = waitForNext(screen); next != null; next = waitForNext(screen)) {
            // The started intent names its target only by class name, so the class is loaded by
            // reflection and checked to be an Activity before it is built and set up with that
            // same intent.
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }

        View view = screen.getWindow().getDecorView();
        // The decor view has its laid-out size only because setup ran; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/last-screen.png");
    }

    /** The activity the screen starts within a few seconds, or null. */
    private static Intent waitForNext(Activity screen) throws Exception {
        // Each round first takes any started intent, then idles the main looper so posted work
        // runs, then sleeps so background threads get time.
        for (int i = 0; i < 150; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return null;
    }
}
