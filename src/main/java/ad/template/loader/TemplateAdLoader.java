/*
 * Loads one template ad for a placement id, reports the outcome to a
 * TemplateAd.TemplateAdLoadListener, and later renders it through a TemplateAdController. load
 * stores the listener, builds an AdInfo request whose errorListener receives the results, and
 * submits it to the AdLoader singleton. Results are moved to the main thread, and the first ad of
 * the list goes through invokeDspWeight and then onSuccess, which keeps it in adInfo. show renders
 * that stored adInfo, so it relies on a successful load having run first.
 */
package ad.template.loader;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdLoadCallback;
import app.ad.json.AdInfo;
import app.ad.listener.AdLoader;
import app.ads.core.Logger2;
import app.util.MainThreadRunner;
import app.error.AdErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    public BaseAdInfo adInfo;

    public TemplateAd.TemplateAdLoadListener loadListener;

    /**
     * Created with the loader, so show and destroy act on the same controller instance.
     */
    public TemplateAdController bridge=new TemplateAdController();

    public void destroy(){
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},219), Base64DecryptUtils.decrypt(new byte[]{},251));
        if (bridge!=null){
            bridge.destroy();
        }
    }

    /**
     * Passes the code and message on to the listener; if load was never called there is no
     * listener and only the log happens.
     */
    public final void reportFailure(AdErrorInfo errorInfo){
        String log= Base64DecryptUtils.decrypt(new byte[]{},183) +errorInfo.getErrorCode()+ Base64DecryptUtils.decrypt(new byte[]{},81) +errorInfo.getErrorMessage();
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{},211),log);
        if (loadListener!=null){
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(),errorInfo.getErrorMessage());
        }
    }

    public final void onSuccess(BaseAdInfo adInfo){
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{},85), Base64DecryptUtils.decrypt(new byte[]{},143));
        // Stored before onAdLoaded fires, so a listener that calls show from inside onAdLoaded
        // already finds the ad.
        this.adInfo=adInfo;
        if (loadListener!=null){
            loadListener.onAdLoaded();
        }
    }

    // Hands the DSP weights to the listener by reflection when its class matches.
    public final void invokeDspWeight(BaseAdInfo adInfo){
        // With no weights the method returns quietly and the load still proceeds to onSuccess.
        if (adInfo.getDspWeight()==null){
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},38), Base64DecryptUtils.decrypt(new byte[]{},59));
            return;
        }
        // loadListener is dereferenced inside the try, so a null listener, a missing class, a
        // missing method or a failed invoke is caught and logged rather than breaking the load.
        try {
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{},196))){
                Class cls =Class.forName(HexDecryptUtils.decrypt(new byte[]{},18));
                Method method =cls.getMethod(HexDecryptUtils.decrypt(new byte[]{},205) ,JSONArray.class);
                method.setAccessible(true);
                Object object=adInfo.getDspWeight();
                method.invoke(loadListener,object);
            }
        } catch (Exception e) {
           Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},225), Base64DecryptUtils.decrypt(new byte[]{},40),e);
        }
    }


    /**
     * Renders whatever adInfo onSuccess stored; before a successful load that field is still null.
     */
    public void show(ViewGroup container,TemplateAd.TemplateAdInteractionListener listener){
        Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{},19),HexDecryptUtils.decrypt(new byte[]{},145));
        bridge.render(adInfo,container,listener);
    }


    public void load(String posId,TemplateAd.TemplateAdLoadListener adListener){
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},10),Base64DecryptUtils.decrypt(new byte[]{},242));
        this.loadListener=adListener;
        String placementId=posId;

        AdInfo adInfo=new AdInfo();
        // The placement id travels in the request's url field.
        adInfo.status =1;
        adInfo.url =placementId;
        adInfo.message =String.valueOf(0);
        adInfo.errorListener = new AdLoadCallback() {
            @Override
            public void onError(final AdErrorInfo adErrorInfo) {
                String log=HexDecryptUtils.decrypt(new byte[]{},111)+adErrorInfo.getErrorCode();
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{},177),log);
                // Load callbacks can arrive off the main thread, so both failure and success are
                // posted to it before the listener is reached.
                MainThreadRunner.runOnMainThread(new Runnable() { public void run() { reportFailure(adErrorInfo); } });
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                MainThreadRunner.runOnMainThread(new Runnable() { public void run() { onAdsLoadedOnMain(ads); } });
            }

            public void onAdsLoadedOnMain(List<BaseAdInfo> ads) {
                // A null or empty list and a null first element all report ERROR_2001; with three
                // ads only index 0 is used and the rest are ignored.
                if (ads!=null&&ads.size()>0){
                    BaseAdInfo ad=ads.get(0);
                    if (ad==null){
                        reportFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return ;
                    }
                    Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},115),HexDecryptUtils.decrypt(new byte[]{},87));
                    // Weights are handed over before onSuccess, so the listener gets them ahead of
                    // onAdLoaded.
                    invokeDspWeight(ad);
                    onSuccess(ad);
                }else {
                    reportFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        };
        // Submits the request; the outcome comes back through the errorListener set above.
        AdLoader.getInstance().onAdLoaded(adInfo);
    }
}
