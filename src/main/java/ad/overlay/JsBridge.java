/*
 * Four methods that page script in a WebView can call. Each one only writes a debug log line and
 * returns, and onClick ignores its data argument.
 */
package ad.overlay;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;

public class JsBridge {

    /**
     * Only methods with this annotation can be called from JavaScript on API 17 and later.
     */
    @JavascriptInterface
    public void clickAppPermission(){
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 205));
    }

    @JavascriptInterface
    public void clickAppPrivacy(){
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 59));
    }

    @JavascriptInterface
    public void onClick(String data){
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 78));
    }

    @JavascriptInterface
    public void onClose(){
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 68));
    }
}
