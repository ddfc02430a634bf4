/*
 * Two Robolectric tests for two screens. The song list reads music entries from MediaStore, and
 * tapping one opens RingEditActivity on that song's path. The flash screen's switch governs
 * whether a ringing phone-state broadcast makes camera "0" blink its torch. The switch state is
 * expected to carry over from one activity instance to the next, and the torch must end up off
 * once the phone is idle again.
 */
package com.drasator.ringtonemaker;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.Switch;

import com.drasator.ringtonemaker.activities.FlashOnCallActivity;
import com.drasator.ringtonemaker.activities.GallerySongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongAndFlashTest {

    @Test
    public void songListOpensTheChosenSongInTheEditor() {
        // Built before any songs are inserted, so the list must be empty.
        ListView empty = Robolectric.buildActivity(GallerySongActivity.class).setup().get().findViewById(R.id.screen_list);
        assertEquals(0, empty.getCount());
        // Two music rows go into the external audio table with a title, a display name and
        // IS_MUSIC set to 1; no duration is given.
        for (String title : new String[]{"Alpha", "Beta"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.TITLE, title);
            song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
            song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        // A fresh activity is built so its list is read after the inserts.
        GallerySongActivity activity = Robolectric.buildActivity(GallerySongActivity.class).setup().get();
        ListView songs = activity.findViewById(R.id.screen_list);
        // Row text is the title, two spaces and a mm:ss duration; 00:00 because no duration was
        // inserted.
        assertEquals("Alpha  00:00", songs.getItemAtPosition(0));
        // Clicking position 1, Beta, must open the editor with a path containing /Music/Beta.
        shadowOf(songs).performItemClick(1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(".activities.RingEditActivity", editor.getComponent().getShortClassName());
        assertTrue(editor.getStringExtra("key_file_path").contains("/Music/Beta"));
    }

    @Test
    public void torchBlinksWhileRingingOnlyWithTheSwitchOn() throws Exception {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // A camera reporting a flash unit is registered as "0", so the screen has a torch to
        // switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ShadowCameraManager camera = shadowOf(cameras);
        camera.addCamera("0", flash);
        // Round one expects the switch off at first and turns it on. Round two builds a new
        // activity and expects it already on, so the state must persist, then turns it off.
        for (boolean on : new boolean[]{true, false}) {
            Switch flashSwitch = Robolectric.buildActivity(FlashOnCallActivity.class).setup().get().findViewById(R.id.screen_switch);
            assertEquals(!on, flashSwitch.isChecked());
            flashSwitch.setChecked(on);
            // When the switch is on, the torch must light at once on ringing. It must be off 300
            // ms later and on again after another 300 ms. With the switch off, every check expects
            // false.
            ring(TelephonyManager.EXTRA_STATE_RINGING);
            assertEquals(on, camera.getTorchMode("0"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(camera.getTorchMode("0"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(on, camera.getTorchMode("0"));
            // After the idle state and 600 ms of looper time, the torch must be off in both
            // rounds.
            ring(TelephonyManager.EXTRA_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertFalse(camera.getTorchMode("0"));
        }
    }

    /**
     * Sends the phone-state broadcast, then idles the main looper so receivers and anything they
     * post run before the caller's checks.
     */
    private static void ring(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
