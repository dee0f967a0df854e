package app.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdManager;
import ad.adapter.base.AssetChannelManager;
import app.sdk.base.app.config.CDKeyConfig;
import app.startup2.AdSdkHost;
import app.messaging.MessageBus;
import app.sdk.base.core.module.AdModuleHolder;
import app.sdk.base.core.module.impl.SdkInitializer;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.tracking.model.UpdateDialogManager;
import app.dialog.TrackParams;
import java.util.HashMap;
import java.util.Map;

public class GameSdk implements LifecycleObserver, SdkBridge {
    public final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 193);
    public Context context;
    public static GameSdk gameManager;
    public boolean isInit;
    private HashMap<String, String> mDeeplinkParams;
    public int bannerCount = 0;
    public String nodeInfo;
    public boolean keyEnabled = false;
    public boolean isKey;
    public int keyTime = 6;
    private StoredValue mOpenAdRecord;
    public boolean isRedPacketModuleExist = false;
    private final String TASK_DATA = HexDecryptUtils.decrypt(new byte[]{}, 76);
    public String sceneName;
    private boolean isOpenBanner;
    private InputDialog mCDKeyDialog;
    private TrackParams mPayParams;

    private void adConfigLoaded( ) {
        AdManager.getInstance().refresh();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(HexDecryptUtils.decrypt(new byte[]{}, 159));
        }
    }

    // 0: periodic ad refresh, 2: single ad refresh, 3: one-second countdown of keyTime
    @SuppressLint("HandlerLeak")
    public Handler mHandler  = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mHandler.removeMessages(0);
                    AdManager.getInstance().refresh();
                    mHandler.sendEmptyMessageDelayed(0,30000);
                    break;
                case 2:
                    mHandler.removeMessages(2);
                    AdManager.getInstance().refresh();
                    break;
                case 3: 
                    mHandler.removeMessages(3);
                    keyTime--;
                    AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 191),Base64DecryptUtils.decrypt(new byte[]{}, 181) + keyTime + HexDecryptUtils.decrypt(new byte[]{}, 149) + keyEnabled);
                    if (keyTime <= 0) {
                        keyTime = 0;
                        isKey = true;
                        keyEnabled = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(3,1000);
                    }
                    break;
            }
        }
    };

    public static GameSdk getInstance() {
        if (gameManager == null) {
            gameManager = new GameSdk();
        }

        return gameManager;
    }

    private Map<String, Object> natMap = new HashMap<>();

    private void initAppLaunch(Context context) {
        if (AdModuleHolder.appLaunchHandler != null) {
            AdModuleHolder.appLaunchHandler.onAppLaunch(context);
        }
    }

    private void initNotice() {
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                getInstance().getLoginNoticeConfig(new NoticeConfigListener() {
                    @Override
                    public void onSuccess(boolean z, String str) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 242) + z + HexDecryptUtils.decrypt(new byte[]{}, 169) + str);
                        if (z) {
                            UpdateDialogManager.getInstance().processResponse(str);
                        }
                    }

                    @Override
                    public void onFailure(boolean z, String str) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 75) + z + Base64DecryptUtils.decrypt(new byte[]{}, 1) + str);
                    }
                });
            }
        }, 3000);
    }

    private void initOppoPush(final Context context) {
        MessageBus.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
               AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 95));
                if (AdModuleHolder.oppoPushHandler != null) {
                    AdModuleHolder.oppoPushHandler.init(context);
                }
            }
        }, 3000L);
    }

    private void initVivoPush(Context context) {
        if (AdModuleHolder.vivoPushHandler != null) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 242));
            AdModuleHolder.vivoPushHandler.init(context);
        } else {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 223));
        }
    }

    private void initsdk() {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 32));
        init();
        SdkInitializer sdkInitializer = AdModuleHolder.sdkInitializer;
        if (sdkInitializer != null) {
            sdkInitializer.onSdkInit();
        }
        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 1000L);
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 30000L);
        }
    }

    private void startSplash( ) {
        if (AssetChannelManager.sharedInstance().isSplashEnabled()) {
            SplashManager.getInstance().showSplashView(AdSdkHost.getHost().getActivity());
        }
    }

    public boolean CDKeyIsSupport( ) {
        return CDKeyConfig.isSupported();
    }

    public void CallNoticeConfigListener(String type,int result , String content) {
        if(noticeConfigListener != null){
            if(result == 0){
                noticeConfigListener.onSuccess(true, content);
            } else {
                noticeConfigListener.onFailure(false, content);
            }
            noticeConfigListener = null;
        }
    }

    public void OpenWebGLGame(String gameParams){
        if(AdModuleHolder.webGameHandler != null){
            Activity activity = AdSdkHost.getHost().getActivity();
            AdModuleHolder.webGameHandler.open(activity, gameParams);
        }
    }

    private ExitCallback exitCallBack = null;

    private NoticeConfigListener noticeConfigListener = null;

    public interface NoticeConfigListener {
        void onSuccess(boolean success, String data);
        void onFailure(boolean success, String data);
    }

    public interface ExitCallback{
        void onExit();
    }

}
