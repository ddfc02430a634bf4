/*
 * Runs RingEditActivity on generated WAV files using Robolectric's fake media extractor and a
 * decoder that passes bytes through unchanged. The decoded PCM is therefore exactly the bytes
 * given to the extractor. open() registers those shadows, launches the editor with the file path
 * extra and waits until loading has finished one way or the other. The tests then cover the start
 * and end fields with their markers, playback of the chosen part, the exact bytes written on save,
 * and the two error dialogs.
 */
package com.drasator.ringtonemaker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.widget.EditText;

import com.drasator.ringtonemaker.activities.RingEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingEditTest {

    /**
     * Opens the editor on a file with that track (none for null), decoded as PCM.
     */
    private static RingEditActivity open(File file, MediaFormat format, byte[] data) throws Exception {
        // An 8192-byte input and output buffer; the lambda copies input to output as is, so
        // "audio/raw" tracks decode to their own bytes.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        // With no format, no track is registered, so the extractor finds no audio track in the
        // file.
        if (format != null) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, data);
        }
        RingEditActivity activity = Robolectric.buildActivity(RingEditActivity.class,
                new Intent().putExtra("key_file_path", file.getAbsolutePath())).setup().get();
        // Stops waiting either when no progress dialog is the latest dialog, as after an error
        // dialog, or when the end field has been filled. This covers both the success and the
        // failure path.
        Fixtures.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || ((EditText) activity.findViewById(R.id.end_text)).length() > 0);
        return activity;
    }

    @Test
    public void loadChooseAndSaveAPart() throws Exception {
        Fixtures.reset();
        // 66150 samples at 22050 Hz mono is 3 s of audio.
        short[] samples = new short[22050 * 3];
        // The int array is thrown away and exists only to drive setAll. Sample i becomes i*7 as a
        // short, wrapping past 32767, so a slice taken from the wrong place would not match.
        Arrays.setAll(new int[samples.length], i -> samples[i] = (short) (i * 7));
        File file = Fixtures.wav("song.wav", 1000, samples);
        byte[] song = Files.readAllBytes(file.toPath());
        // The track data is the file minus its 44-byte header, so the fake extractor yields raw
        // 16-bit PCM at 22050 Hz, 1 channel.
        RingEditActivity activity = open(file, MediaFormat.createAudioFormat("audio/raw", 22050, 1), Arrays.copyOfRange(song, 44, song.length));
        EditText start = activity.findViewById(R.id.start_text);
        EditText end = activity.findViewById(R.id.end_text);
        // 66150 / 22050 = 3.00 s, so the whole file is selected at first.
        assertEquals("0.00 3.00", start.getText() + " " + end.getText());
        // Kept as the full-length position, so the end marker can be shown to move left after the
        // end is shortened.
        float endMarker = activity.findViewById(R.id.end_marker).getTranslationX();
        // Typing into the fields must move the markers: start 1.00 moves the start marker off 0,
        // and end 2.00 moves the end marker left.
        start.setText("1.00");
        end.setText("2.00");
        assertTrue(activity.findViewById(R.id.start_marker).getTranslationX() > 0);
        assertTrue(activity.findViewById(R.id.end_marker).getTranslationX() < endMarker);

        View play = activity.findViewById(R.id.edit_play);
        play.performClick();
        assertTrue(play.isSelected());
        // Play stays selected while the 1 s part plays and must clear by itself when it ends.
        Fixtures.await(() -> !play.isSelected());
        assertFalse(play.isSelected());

        activity.findViewById(R.id.edit_save).performClick();
        // Saving opens another activity whose intent carries the path of the saved file.
        Intent complete = shadowOf(activity).getNextStartedActivity();
        byte[] saved = Files.readAllBytes(Paths.get(complete.getStringExtra("key_creation_file_path")));
        // Bytes 8 to 35 span "WAVE" and the fmt chunk (format, channels, rate, byte rate, block
        // align, bits). The RIFF size and data size are left out because they differ for a shorter
        // file.
        assertArrayEquals(Arrays.copyOfRange(song, 8, 36), Arrays.copyOfRange(saved, 8, 36));
        // At 22050 Hz mono 16-bit, one second is 44100 bytes, so 1.00 to 2.00 s is bytes 44+44100
        // up to 44+88200 of the source. The saved data after its own header must be exactly those
        // bytes.
        assertArrayEquals(Arrays.copyOfRange(song, 44 + 44100, 44 + 88200), Arrays.copyOfRange(saved, 44, saved.length));
    }

    @Test
    public void noAudioTrackAndDecodeErrorShowDialogsThatCloseTheEditor() throws Exception {
        Fixtures.reset();
        // No track at all must give the cannot_decode dialog, and its positive button must close
        // the editor.
        RingEditActivity noTrack = open(Fixtures.wav("empty.wav", 1000, new short[0]), null, null);
        assertEquals(noTrack.getString(R.string.cannot_decode), Fixtures.message());
        Fixtures.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(noTrack.isFinishing());

        // A format with only the MIME type and no sample rate or channel count, fed 4 bytes, is
        // expected to fail while decoding. The test expects the record_error message and an
        // exception name in the title.
        MediaFormat noRate = new MediaFormat();
        noRate.setString(MediaFormat.KEY_MIME, "audio/raw");
        RingEditActivity failed = open(Fixtures.wav("broken.wav", 1000, new short[0]), noRate, new byte[4]);
        assertEquals(failed.getString(R.string.record_error), Fixtures.message());
        assertTrue(failed.getTitle().toString().contains("Exception"));
        Fixtures.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(failed.isFinishing());
    }
}
