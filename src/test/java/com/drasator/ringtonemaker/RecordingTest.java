/*
 * Drives RecordingActivity and RecordingService under Robolectric with a fake microphone, then
 * reads back the WAV files left in StorageUtils.outputDirectory. The first test runs two
 * start/stop cycles and checks the header sizes, the byte sequence inside each file, and that the
 * total matches what the fake source handed out. The shared counter given links the source
 * callback to the final total check. The second test covers the dialog shown after a refused
 * permission request.
 */
package com.drasator.ringtonemaker;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.drasator.ringtonemaker.activities.RecordingActivity;
import com.drasator.ringtonemaker.services.RecordingService;
import com.ringtone.common.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Counter behind the fake microphone: every byte handed out is its next value, so at the end
     * it equals the number of bytes read. JUnit builds a new instance per test, so it starts at 0.
     */
    private int given;

    @Test
    public void recordingsEndAsWavFilesWithTheMicrophoneSamples() throws Exception {
        Fixtures.reset();
        // Each read fills the requested range with consecutive values. Any stretch of recorded
        // audio is therefore a run where each byte is the previous one plus one, wrapping from 127
        // to -128 by the byte cast. Returning size reports a full read every time, never a short
        // one.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (byte) given++;
                }
                return size;
            }
        });
        // Permissions are granted before setup; the refusal path is covered by the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecordingActivity.REQUIRED_PERMISSIONS);
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // Robolectric does not run a service from startService; it only records the intent. The
        // service is therefore created here, and each recorded start intent is delivered to it by
        // hand inside the loop.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create();
        // Odd takes start a recording and even takes stop it: takes 1 and 3 start, 2 and 4 stop.
        // That gives the two files counted after the loop.
        for (int take = 1; take <= 4; take++) {
            activity.findViewById(R.id.recorder_button).performClick();
            // Each click must have queued exactly one service start, and the take number is used
            // as the startId.
            service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, take);
            if (take % 2 == 1) {
                // A real pause, because idleFor only moves Robolectric's clock for the main looper
                // and does not run work on other threads.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
                // After 2.5 s of looper time the display must read 00:02, so it shows whole
                // elapsed seconds.
                assertEquals("00:02", ((TextView) activity.findViewById(R.id.recorder_time)).getText().toString());
            }
        }
        int total = 0;
        for (File file : new File(StorageUtils.outputDirectory).listFiles()) {
            // The canonical WAV header is 44 bytes and little-endian; the data chunk size sits at
            // offset 40.
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            // The declared data size must equal the bytes after the header: a 1044-byte file must
            // declare 1000.
            assertEquals(wav.capacity() - 44, wav.getInt(40));
            // The loop starts at 45 so that every compared byte and the byte before it are both
            // audio. Any lost, repeated or reordered byte within a file breaks the +1 chain.
            for (int i = 45; i < wav.capacity(); i++) {
                assertEquals((byte) (wav.get(i - 1) + 1), wav.get(i));
            }
            // Summing the sizes, rather than matching files one by one, avoids depending on the
            // unspecified order of listFiles.
            total += wav.getInt(40);
        }
        assertEquals(2, new File(StorageUtils.outputDirectory).list().length);
        // Every byte read from the fake source must land in some file, with none dropped or
        // written twice across the two takes.
        assertEquals(given, total);
    }

    @Test
    public void refusedPermissionShowsTheDialogAndNotNowCloses() {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // Request code 1 with empty permission and result arrays is the case the test expects to
        // be treated as a refusal.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(activity.getString(R.string.allow_permission_text), Fixtures.message());
        Fixtures.refuse(activity, 1, DialogInterface.BUTTON_NEGATIVE);
        // The negative button on that dialog must close the activity.
        assertTrue(activity.isFinishing());
    }
}
