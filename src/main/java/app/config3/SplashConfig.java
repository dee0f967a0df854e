/*
 * Every typed getter goes through getValue, and nothing is cached, so each call reads the sources
 * again. getValue asks the host's XmlConfigParser first and falls back to meta-data only when that
 * gives empty. getInt and getBoolean turn text into numbers and flags, with a default for empty or
 * malformed text. Launcher facts come from the package manager's launch intent. Several methods
 * are plain aliases of one another.
 */
package app.config3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.startup2.AdSdkHost;
import app.util.DeviceUtils;

/**
 * The host's start-up settings: values from the host's config XML (AdSdkHost.getConfigParser) or else the
 * application's meta-data; the launcher activity's name and orientation from the manifest.
 */
public final class SplashConfig {
    private static final SplashConfig INSTANCE = new SplashConfig();
    private static final Switches SWITCHES = new Switches();

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    public static Switches getConfig() {
        return SWITCHES;
    }

    /** The host's feature switches. */
    public static final class Switches {
        /** The minors' pay limit: always in force. */
        public boolean isEnabled() {
            return true;
        }

        public boolean isAdEnabled() {
            // Ads are on unless ad_enabled holds text; any text other than true, case ignored,
            // turns them off, so yes gives false.
            return INSTANCE.getBoolean("ad_enabled", true);
        }

        public boolean shouldShowLogin() {
            return INSTANCE.getBoolean("show_login", false);
        }
    }

    /** A setting's value, "" when neither the host's config nor the meta-data holds it. */
    public String getValue(String key) {
        XmlConfigParser parser = AdSdkHost.getHost().getConfigParser();
        // A parser key holding empty text counts as absent, so the meta-data can still supply it.
        String value = parser != null ? parser.getValue(key, "") : "";
        Context context = AdSdkHost.getHost().getContext();
        if (TextUtils.isEmpty(value) && context != null) {
            // If this gives null, the return below maps it to empty.
            value = DeviceUtils.getMetaData(context, key);
        }
        return value == null ? "" : value;
    }

    public String getConfigValue(String key) {
        return getValue(key);
    }

    private int getInt(String key, int defaultValue) {
        try {
            // Trims first, so " 2 " gives 2; empty or non-numeric text such as 2.5 gives the
            // default.
            return Integer.parseInt(getValue(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    private ComponentName launcher() {
        Context context = AdSdkHost.getHost().getContext();
        if (context == null) return null;
        // Null when the package declares no launcher activity; both callers treat null as none.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? null : intent.getComponent();
    }

    /** The launcher activity's class name, "" when there is none. */
    public String getSplashActivityName() {
        ComponentName component = launcher();
        return component == null ? "" : component.getClassName();
    }

    public String getActivityName() {
        return getSplashActivityName();
    }

    /** The launcher activity's declared orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    public int getScreenOrientation() {
        ComponentName component = launcher();
        try {
            // A null context, a null component or a missing activity throws inside the try, so all
            // give SCREEN_ORIENTATION_UNSPECIFIED.
            return AdSdkHost.getHost().getContext().getPackageManager().getActivityInfo(component, 0).screenOrientation;
        } catch (Exception e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public int getOrientation() {
        return getScreenOrientation();
    }

    public int getSplashMode() {
        return getInt("splash_mode", 0);
    }

    public int getStartMode() {
        return getInt("start_mode", 0);
    }

    public int getLayoutStyle() {
        return getInt("layout_style", 0);
    }

    /** 0 no age tips, 1 18+, 2 16+, 3 8-16. */
    public int getAgeRating() {
        return getInt("age_rating", 0);
    }

    public Boolean useSavedUserName() {
        // Boxed Boolean, but never null here, since getBoolean returns a primitive.
        return getBoolean("use_saved_user_name", false);
    }

    public boolean hasUserInfo() {
        return getBoolean("has_user_info", false);
    }

    public boolean shouldUseStoredKey() {
        return getBoolean("use_stored_key", false);
    }

    public String getExtraAgreement() {
        return getValue("extra_agreement");
    }

    /** The agreement titles, comma-separated in the settings. */
    public String[] getAgreementTitles() {
        String titles = getValue("agreement_titles");
        // Splits without trimming, so "A, B" gives "A" and " B"; text with no comma gives a single
        // title.
        return TextUtils.isEmpty(titles) ? new String[0] : titles.split(",");
    }

    public String getAgeTipsUrl(Context context, int ageRating) {
        // The key is built from the rating, e.g. 2 reads age_tips_url_2; the context is not used.
        return getValue("age_tips_url_" + ageRating);
    }

    public void openUrl(Context context, String url) {
        try {
            // NEW_TASK lets a non-activity context start the viewer; with no app for the URL the
            // error is only printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The view a splash ad is shown in. */
    public View createView(Activity activity, boolean fullScreen) {
        // Returns a bare FrameLayout; fullScreen is not used.
        return activity == null ? null : new FrameLayout(activity);
    }

    public void attachActivity(Activity activity) {
        // prepareActivity and initActivity both end here, so all three only record the current
        // activity with the host.
        AdSdkHost.getHost().setCurrentActivity(activity);
    }

    public void prepareActivity(Activity activity) {
        attachActivity(activity);
    }

    public void initActivity(Activity activity) {
        attachActivity(activity);
    }
}
