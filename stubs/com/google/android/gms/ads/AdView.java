// Stand-in for Google Mobile Ads' AdView (an ad service): a load answers later on the main thread,
// with a plain placeholder banner when the device has an active network, else with a network
// failure. A click on the banner is reported to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdFailedToLoad(new LoadAdError("Network error: no active network"));
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("1".equals(request.extras.getString("npa")) ? "Google ad (non-personalized)" : "Google ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(255, 224, 130));
            banner.setOnClickListener(v -> listener.onAdClicked());
            float density = getResources().getDisplayMetrics().density;
            addView(banner, LayoutParams.MATCH_PARENT, (int) (adSize.height * density));
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
