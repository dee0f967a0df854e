package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.adcontrol.AdController;
import com.web.WebViewActivity2;
import com.torletor.login.SocialLoginManager;

import app.db.DatabaseViewer;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import app.sdk.core.base.module.AdModuleHolder;
import app.sdk.core.base.module.api.AdLoader;
import app.sdk.core.base.module.api.CoreService;
import app.sdk.core.base.module.api.IntegralModule;
import app.sdk.core.base.module.api.IntegralModuleV3;
import app.sdk.core.base.module.api.NotificationModule;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.MainThreadRunner;
import app.startup2.AdSdkHost;
import app.dialog.PayManager;
import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk implements LifecycleObserver, Tag {

    public Context context;

    private boolean isOpenBanner;

    private StoredValue mOpenAdRecord;

    public void openAd(final String adUuid) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10),
                Base64DecryptUtils.decrypt(new byte[]{}, 81) + adUuid);

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 同一广告1秒内重复调用则忽略
                long currentTimeMillis = System.currentTimeMillis();
                if (mOpenAdRecord != null && mOpenAdRecord.getText().equals(adUuid) && currentTimeMillis - mOpenAdRecord.getTimestamp() <= 1000) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 175),
                            HexDecryptUtils.decrypt(new byte[]{}, 14) + adUuid + HexDecryptUtils.decrypt(new byte[]{}, 232));
                    return;
                } else {
                    if (mOpenAdRecord == null) {
                        mOpenAdRecord = new StoredValue();
                    }
                    mOpenAdRecord.setText(adUuid);
                    mOpenAdRecord.setTimestamp(currentTimeMillis);
                }

                if (adUuid.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                    isOpenBanner = true;
                }
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                        Base64DecryptUtils.decrypt(new byte[]{}, 236) + isOpenBanner);

                boolean value;

                if (AdController.isIntercepted(adUuid) && !Base64DecryptUtils.decrypt(new byte[]{}, 243).equals(adUuid)) {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                            HexDecryptUtils.decrypt(new byte[]{}, 6) + adUuid + HexDecryptUtils.decrypt(new byte[]{}, 190));
                    value = false;
                } else {
                    value = AdManager.getInstance().showAd(adUuid);
                    EventBus.getDefault().post(new TypedArgs(20, value, adUuid));
                }
                if (value) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    public void openAppraise() {
        PayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        try {
            //【游戏】授权
            final CoreService coreService = AdModuleHolder.authModule;
            if (coreService != null) {
                coreService.authorize(context);
            } else {
                AppLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                        Base64DecryptUtils.decrypt(new byte[]{}, 214));
            }
        } catch (Throwable e) {
            AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 255),
                    HexDecryptUtils.decrypt(new byte[]{}, 26));
        }
    }

    public void openAutoPos(String data) {
        AdController.setAutoPos(data);
    }

    private InputDialog mCDKeyDialog;

    public void openCDKeyDialog() {
        if (mCDKeyDialog == null) {
            mCDKeyDialog = new InputDialog(context, R.style.vbn);
        }
        mCDKeyDialog.setOnSubmitListener(new InputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String code) {
                useCDKey(code);
                mCDKeyDialog.dismiss();
            }
        });
        mCDKeyDialog.show();
    }

    public void openClientCenter(String key, String extraData, boolean isLogout) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 76) + isLogout);

        AdSdkHost.getHost().reportLoginEvent(key, extraData, isLogout);
    }

    public void openDB() {
        DatabaseViewer.open(context);
    }

    public int openDeepLink(String openUrl) {
        try {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 204) + openUrl);
            Intent intent = new Intent();
            intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            Uri content_url = Uri.parse(openUrl);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return 0;
        }
        return 1;
    }

    public void openDialogWeb(String data, String data1) {
        AdSdkHost.getHost().showWebDialog(data, data1);
    }

    public void openExitGame() {
        AdManager2.getInstance3().runReflectiveInit();
        PayManager.getInstance().openExitGame();

        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                openAd(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            }
        }, 500);
    }

    public void openFeedback() {
        AdSdkHost.getHost().reportEvent("", "");
    }

    public void openInnerUrl(String data) {
        AdSdkHost.getHost().openLink(data);
    }

    public void openIntegralActivity() {
        final AdLoader adLoader = AdModuleHolder.integralModule;
        if (adLoader != null)
            adLoader.open();
    }

    public void openMarket(String data) {
        PayManager.getInstance().openMarket(data);
    }

    public void openMarketPlus(String data, String data2) {
        AdSdkHost.getHost().handleJsonRedirect(data, data2);
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String data) {
        final IntegralModule integralModule = AdModuleHolder.newIntegralModule;
        if (integralModule != null) {
            integralModule.open(data);

        }
    }

    public void openNewIntegralActivityV3(String data) {
        final IntegralModuleV3 integralModuleV3 = AdModuleHolder.integralModuleV3;
        if (integralModuleV3 != null) {
            integralModuleV3.open(data);

        }
    }


    public boolean openNotificationSettings() {
        final NotificationModule notificationModule = AdModuleHolder.notificationModule;
        if (notificationModule != null) {
            return notificationModule.openSettings();
        }
        return false;
    }

    public void openPrivacyPolicy() {
        AdSdkHost.getHost().reportExit();
    }

    public void openQuestionH5(String data) {
        if (AdModuleHolder.questionModule != null) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                    HexDecryptUtils.decrypt(new byte[]{}, 44) + data);
            AdModuleHolder.questionModule.open(data);
        }
    }

    public void openQuestionnaire(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 111), url);
                    context.startActivity(intent);
                } else {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                            HexDecryptUtils.decrypt(new byte[]{}, 148) + url);
                }
            }
        });
    }

    public void openRank() {
        AdSdkHost.getHost().reportSessionStart();
    }

    public void openSurveyH5(String data) {
        if (AdModuleHolder.surveyModule != null) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 131) + data);
            AdModuleHolder.surveyModule.open(data);
        }
    }

    public void openUrl(String url) {
        AdSdkHost.getHost().openUrl(url);
    }

    public void openUserAgreement() {
        AdSdkHost.getHost().attachAdView();
    }

    public void openUserAgreementByWeb() {
        AdSdkHost.getHost().attachAdView();
    }

    public void openUserAgreementNoCompany() {
        AdSdkHost.getHost().attachAdView();
    }

    public void openWxCustomer(String type, String extra, final ResultCallback resultCallback) {
        SocialLoginManager.getInstance().openWxCustomer(type, extra, new ParamsCallback() {
            @Override
            public void accept(PayParams payParams) {
                if (resultCallback != null && payParams != null) {
                    final JSONObject json = new JSONObject();
                    try {
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 212), payParams.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 71),
                            Base64DecryptUtils.decrypt(new byte[]{}, 178) + json.toString());
                    resultCallback.onResult(true, json.toString());
                }
            }
        });
    }

    public void openYsAd(final String adUuid, final int x, final int y, final int scale) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 243) + adUuid);

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final boolean value = AdManager.getInstance().showAdAt(adUuid, x, y, scale);
                EventBus.getDefault().post(new TypedArgs(20, value, adUuid));
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public interface ResultCallback {
        void onResult(boolean success, String result);
    }
}
