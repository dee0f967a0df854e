/*
 * Builds one TemplateAdView for each item parsed from the mix string and lays them out as one
 * horizontal row. Showing sends each part's view into this row through a proxy host, then hands
 * the row itself to the real host. Clicks go to the first part, and close tears every part down
 * before telling the close listener once.
 */
package ad.ui.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import ad.overlay.view.AdCloseListener;
import ad.overlay.view.AdEventListener;
import ui.layout.builder.AdConfig2;

import java.util.ArrayList;
import java.util.List;

/**
 * Two native ads side by side: one template view per item of the mix, shown and closed together.
 */
public class PairAdView extends LinearLayout implements AdEventListener {
    public final List<TemplateAdView> parts = new ArrayList<>();
    public AdCloseListener closeListener;

    public PairAdView(Context context, String mix) {
        super(context);
        List<AdInfo> items = AdManager2.getInstance3().parseAdItems(mix);
        if (items != null) {
            for (AdInfo item : items) {
                // Null items and items without a plugin config are skipped, so parts can end up
                // with fewer entries than items, or none at all.
                AdConfig2 data = item != null ? AdManager2.getInstance3().getAdPluginForItem(item) : null;
                if (data != null) {
                    parts.add(new TemplateAdView(context, data));
                }
            }
        }
    }

    @Override
    public void showAd(final AdHost adHost) {
        for (TemplateAdView part : parts) {
            part.showAd(new AdHost() {
                @Override
                public void addADView(View adView, String containerId) {
                    // Width 0 with weight 1 and WRAP_CONTENT height share the row equally, so two
                    // parts get half the width each.
                    addView(adView, new LayoutParams(0, -2, 1));
                }

                @Override
                public Activity getActivity() {
                    return adHost.getActivity();
                }
            });
        }
        // With no parts nothing is added to the host; otherwise the row is added under the first
        // part's ad type.
        if (!parts.isEmpty()) {
            adHost.addADView(this, parts.get(0).getAdType());
        }
    }

    @Override
    public void onClick() {
        if (!parts.isEmpty()) {
            parts.get(0).onClick();
        }
    }

    @Override
    public void setOnCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void close() {
        for (TemplateAdView part : parts) {
            part.close();
        }
        parts.clear();
        removeAllViews();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        // The listener is cleared after it fires, so a second close does not call it again.
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }
}
