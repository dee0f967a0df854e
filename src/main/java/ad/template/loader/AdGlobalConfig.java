/*
 * Forwards ad events raised from JavaScript in a web view to a TemplateAdController.ViewCallback,
 * logging each event before passing it on. Each of the close, click, privacy and permission
 * methods checks the callback for null, so a bridge built with a null callback only logs.
 */
package ad.template.loader;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.overlay.JsBridge;
import app.ads.core.Logger2;

public class AdGlobalConfig  extends JsBridge {
    public TemplateAdController.ViewCallback callback;

    public AdGlobalConfig(TemplateAdController.ViewCallback clickListener) {
        this.callback =clickListener;
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{},56), HexDecryptUtils.decrypt(new byte[]{},106));
        if (callback!=null){
            callback.onClose();
        }
    }
    @Override
    @JavascriptInterface
    public   void onClick(String callback) {
        String log=HexDecryptUtils.decrypt(new byte[]{},23)+callback;
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{},53),log);
        // The String parameter shadows the field, so this.callback is needed to reach the
        // listener; the click argument is handed on unchanged.
        if (this.callback!=null){
            this.callback.onClick(callback);
        }
    }
    @Override
    @JavascriptInterface
    public   void clickAppPrivacy() {
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{},232), HexDecryptUtils.decrypt(new byte[]{},230));
        if (this.callback!=null){
            this.callback.onPrivacyClick();
        }
    }
    @Override
    @JavascriptInterface
    public   void clickAppPermission() {
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{},154), Base64DecryptUtils.decrypt(new byte[]{},236));
        if (callback!=null){
            callback.onPermissionClick();
        }
    }
}
