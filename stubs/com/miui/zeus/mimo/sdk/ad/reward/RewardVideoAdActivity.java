// Stands in for the ad SDK's reward video page (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity): a plain
// activity that finds its ad by the one long extra it was started with, tells the ad's listener it is shown, and when
// it is tapped or finished that it is dismissed.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import app.ad.reward.cache.RewardVideoCache;

public class RewardVideoAdActivity extends Activity {
    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View page = new View(this);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(page);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    listener = RewardVideoCache.getInstance().getListener(extras.getLong(key));
                }
            }
        }
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (listener != null) {
            listener.onAdDismissed();
            listener = null;
        }
    }
}
