package app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the ads SDK's rating helper, which is not rebuilt here: it opens the store page.
 */
public class RateAppHelper {

    public void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
