/*
 * Plain holder for a window's size and position. LayoutFloatRunnable and ReattachFloatRunnable
 * read its width and height through the manager to size and place their views. toString renders
 * all four fields on one line for logging.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatWindowBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int posX;
    public int posY;
    
    /**
     * When no patch result is given, the four values are joined in the order width, height, posX,
     * posY, with a fixed label before each and a closing brace at the end.
     */
    public String toString() {
        // A hotfix patch may supply the result instead
        PatchProxyResult localPatchProxyResult = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (localPatchProxyResult.a) {
            return (String) localPatchProxyResult.b;
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 190)
                    + this.width
                    + HexDecryptUtils.decrypt(new byte[]{}, 186)
                    + this.height
                    + Base64DecryptUtils.decrypt(new byte[]{}, 61)
                    + this.posX
                    + HexDecryptUtils.decrypt(new byte[]{}, 80)
                    + this.posY + "}";
        }
    }
}
