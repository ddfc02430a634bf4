package app.adshandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.drasator.ringtonemaker.R;

/**
 * Stand-in for the ads SDK's manager, which is not rebuilt here: it shows no ads; the exit prompt
 * and the about box are plain dialogs.
 */
public class AdsManager {
    private static AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void handleLaunch(Activity activity) {
    }

    public void showFullAds(Activity activity) {
    }

    public void showExitAds(Activity activity) {
    }

    /**
     * An empty view for a banner or native ad slot.
     */
    public View getAdView(Context context) {
        return new LinearLayout(context);
    }

    public void showExitPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> activity.finish())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void showAboutUs(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }
}
