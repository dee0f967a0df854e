/*
 * Groups, as nested interfaces, the types of the optional slots in the plugin AdModuleHolder. The
 * class itself cannot be instantiated and serves only as their namespace.
 */
package app.sdk.core.plugin.module;

import android.app.Activity;
import android.content.Context;

import app.messaging.core.listener.ActionListener;
import app.messaging.core.listener.MessageListener;
import app.messaging.core.listener.StateListener;
import app.sdk.core.common.module.listener.Listener;

/** The roles of GameSdk's optional module slots, members as GameSdk calls them; no module of the tree fills one. */
public final class GameModules {
    /**
     * The private constructor keeps GameModules a namespace only.
     */
    private GameModules() {
    }

    public interface AppLaunchHandler {
        void onAppLaunch(Context context);
    }

    public interface PushHandler {
        void init(Context context);
    }

    public interface WebGameHandler {
        void open(Activity activity, String gameParams);
    }

    public interface RedPacketModule {
        void init();

        void requestChatList();

        void requestGroupMessage(int groupId, String msgData);
    }

    /**
     * QuestionModule and SurveyModule have the same shape: an int state getter, a request call,
     * and open with a data string.
     */
    public interface QuestionModule {
        int getResultState();

        void requestWinConfig();

        void open(String data);
    }

    public interface SurveyModule {
        int getState();

        void requestVersion();

        void open(String data);
    }

    public interface Reporter {
        void reportWeChatInfo(int payResult);

        void reportSysInfo(String level);
    }

    public interface AdModule {
        void init();

        void cancel();
    }

    public interface InitModule {
        void init();
    }

    public interface AppListListener {
        void pullApps(String appKey);
    }

    public interface IntegralLoader {
        void submitIntegral(String value);
    }

    public interface UploadListener {
        void upload(String param);
    }

    /**
     * The managers take different listener types: Listener here, MessageListener, ActionListener
     * and StateListener below.
     */
    public interface IntegralManager {
        void addListener(Listener listener);
    }

    /**
     * OrderStateManager and IntegralManagerV3 both pair a listener registration with updateState
     * taking a text parameter.
     */
    public interface OrderStateManager {
        void addListener(MessageListener listener);

        void updateState(String param);
    }

    public interface IntegralManagerV3 {
        void addListener(ActionListener listener);

        void updateState(String param);
    }

    /**
     * Registers through setListener rather than addListener, taking a StateListener.
     */
    public interface SurveyManager {
        void setListener(StateListener listener);
    }
}
