/*
 * Base type for an analytics back end. It covers set-up and application hooks, activity life-cycle
 * calls, plain and valued events, payment, bonus and item tracking, level progress, and sign-in
 * and sign-out. Most methods are abstract, so every back end must supply them. A few hooks have
 * empty bodies, so a back end that ignores accounts, pages, first-launch lists or extra parameters
 * can leave them alone, and calls to them then do nothing.
 */
package app.crypto.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {

    public abstract boolean init(Context context);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void setDebugMode(boolean enable);

    public abstract void onCreate(Activity activity);

    /**
     * Empty by default; a back end overrides it only when it uses account ids.
     */
    public void setAccountId(String accountId) {}


    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void pay(double money, double coins, int source);

    public abstract void startLevel(String levelId);

    public abstract void onResume(Activity activity);

    public void onPageStart(String memberId) {}

    public abstract void finishLevel(String levelId, String cause);

    public abstract void eventValue(Context context, String key, HashMap<String, String> map, int value);


    public abstract void bonus(double coins, int source);

    public abstract void onDestroy(Activity activity);


    public abstract void onPause(Activity activity);

    public abstract void setOpenGLContext(GL10 mGl);

    public void setFirstLaunchEvent(Context context, List<String> list) {}

    public abstract void event(Context context, String eventId, String orderId);

    public abstract void setPlayerLevel(int currentLevel);

    public abstract void pay(double money, String currencyType, int coins, double coinsToCashRatio, int source);

    public abstract void use(String itemId, int itemAmount, double itemPrice);

    public void trackCustomParameter(String eventId) {}

    public abstract void bonus(String currencyType, int coins, double coinsToCashRatio, int source);

    public abstract void failLevel(String levelId, String cause);

    public void onPageEnd(String pageName) {}

    public void trackCommonParameter(Map<String, ?> map) {}

    public abstract void buy(String itemId, int itemAmount, double itemPrice);


    public abstract void profileSignIn(String userId);

    /**
     * login
     */
    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();
}
