// Stands in for the ad SDK's "five elements" line (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView): app
// name, developer, version, and the privacy and permission links, which open their URL through the listener.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    /** Click on the privacy (a) or permission (b) link. */
    public interface g {
        void a(View v, String url);

        void b(View v, String url);
    }

    public final TextView info;
    public final TextView privacy;
    public final TextView permission;
    private g listener;
    private String privacyUrl;
    private String permissionUrl;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        info = new TextView(context);
        privacy = new TextView(context);
        permission = new TextView(context);
        addView(info);
        addView(privacy);
        addView(permission);
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.a(v, privacyUrl);
            }
        });
        permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.b(v, permissionUrl);
            }
        });
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        privacy.setTextColor(color);
        permission.setTextColor(color);
    }

    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                  boolean showLinks, boolean shadow) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{appName, developer, version}) {
            if (s != null && !s.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(s);
            }
        }
        info.setText(sb);
        privacy.setVisibility(showLinks ? VISIBLE : GONE);
        permission.setVisibility(showLinks ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
