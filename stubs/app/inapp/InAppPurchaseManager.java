package app.inapp;

import android.app.Activity;
import android.util.Log;

import adsengine.listener.AdListener;

/**
 * Stand-in for the billing service, which is not rebuilt here: nothing can be bought, so the
 * status it refreshes is always unpaid.
 */
public class InAppPurchaseManager {
    public InAppPurchaseManager(Activity activity) {
    }

    public void attach(AdListener listener) {
    }

    public void refreshStatus() {
        Log.i("InAppPurchaseManager", "not purchased");
    }

    public void handlePurchaseCanceled() {
        Log.i("InAppPurchaseManager", "purchase canceled");
    }
}
