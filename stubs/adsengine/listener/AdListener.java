package adsengine.listener;

/**
 * Stand-in for the ads SDK's listener, which is not rebuilt here.
 */
public interface AdListener {

    void showInterstitialAd();

    void onAdDismissed();
}
