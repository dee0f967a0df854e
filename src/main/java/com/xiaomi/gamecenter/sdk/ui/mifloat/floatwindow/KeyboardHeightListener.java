/*
 * Adapts keyboard show and hide events from AndroidBug54971Workaround to the float view. Each
 * event is logged with the height it carries and passed on unchanged to the view's keyboard
 * listener. When no listener is set, the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class KeyboardHeightListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public KeyboardHeightListener(MiFloatView miFloatView) {
        this.view = miFloatView;
    }

    public void onKeyboardShow(int i) {
        if (!PatchProxy.a(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 93) + i);
            // Each callback checks for a listener on its own, so a listener may be set or cleared
            // between a show and the matching hide.
            if (MiFloatView.getKeyboardListener(this.view) != null) {
                MiFloatView.getKeyboardListener(this.view).onKeyboardShow(i);
            }
        }
    }

    public void onKeyboardHide(int i) {
        if (!PatchProxy.a(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 201) + i);
            if (MiFloatView.getKeyboardListener(this.view) != null) {
                MiFloatView.getKeyboardListener(this.view).onKeyboardHide(i);
            }
        }
    }
}
