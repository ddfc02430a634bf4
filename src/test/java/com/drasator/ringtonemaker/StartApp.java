/*
 * Launches SplashActivity the way a launcher would, taking the click_type and click_value extras
 * from system properties. Fixtures.follow then takes it to the screen where the start ends. It
 * prints that screen's class, every visible text in its view tree, and what it started next, so
 * the output is read rather than asserted.
 */
package com.drasator.ringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasator.ringtonemaker.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as a launcher does it (not a test: the default run leaves it out).
 * -Dclick_type and -Dclick_value are the launch's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // System.getProperty gives null for an unset property, so the extras are then present with
        // null values.
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .putExtra("click_type", System.getProperty("click_type")).putExtra("click_value", System.getProperty("click_value"));
        Activity screen = Fixtures.follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        System.out.println("Screen: " + screen.getLocalClassName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Prints "nothing" if no activity was started, the action for an intent with no component,
        // and the target class otherwise.
        System.out.println("It opened: " + (opened == null ? "nothing" : opened.getComponent() == null ? opened.getAction() : opened.getComponent().getClassName()));
    }

    /**
     * Depth-first walk of the view tree. isShown is false if the view or any ancestor is not
     * visible, so texts inside hidden groups are skipped even though their children are still
     * visited.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof check in the loop condition skips the loop for plain views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
