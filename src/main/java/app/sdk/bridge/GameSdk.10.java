package app.sdk.bridge;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.errors.ErrorBridge;
import com.natives.NativeBridge;
import com.selvodor.ui.AnalyticsDispatcher;
import com.event.bridge.EventBridge;
import com.torletor.login.SocialLoginManager;
import com.tecidy.TrackingBridge;
import com.alvanex.LogBridge;

import ad.adapter.base.AdManager;
import ad.adapter.base.NativeAdManager;
import app.sdk.ad.model.AdConfig;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.sdk.core.common.util.SharedPrefsUtils;
import app.sdk.core.common.module.AdModuleHolder;
import app.messaging.core.listener.ActionListener;
import app.sdk.core.common.module.listener.Listener;
import app.messaging.core.listener.MessageListener;
import app.messaging.core.listener.StateListener;
import app.startup2.AdSdkHost;
import app.feedback.DeviceReporter;
import app.dialog.PayManager;
import app.sdk.pay.core.PayParams;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdk implements LifecycleObserver, ActivityTracker {

    public Context context;
    public boolean keyEnabled = false;
    private HashMap<String, String> mDeeplinkParams;
    private ExitCallback exitCallBack = null;
    public String sceneName;
    public String nodeInfo;
    private PayParams mPayParams;

    private Map<String, Object> natMap = new HashMap<>();


    // 回调接口
    public interface ResultCallback {
        void onResult(boolean success, String message);
    }


    public void setCommonParameter(String params) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 51) + params);
        if (params != null && !params.isEmpty()) {
            HashMap<String, String> map = SharedPrefsUtils.parseStringMap(params);
            AnalyticsDispatcher.getInstance().trackCommonParameter(map);
        }
    }

    public void setConsumeOrderSwitch(boolean z) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 222));
    }

    public void setDeeplinkParams(HashMap<String, String> hashMap) {
        this.mDeeplinkParams = hashMap;
    }

    public void setDomainType(int domainType) {
        LogBridge.setDomain(domainType);
    }

    public void setExitCallBack(ExitCallback exitCallBack) {
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        this.exitCallBack = exitCallBack;
    }

    public void setForceUpdate(boolean z) {
        TrackingBridge.setForceUpdate(z);
    }

    public void setGameName(String name) {
        TrackingBridge.setGameName(name);
    }

    public void setGameSystemUrl(String str) {
        AdSdkHost.getHost().setChannel(str);
    }

    public void setHideAdFlag(int hidead) {
        SharedPrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 48),
                HexDecryptUtils.decrypt(new byte[]{}, 37),
                hidead);
    }

    public void setIntegralCallBack() {
        if (AdModuleHolder.integralManager != null) {
            AdModuleHolder.integralManager.addListener(new Listener() {});
        }
    }

    public void setJniCallBack() {
        SdkManager.getLogTag().addListener(new SdkManager.Listener() {});
        LogConfig.getInstance().setCallback(new LogConfig.Callback() {
            @Override
            public void onResult(boolean z) {
                EventBus.getDefault().post(new ServiceBootstrap(27, z));
            }
        });
        AdSdkHost.getHost().setRequestListener(new TrackingBridge.ValueCallback2() {
            @Override
            public void onValue(String s, int code) {
                EventBus.getDefault().post(new ServiceBootstrap(4, s, code));
            }
        });
        AdSdkHost.getHost().setNetworkListener(new LogBridge.Listener() {
            @Override
            public void onEvent(String s, int i, int i2) {
                EventBus.getDefault().post(new ServiceBootstrap(5, i2, i, s));
            }
        });
        AdSdkHost.getHost().registerObserver(new NativeBridge.LogCallback() {
            @Override
            public void onLog(int i, String s, String errorCode) {
                EventBus.getDefault().post(new ServiceBootstrap(7, i, s, errorCode));
            }
        });
        AdSdkHost.getHost().registerHandler(new ErrorBridge.ErrorListener() {
            @Override
            public void onError(int errorCode, String errorMessage, String param) {
                EventBus.getDefault().post(new ServiceBootstrap(8, errorCode, errorMessage, param));
            }
        });
        AdSdkHost.getHost().setStatusListener(new TrackingBridge.EventCallback() {
            @Override
            public void onEvent(int status, String script, String url) {
                EventBus.getDefault().post(new ServiceBootstrap(12, status, script, url));
            }
        });
        AdSdkHost.getHost().registerCallback(new EventBridge.Listener() {
            @Override
            public void onEvent(int i, String s, String s1) {
                EventBus.getDefault().post(new ServiceBootstrap(15, i, s, s1));
            }
        });
        AdSdkHost.getHost().setAdListener(new TrackingBridge.ResponseCallback() {
            @Override
            public void onResponse(String s) {
                EventBus.getDefault().post(new ServiceBootstrap(17, s));
            }
        });
        AdSdkHost.getHost().setCustomListener(new TrackingBridge.StatusCallback() {
            @Override
            public void onStatus(String s, int i, String s1) {
                GameSdk.getInstance().CallNoticeConfigListener(s, i, s1);
                EventBus.getDefault().post(new ServiceBootstrap(23, s, i, s1));
            }
        });
        DeviceReporter.setCallback(new DeviceReporter.ReportCallback() {
            @Override
            public void onReport(String s, String param1, String type) {
                EventBus.getDefault().post(new ServiceBootstrap(14, param1, s, type));
            }
        });
        if (AdModuleHolder.orderStateManager != null) {
            AdModuleHolder.orderStateManager.addListener(new MessageListener() {});
        }
        if (AdModuleHolder.integralManagerV3 != null) {
            AdModuleHolder.integralManagerV3.addListener(new ActionListener() {});
        }
    }

    public void setKeyEnable(final boolean z, long j) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 237) + z + HexDecryptUtils.decrypt(new byte[]{}, 74) + this.keyEnabled);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameSdk.this.keyEnabled = z;
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 207) + GameSdk.this.keyEnabled);
            }
        }, j);
    }

    public void setLogFlag(boolean z) {
        TrackingBridge.setLogFlag(z ? 1 : 0);
    }

    public void setNodeInfo(String info) {
        ServiceBootstrap event = new ServiceBootstrap(19, info);
        EventBus.getDefault().post(event);

        this.nodeInfo = info;


    }

    public void setPayWxFirst() {
        SharedPrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 92), 0);
    }

    public void setPayZfbFirst() {
        SharedPrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 189),
                Base64DecryptUtils.decrypt(new byte[]{}, 95), 1);
    }

    public void setQuestionnaire_survey(String action, String word) {
        if (AdModuleHolder.surveyManager != null) {
            AdModuleHolder.surveyManager.setListener(new StateListener() {});
        }
    }

    public void setSceneName(String msg) {
        ServiceBootstrap event = new ServiceBootstrap(10, msg);
        EventBus.getDefault().post(event);

        this.sceneName = msg;
    }

    public void setSurveyCallBack() {
        if (AdModuleHolder.surveyManager != null) {
            AdModuleHolder.surveyManager.setListener(new StateListener() {});
        }
    }

    public void setSurveyProductCallBack() {
        if (AdModuleHolder.surveyProductManager != null) {
            AdModuleHolder.surveyProductManager.setListener(new StateListener() {});
        }
    }

    public void setTjParameter(String msg) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 181) + msg);
        AnalyticsDispatcher.getInstance().trackCustomParameter(msg);
    }

    public void setTrackArtifact(String saveJsonString) {

        if (saveJsonString.length() > 0) {
            String savedString = SharedPrefsUtils.getString(
                    HexDecryptUtils.decrypt(new byte[]{}, 219),
                    HexDecryptUtils.decrypt(new byte[]{}, 71), "");
            if (savedString.length() > 0) {
                HashMap<String, String> saveMap = SharedPrefsUtils.parseStringMap(saveJsonString);
                HashMap<String, String> savedMap = SharedPrefsUtils.parseStringMap(savedString);
                Map<String, String> map = new HashMap<>();
                map.putAll(savedMap);
                map.putAll(saveMap);
                JSONObject tJson = new JSONObject(map);
                saveJsonString = tJson.toString();
            }
            SharedPrefsUtils.putString(
                    Base64DecryptUtils.decrypt(new byte[]{}, 242),
                    HexDecryptUtils.decrypt(new byte[]{}, 88), saveJsonString);
            String message = HexDecryptUtils.decrypt(new byte[]{}, 21) + saveJsonString + HexDecryptUtils.decrypt(new byte[]{}, 247);
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 204) + message);
            AnalyticsDispatcher.getInstance().trackCustomParameter(message);
        }

    }

    public void share(final HashMap<String, String> parameters) {
        SocialLoginManager.getInstance().share(parameters);
    }

    public void shockPhone() {
        Vibrator vibrator = (Vibrator) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 4));
        long milliseconds = 100;
        vibrator.vibrate(milliseconds);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 219));
        vibrator.vibrate(time);
    }

    public void showMsgAD(final String posId, final String action) {
        mHandler.sendEmptyMessage(0);
        if (this.natMap == null || this.natMap.isEmpty() || this.natMap.get(posId) == null) {  //没有预先加载过的广告或失效
            final AdConfig config = NativeAdManager.obtain().findNativeAd(posId);
            if (config != null) {
                natMap.put(posId, config);
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAd(config, action);
                    }
                });

            }
        } else {  //有广告的情况
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().showAd((AdConfig) natMap.get(posId), action);
                }
            });
        }

    }

    public void showPayFailDialog() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mPayParams != null) {
                        PayManager.getInstance().showPayFailDialog(context, mPayParams);
                    }
                }
            });
        }
    }


    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String level) {
        AnalyticsDispatcher.getInstance().startLevel(level);
    }

    public void updateADCfg() {
        AdSdkHost.getHost().refreshConfig();
    }

    public void updateOrderState(String param) {
        if (AdModuleHolder.orderStateManager != null) {
            AdModuleHolder.orderStateManager.updateState(param);
        }
    }

    public void updateOrderStateV3(String param) {
        if (AdModuleHolder.integralManagerV3 != null) {
            AdModuleHolder.integralManagerV3.updateState(param);
        }
    }


    public void use(String orderId, int pay, double amount) {
        AnalyticsDispatcher.getInstance().use(orderId, pay, amount);
    }

    public interface ExitCallback {
        void onExit();
    }
}
