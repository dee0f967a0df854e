/*
 * Maps a style string to one of two popup types. Each constant is a factory whose create returns a
 * new PopupController, either a DialogPopup or a BannerPopup.
 */
package com.miui.zeus.mimo.sdk.activate;

import android.text.TextUtils;

import ad.install.popup.BannerPopup;
import ad.install.popup.DialogPopup;
import ad.install.popup.PopupController;

public enum ActivatePopupStyleType {
    POPUP_A("") {
        @Override
        public PopupController create() {
            return new DialogPopup();
        }
    },

    POPUP_B("") {
        @Override
        public PopupController create() {
            return new BannerPopup();
        }
    };

    public String mStyle;

    ActivatePopupStyleType(String style) {
        mStyle = style;
    }

    public String getStyle() {
        return mStyle;
    }

    /**
     * Returns the first constant, in declaration order, whose style equals the argument
     * (TextUtils.equals treats two nulls as equal); with no match it falls back to POPUP_B.
     */
    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (TextUtils.equals(style, type.getStyle())) {
                return type;
            }
        }
        return POPUP_B;
    }

    public abstract PopupController create();
}
