/*
 * Robolectric tests of the dashboard and of the deep-link path into it. They click each dashboard
 * control and check which screen starts, answer the text-to-speech data check both ways, and exit
 * through the back dialog. They also refuse the storage permission and follow a deep link from
 * MapperActivity through two finishing screens.
 */
package com.drasator.ringtonemaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import com.drasator.ringtonemaker.activities.MainActivity;
import com.drasator.ringtonemaker.activities.MapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void cardsAndButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Listed in the same order as the controls below, pairing each control with its screen.
        String[] screens = {"RecordingActivity", "GallerySongActivity", "HistoryActivity", "FlashOnCallActivity"};
        int[] controls = {R.id.cv2, R.id.cv3, R.id.btn_creation, R.id.btn_flash};
        for (int i = 0; i < controls.length; i++) {
            activity.findViewById(controls[i]).performClick();
            // The short class name begins with the 12-character .activities. prefix, which
            // substring(12) strips.
            assertEquals(screens[i], shadow.getNextStartedActivity().getComponent().getShortClassName().substring(12));
        }
        activity.findViewById(R.id.cv1).performClick();
        // cv1 asks for a result from the text-to-speech data check before opening anything.
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // A passing check opens the naming screen; a failing one starts the install of voice data.
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals(".activities.NameRingtoneActivity", shadow.getNextStartedActivity().getComponent().getShortClassName());
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());

        // Back shows a confirm dialog whose positive button finishes the dashboard.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Fixtures.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedStorageShowsThePermissionDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Refusing with code 100 and choosing the positive button asks for the permission again,
        // as a new request object.
        ShadowActivity.PermissionsRequest request = Fixtures.refuse(activity, 100, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        Fixtures.refuse(activity, 100, DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deepLinkReachesItsScreenThroughSplashAndDashboard() throws Exception {
        // MapperActivity and the next screen both finish after starting the following one, and
        // follow opens each in turn to reach MainActivity.
        Activity main = Fixtures.follow(Fixtures.follow(Robolectric.buildActivity(MapperActivity.class,
                new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "DL_FLASH_CALL")).setup().get()));
        assertEquals("DL_FLASH_CALL", ((MainActivity) main).getIntent().getStringExtra("click_value"));
        assertEquals(".activities.FlashOnCallActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        shadowOf(main).clearNextStartedActivities();
        // An unknown value and a missing one both make MapperActivity finish without starting
        // anything.
        for (String value : new String[]{"DL_NOTHING", null}) {
            Activity mapper = Robolectric.buildActivity(MapperActivity.class, new Intent().putExtra("click_type", "deeplink").putExtra("click_value", value)).setup().get();
            assertNull(shadowOf(mapper).getNextStartedActivity());
            assertTrue(mapper.isFinishing());
        }
    }
}
