/*
 * Keeps two caches keyed by ad id: the configuration data for each native ad and the view
 * (AdEventListener) that currently shows it. dispatchNativeAd picks a view class from the ad's
 * mode, then its open type and layout type. After a 200 ms delay it hands the view to show, which
 * registers the view by id and installs a close listener that removes both cache entries. The
 * close methods look the view up by id and call close on it. The splash ad, id -1, is not cached
 * by id: it is shown in a single banner held in its own field, and the caches only accept ids of
 * zero or more.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cbkjoy.ptcgke;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.AdCloseListener;
import ad.overlay.view.AdEventListener;
import ad.ui.nativead.BannerAdView;
import ad.ui.nativead.BannerAdView2;
import ad.ui.nativead.NativeAdLayout;
import ad.sdk.ads.ui.nativead.NativeAdView;
import ad.ui.nativead.NativeAdView2;
import ad.ui.nativead.NativeAdView3;
import ad.ui.nativead.NativeAdView4;
import ad.ui.nativead.NativeGifAdView;
import ad.ui.nativead.NativeTemplateView;
import ad.ui.nativead.PairAdView;
import ad.ui.nativead.TemplateAdView;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.startup2.AdSdkHost;

import java.util.List;

public class NativeAdManager {
    public String TAG = Base64DecryptUtils.decrypt(new byte[]{},
            242);
    /**
     * At most one splash view is held; showNatSplash closes the previous one before replacing it,
     * and the close listener installed in show sets this field back to null.
     */
    private BannerAdView nativeSplashView;

    //缓存原生广告数据
    private SparseArray<AdConfig2> nativeDataArray = new SparseArray<>();
    //缓存原生广告View
    private SparseArray<AdEventListener> nativeViewArray = new SparseArray<>();

    /**
     * @description:关闭信息流广告
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // The incoming fields are merged into the registered item before its view is closed; an id
        // with no registered item does nothing, and the method returns false on every path.
        AdInfo info = AdManager2.getInstance3().getAdItem(adInfo.getId());
        if (info != null) {
            info.mergeFrom(adInfo);
            AdEventListener view = nativeViewArray.get(adInfo.getId());
            if (view != null) {
                view.close();
            }
        }
        return false;
    }

    private AdEventListener getMsgViewByOpentype(android.content.Context context,
                                            List<AdInfo> infos, List<AdConfig2> configs) {
        for (int pos = 0; pos < infos.size(); pos++) {
            AdInfo info = infos.get(pos);
            String openType = info.getOpenType();
            if (!openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                return null;
            }
        }
        return null;
    }

    /**
     * The open type is tested first and the layout type second; an open type that matches no
     * branch leaves the result null, which dispatchNativeAd records as a failure.
     */
    private AdEventListener getMsgViewByOpentype(Context context, AdInfo info, AdConfig2 config) {
        String openType = info.getOpenType();
        int layoutType = info.getLayoutType();
        AdEventListener view = null;
        if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
            view = new NativeGifAdView(context, config);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
            view = new NativeAdView3(context, config);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
            // Layout 5 gives BannerAdView2; layouts 6, 7 and 8 fall strictly between 5 and 9 and
            // give NativeAdView4; any other value, such as 4 or 9, gives NativeAdView.
            if (layoutType == 5) {
                view = new BannerAdView2(context, config);
            } else if (layoutType > 5 && layoutType < 9) {
                view = new NativeAdView4(context, config);
            } else {
                view = new NativeAdView(context, config);
            }
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
            switch (layoutType){
                case 16:
                case 17:
                case 18:
                    view = new NativeAdView2(context, config);
                    break;
                // The string parameter is parsed into items. Exactly two items with a non-empty
                // string give a PairAdView built from the raw string, fewer than two give a
                // TemplateAdView, and three or more leave the view null.
                case 27:
                    String mix = info.getStringParam(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                    List<AdInfo> parts = AdManager2.getInstance3().parseAdItems(mix);
                    if(!TextUtils.isEmpty(mix) && parts.size() == 2){
                        view = new PairAdView(context, mix);
                    }else if(parts != null && parts.size() < 2){
                        view = new TemplateAdView(context, config);
                    }
                    break;
                default:
                    view = new TemplateAdView(context, config);
                    break;
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 169))) {
            view = new BannerAdView(context, config);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
            // This open type starts an activity that carries the ad id as an extra instead of
            // building a view, so the method returns null for it.
            Intent intent = new Intent(context, ptcgke.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                    info.getId());
            context.startActivity(intent);
        }
        return view;
    }

    /**
     * Finds the first cached entry whose position id equals the given string and which also has a
     * registered view, closes that view and stops. Any exception during the scan is logged and
     * swallowed.
     */
    public void closeNativeAD(String id) {
        int i = 0;
        try {
            while (i < nativeDataArray.size()) {
                AdInfo adInfo = nativeDataArray.valueAt(i).getAdInfo();
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 9),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                132) + adInfo.getPosId());
                if (TextUtils.equals(adInfo.getPosId(), id) && nativeViewArray.get(adInfo.getId()) != null) {
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{},
                            27), HexDecryptUtils.decrypt(
                            new byte[]{},
                            221) + adInfo.getId());
                    closeNativeAdById(adInfo.getId());
                    break;
                }
                // The index only advances on a miss; a match leaves the loop through the break
                // above.
                i++;
            }
        } catch (Exception e) {
            AppLog.debugError(HexDecryptUtils.decrypt(
                    new byte[]{}, 254),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            125), e);
        }
    }

    /**
     * @description:关闭信息流-->根据id
     */
    public void closeNativeAdById(int id) {
        // getBaseNativeViewById returns null for a negative or unregistered id, so such ids are a
        // no-op here.
        AdEventListener view = getBaseNativeViewById(id);
        if (view != null)
            view.close();
    }

    /**
     * @description:展示原生广告
     */
    public boolean dispatchNativeAd(AdInfo info, AdHost host) {
        // Returns true when a view was built and its display was scheduled, or in the second
        // mode's special case. Returns false when no config exists, the mode is unknown or no view
        // could be built; the last two cases also drop the cached data for the id.
        AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(
                new byte[]{}, 112) + info.getId());
        String mode = info.getMode();
        AdConfig2 config = AdManager2.getInstance3().getAdPluginForItem(info);
        Application context = AdSdkHost.getHost().getApplication();
        String adName = info.getAdName();
        if (config == null) {
            AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(
                    new byte[]{},
                    191));
            return false;
        }
        AdEventListener out = null;
        // In the first mode every open type but one gets a NativeTemplateView, with an event
        // recorded before and after it is created; that one open type goes through the open-type
        // selector instead.
        if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
            if (!info.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                info.recordEvent(HexDecryptUtils.decrypt(
                        new byte[]{},
                        34), info.getStringParam(
                        HexDecryptUtils.decrypt(
                        new byte[]{},
                        161)));
                out = new NativeTemplateView(context, config);
                info.recordEvent(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                        HexDecryptUtils.decrypt(new byte[]{},
                                67));
            } else {
                out = getMsgViewByOpentype(context, info, config);
            }
        } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
            out = getMsgViewByOpentype(context, info, config);
            // For one open type a null view counts as success: the method returns true without
            // scheduling show and without removing the cached data.
            if (out == null && Base64DecryptUtils.decrypt(new byte[]{},
                    185).
                    equals(info.getOpenType())) {
                return true;
            }
        } else if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
            out = new BannerAdView(context, config);
        } else {
            info.recordFailure(HexDecryptUtils.decrypt(
                    new byte[]{},
                    236), Base64DecryptUtils.decrypt(new byte[]{}, 241) + adName);
            AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(
                    new byte[]{},
                    54) + adName);
            removeNativeData(info.getId());
            return false;
        }
        // A null view from any mode is recorded as a failure and the cached config is removed, so
        // a later put for the same id can store a fresh one.
        if (out == null) {
            info.recordFailure(HexDecryptUtils.decrypt(
                    new byte[]{},
                    226), Base64DecryptUtils.decrypt(
                    new byte[]{},
                    246));
            AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(
                    new byte[]{},
                    21));
            removeNativeData(info.getId());
            return false;
        } else {
            // The view is copied into a final local so the Runnable can capture it. Because of the
            // 200 ms delay, the view is registered in nativeViewArray only after this method
            // returns, and a lookup by id made right after dispatch finds nothing.
            final AdEventListener readyView = out;
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(info, host, readyView);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * @param id  原生广告id
     * @param action 具体行为，1 时触发广告view的点击
     */
    public void eventCallBack(int id, int action, Object rec) {
        // Only action 1 triggers anything, a click on the registered view; other actions and
        // unknown ids are ignored.
        AdEventListener view = nativeViewArray.get(id);
        if (action == 1 && view != null) {
            view.onClick();
        }
    }

    public AdEventListener getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * @description:展示信息流广告
     */
    public boolean openEmbeddedAd(AdConfig2 config, AdHost host) {
        try {
            // The config is wrapped in a NativeAdLayout; any Throwable from building or showing it
            // is printed and reported as false.
            show(config.getAdInfo(), host, new NativeAdLayout(AdSdkHost.getHost().getApplication(), config));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 存放广告view
     */
    public void putBaseNativeView(int id, AdEventListener view) {
        if (id >= 0) {
            nativeViewArray.put(id, view);
        }
    }

    /**
     * @description:存放原生广告数据
     */
    public void putNativeData(int id, Object nd) {
        // The first write wins, so a second put for the same id is ignored. The value is cast to
        // AdConfig2, so passing any other type throws ClassCastException here.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdConfig2) nd);
        }
    }

    /**
     * @description:删除广告view
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * @description:删除原生广告数据
     */
    public void removeNativeData(int id) {
        // Unlike the other accessors there is no id >= 0 check; a negative id finds nothing and
        // takes the logging branch for a missing entry.
        AppLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 78));
        if (nativeDataArray.get(id) != null) {
            AppLog.debug(TAG, HexDecryptUtils.decrypt(
                    new byte[]{},
                    35) + id +
                    HexDecryptUtils.decrypt(new byte[]{},
                            47) + nativeDataArray.size());
            nativeDataArray.remove(id);
            AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{},
                    2) + nativeDataArray.size());
        } else {
            AppLog.debug(TAG, HexDecryptUtils.decrypt(
                    new byte[]{}, 251) + id);
        }
    }

    public void showNatSplash(AdConfig2 config) {
        // The old splash view is closed first, so its close listener clears the field before the
        // new banner is assigned.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdInfo info = config.getAdInfo();
        nativeSplashView = new BannerAdView(AdSdkHost.getHost().getApplication(), config);
        // No host is passed in here, so the view callback is always built by AdManager2 from the
        // ad info.
        show(info, AdManager2.getInstance3().buildViewCallback(info), nativeSplashView);
    }

    private void show(AdInfo info, AdHost host, AdEventListener view) {
        // The listener is set before showAd so that a close during display still clears the
        // caches. For id -1, the splash ad, only nativeSplashView is reset, because that view was
        // never stored in the arrays.
        view.setOnCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                // id 为 -1 表示开屏原生广告
                if (info.getId() != -1) {
                    removeBaseNativeView(info.getId());
                    removeNativeData(info.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // For id -1 the id >= 0 check in putBaseNativeView skips storage, so the splash view can
        // only be reached through nativeSplashView.
        putBaseNativeView(info.getId(), view);
        // A null host falls back to a view callback that AdManager2 builds from the ad info.
        if (host != null) {
            view.showAd(host);
        } else {
            view.showAd(AdManager2.getInstance3().buildViewCallback(info));
        }
    }
}
