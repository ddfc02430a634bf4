package com.drasator.ringtonemaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.EditText;

import com.drasator.ringtonemaker.activities.CreateCompleteActivity;
import com.drasator.ringtonemaker.activities.RingEditActivity;
import com.drasator.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingEditTest {
    private final short[] samples = new short[22050 * 3];

    @Before
    public void setUp() {
        Fixtures.reset();
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (i % 30000);
        }
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    }

    private RingEditActivity open(File file, boolean withTrack) throws Exception {
        if (withTrack) {
            ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            pcm.asShortBuffer().put(samples);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()),
                    MediaFormat.createAudioFormat("audio/raw", 22050, 1), pcm.array());
        }
        ActivityController<RingEditActivity> controller = Robolectric.buildActivity(RingEditActivity.class,
                new Intent().putExtra("key_file_path", file.getAbsolutePath())).setup();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void loadChooseAndSaveAPart() throws Exception {
        RingEditActivity activity = open(Fixtures.wav("song.wav", 1000, samples), true);
        EditText start = activity.findViewById(R.id.start_text);
        EditText end = activity.findViewById(R.id.end_text);
        assertEquals("0.00", start.getText().toString());
        assertEquals("3.00", end.getText().toString());
        float endMarker = activity.findViewById(R.id.end_marker).getTranslationX();

        start.setText("1.00");
        end.setText("2.00");
        assertTrue(activity.findViewById(R.id.start_marker).getTranslationX() > 0);
        assertTrue(activity.findViewById(R.id.end_marker).getTranslationX() < endMarker);
        activity.findViewById(R.id.edit_play).performClick();
        assertTrue(activity.findViewById(R.id.edit_play).isSelected());
        for (int i = 0; i < 100 && activity.findViewById(R.id.edit_play).isSelected(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!activity.findViewById(R.id.edit_play).isSelected());

        activity.findViewById(R.id.edit_save).performClick();
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCompleteActivity.class.getName(), complete.getComponent().getClassName());
        try (RandomAccessFile saved = new RandomAccessFile(complete.getStringExtra("key_creation_file_path"), "r")) {
            byte[] bytes = new byte[(int) saved.length()];
            saved.readFully(bytes);
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(22050, wav.getInt(24));
            assertEquals(1, wav.getShort(22));
            short[] part = new short[wav.getInt(40) / 2];
            wav.position(44);
            wav.asShortBuffer().get(part);
            short[] expected = new short[22050];
            System.arraycopy(samples, 22050, expected, 0, 22050);
            assertArrayEquals(expected, part);
        }
    }

    @Test
    public void noAudioTrackAndDecodeErrorShowDialogsThatCloseTheEditor() throws Exception {
        RingEditActivity noTrack = open(Fixtures.wav("empty.wav", 1000, new short[0]), false);
        assertEquals(noTrack.getString(R.string.cannot_decode), Dialogs.message());
        Dialogs.click(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(noTrack.isFinishing());

        File broken = Fixtures.wav("broken.wav", 1000, new short[0]);
        MediaFormat noRate = new MediaFormat();
        noRate.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(broken.getAbsolutePath()), noRate, new byte[4]);
        RingEditActivity failed = open(broken, false);
        assertEquals(failed.getString(R.string.record_error), Dialogs.message());
        assertTrue(failed.getTitle().toString().contains("Exception"));
        Dialogs.click(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(failed.isFinishing());
    }
}
