/*
 * Reads agreement settings from SplashConfig by fixed keys and opens one page per call. Each page
 * key holds a comma-separated list, the company index picks an entry, and an index out of range
 * falls back to the first.
 */
package app.feedback;

import android.app.Activity;
import android.text.TextUtils;

import app.config3.SplashConfig;

/**
 * The agreement settings of the host (SplashConfig values): the agreement dialog's type and the pages of the user
 * agreement, privacy policy and extra agreement, one address per company (comma-separated, by company index).
 */
public class AgreementSettings {
    private static final AgreementSettings INSTANCE = new AgreementSettings();

    public static AgreementSettings getInstance() {
        return INSTANCE;
    }

    /** The agreement dialog's type (1-6), -1 when not set. */
    public int getAgreementType() {
        try {
            // Surrounding spaces are trimmed before parsing, so " 3 " gives 3, while a non-numeric
            // value such as "abc" gives -1.
            return Integer.parseInt(SplashConfig.getInstance().getValue("agreement_type").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        open(activity, "user_agreement_url", companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        open(activity, "privacy_policy_url", companyIndex);
    }

    public void openExtraAgreement(Activity activity, int companyIndex) {
        open(activity, "extra_agreement_url", companyIndex);
    }

    private void open(Activity activity, String key, int companyIndex) {
        String[] urls = SplashConfig.getInstance().getValue(key).split(",");
        // Example: a value of "u1, u2" with index 1 gives "u2" after trimming, while index 5 or -1
        // gives "u1"; an entry that is blank after trimming opens nothing.
        String url = urls[companyIndex >= 0 && companyIndex < urls.length ? companyIndex : 0].trim();
        if (!TextUtils.isEmpty(url)) {
            SplashConfig.getInstance().openUrl(activity, url);
        }
    }
}
