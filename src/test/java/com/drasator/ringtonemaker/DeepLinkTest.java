package com.drasator.ringtonemaker;

import android.app.Activity;
import android.content.Intent;

import com.drasator.ringtonemaker.activities.FlashOnCallActivity;
import com.drasator.ringtonemaker.activities.MapperActivity;
import com.drasator.ringtonemaker.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Starts the screen that the activity opened, as Android would.
     */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void deepLinkReachesItsScreenThroughSplashAndDashboard() throws Exception {
        Activity mapper = Robolectric.buildActivity(MapperActivity.class, new Intent()
                .putExtra("click_type", "deeplink").putExtra("click_value", "DL_FLASH_CALL")).setup().get();
        assertTrue(mapper.isFinishing());
        Activity splash = follow(mapper);
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(splash.isFinishing());
        Activity main = follow(splash);
        assertEquals("DL_FLASH_CALL", main.getIntent().getStringExtra("click_value"));
        assertEquals(FlashOnCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownOrMissingValueOpensNothing() {
        for (Intent intent : new Intent[]{new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "DL_NOTHING"),
                new Intent().putExtra("click_type", "deeplink")}) {
            Activity mapper = Robolectric.buildActivity(MapperActivity.class, intent).setup().get();
            assertNull(shadowOf(mapper).getNextStartedActivity());
            assertTrue(mapper.isFinishing());
        }
    }
}
