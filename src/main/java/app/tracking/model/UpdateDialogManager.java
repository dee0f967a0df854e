/*
 * Shows a queue of config-driven dialogs, one at a time. parseConfig reads the JSON list into
 * itemMap, keyed by event name, and collects the displayCount values into sortedIds in descending
 * order. Each processResponse call takes the item with the largest remaining displayCount and
 * removes it from the queue. Its retryCount mode and counters in PrefsUtils then decide whether to
 * show it after a one-second delay or to recurse to the next item. The dialog's button either
 * exits the app or calls processResponse again, so a chain ends when itemMap runs empty.
 */
package app.tracking.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;
import app.tracking.sdk.core.ad.AdModuleHolder;
import app.startup2.AdSdkHost;
import app.config3.SplashConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用于解析配置
 */
public class UpdateDialogManager {
    /**
     * Used as the AppLog tag and, through getLogTag, as the first argument of every PrefsUtils
     * call that stores display counters.
     */
    public static String logTag=Base64DecryptUtils.decrypt(new byte[]{},61);
    /**
     * 单实例
     */
    public static UpdateDialogManager instance;
    /**
     * 用于保存展示所有对话框的Map
     */
    public HashMap<String,EventConfig> itemMap = new HashMap<>();
    /**
     * 用于保存弹窗信息的List
     */
    public List<Integer> idList = new ArrayList<>();


    /**
     * 排序完成的id数组
     */
    public Integer[] sortedIds;
    /**
     * Untyped copy of idList made during parsing; only its length is used afterwards, in a log
     * line.
     */
    public Object[] idArray;
    /**
     * Item picked by the last processResponse call, read later by the main-thread switch and by
     * the delayed showDialog tasks.
     */
    public EventConfig currentItem;

    /**
     * The dialog currently shown; processResponse dismisses it before picking the next item.
     */
    public Dialog dialog;
    public TextView contentView;
    public TextView titleView;
    public Button confirmButton;
    /**
     * 用于标记配置是否解析
     */
    public boolean parsed = false;
    /**
     * Creates the shared instance lazily on the first call, with no synchronization, so the parsed
     * state and queues persist across calls.
     */
    public static UpdateDialogManager getInstance(){
        if(instance==null){
            instance = new UpdateDialogManager();
        }
        return instance;
    }

    /**
     * 初始化解析config
     * @param config 字符串格式的json
     */
    public final void parseConfig(String config){
        // Parsing runs once per instance, so later responses cannot rebuild the queue.
        if(parsed){
            return;
        }
        if(!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // Items are read only when the serialized JSON contains the marker text; otherwise
                // the maps stay empty, but parsed is still set.
                if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{99,120,120,55,69,110,119,121,88,83,108,65,73,48,89,61,10},31))) {
                    JSONObject data = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},64));
                    JSONArray forcePopList = data.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},230));
                    AppLog.debugMessage(logTag,Base64DecryptUtils.decrypt(new byte[]{},169) + forcePopList.length());
                    //处理数据
                    for (int i = 0; i < forcePopList.length(); i++) {
                        EventConfig item = new EventConfig();

                        JSONObject tempItem = forcePopList.optJSONObject(i);

                        item.setEventName(tempItem.optString(Base64DecryptUtils.decrypt(new byte[]{},63),HexDecryptUtils.decrypt(new byte[]{},24)));
                        item.setAppKey(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},124),""));
                        item.setPlacementId(tempItem.optString(Base64DecryptUtils.decrypt(new byte[]{},70),HexDecryptUtils.decrypt(new byte[]{},20)));
                        // Each numeric field is read as a string and passed to Integer.parseInt. A
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // catch does not handle, so the exception leaves the method before parsed
                        // is set.
                        item.setDisplayCount(Integer.parseInt(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},215),HexDecryptUtils.decrypt(new byte[]{},92))));
                        int retrycount = Integer.parseInt(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},182), Base64DecryptUtils.decrypt(new byte[]{},197)));
                        item.setRetryCount(retrycount);

                        // Priority is read only for mode 1003, the only mode whose branch in
                        // processResponse uses it as a display limit.
                        if(retrycount == 1003){
                            item.setPriority(Integer.parseInt(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},148), Base64DecryptUtils.decrypt(new byte[]{},240))));
                        }
                        item.setMaxRetry(Integer.parseInt(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},39),HexDecryptUtils.decrypt(new byte[]{},93))));
                        // Keyed by event name, with the same default as setEventName. A duplicate
                        // name overwrites the earlier item, while idList still receives both
                        // displayCount values.
                        itemMap.put(tempItem.optString(Base64DecryptUtils.decrypt(new byte[]{},63),HexDecryptUtils.decrypt(new byte[]{},24)), item);
                        // The queue holds displayCount values, not indices, so processResponse
                        // must search itemMap for the item with a matching count.
                        idList.add(Integer.parseInt(tempItem.optString(HexDecryptUtils.decrypt(new byte[]{},215),HexDecryptUtils.decrypt(new byte[]{},92))));
                    }


                    idArray = idList.toArray();
                    sortedIds = toIntegerArray(idArray);
                    //降序排序
                    AppLog.debugMessage(logTag, HexDecryptUtils.decrypt(new byte[]{},119)+idArray.length+Base64DecryptUtils.decrypt(new byte[]{},211)+sortedIds.length);
                    // Swap sort into descending order. For example, [2,5,3] becomes [5,2,3] when
                    // i=0, then [5,3,2] when i=1, so index 0 holds the largest displayCount.
                    for (int i = 0; i < sortedIds.length; i++) {
                        for (int j = i + 1; j < sortedIds.length; j++) {
                            if(sortedIds[i]<sortedIds[j]){
                                int temp = sortedIds[i];
                                sortedIds[i] = sortedIds[j];
                                sortedIds[j] = temp;
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Set after any run that ends without an exception, including empty input and a
        // JSONException.
        parsed = true;
    }

    /**
     * 用于判断是否需要更新
     * @param config 字符串类型的json
     *  @return 用于判断是否需要更新
     */
    public boolean isUpdateAvailable(String config){
        // Returns true only when the text parses as JSON, contains the marker, and itemMap still
        // holds items. Because processResponse removes each shown or skipped item, this becomes
        // false once the queue is used up.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if(jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{},15))){
                    return !itemMap.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            AppLog.debug(logTag,Base64DecryptUtils.decrypt(new byte[]{},86));
            return false;
        }
        return false;
    }

    /**
     * 用于处理解析返回的response
     * @param response 字符串类型的json
     */
    public void processResponse(String response){
        // Closing the previous dialog first means at most one dialog from this manager is on
        // screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        parseConfig(response);
        if(isUpdateAvailable(response) && sortedIds.length > 0){
            // The queue is rebuilt from sortedIds so that index 0 is the largest remaining
            // displayCount.
            idList = new ArrayList<>(Arrays.asList(sortedIds));
            for(Map.Entry<String, EventConfig> item : itemMap.entrySet()){
                EventConfig temp = item.getValue();
                // If two items share a displayCount, the one the HashMap iteration visits last
                // wins.
                if(temp.getDisplayCount() == idList.get(0)){
                    currentItem = temp;
                }
            }
            AppLog.debugMessage(logTag,Base64DecryptUtils.decrypt(new byte[]{},115)+idList);
            // The picked id and item are removed before any decision is made, so a skipped item is
            // never retried in this chain.
            idList.remove(0);
            if (currentItem != null) itemMap.remove(currentItem.getEventName());
            // The shortened queue is stored back so the next call starts from the next-largest id.
            sortedIds = toIntegerArray(idList.toArray());
            AppLog.debugMessage(logTag,HexDecryptUtils.decrypt(new byte[]{},207)+sortedIds);
            if(currentItem!=null){
                AppLog.debugMessage(logTag,Base64DecryptUtils.decrypt(new byte[]{},0) + currentItem.getEventName() +Base64DecryptUtils.decrypt(new byte[]{},76)+currentItem.getRetryCount());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each mode keeps its own PrefsUtils counter keyed by event name. When the
                        // item may not be shown, the branch calls processResponse again to move on
                        // to the next item.
                        switch (currentItem.getRetryCount()){
                            case 1001:
                                // Mode 1001 shows an item once per stored flag: the first call
                                // sets the flag and shows it, and every later call skips it.
                                if(PrefsUtils.getBoolean(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},28)+currentItem.getEventName(),false)){
                                    processResponse(response);
                                }else {
                                    PrefsUtils.putBoolean(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},28)+currentItem.getEventName(),true);
                                    HandlerUtils.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem,response);
                                        }
                                    },1000L);
                                }
                                break;
                            case 1002:
                                // Mode 1002 stores the day of the year of the last showing, with
                                // -1 meaning never shown. For example, a stored 45 with today
                                // being 45 skips the item, while today being 46 stores 46 and
                                // shows it.
                                int lastTime = PrefsUtils.getInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},219) + currentItem.getEventName(),-1);
                                int currentTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if(lastTime != -1){
                                    if(lastTime == currentTime){
                                        processResponse(response);
                                    }else {
                                        PrefsUtils.putInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},219)+currentItem.getEventName(),currentTime);
                                        AppLog.debugMessage(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},160)+PrefsUtils.getInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},109),0));
                                        HandlerUtils.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem,response);
                                            }
                                        },1000L);
                                    }
                                }else {
                                    PrefsUtils.putInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},219)+currentItem.getEventName(),currentTime);
                                    AppLog.debugMessage(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},160)+PrefsUtils.getInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},109),0));
                                    HandlerUtils.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem,response);
                                        }
                                    },1000L);
                                }
                                break;
                            case 1003:
                                // Mode 1003 allows up to priority showings. With a priority of 3,
                                // the counter goes 0→1, 1→2 and 2→3 across three showings, and the
                                // fourth call skips the item.
                                int count = PrefsUtils.getInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},122)+currentItem.getEventName(),0);
                                if(count < currentItem.getPriority()){
                                    PrefsUtils.putInt(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},122)+currentItem.getEventName(),count + 1);
                                    AppLog.debugMessage(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{},180)+PrefsUtils.getInt(getLogTag(),HexDecryptUtils.decrypt(new byte[]{},189)+currentItem.getEventName(),0));
                                    // The delayed task reads the currentItem field when it runs,
                                    // one second later, not when it is posted.
                                    HandlerUtils.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem,response);
                                        }
                                    },1000L);
                                }else {
                                    processResponse(response);
                                }
                                break;
                        }
                    }
                });
            }
        }


    }

    /**
     * 用于将Object[]转换为Integer[]
     */
    public Integer[] toIntegerArray(Object[] array){
        // Each element is cast to Integer, so array must hold only Integer values or a
        // ClassCastException is thrown.
        Integer[] temp = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            temp[i] = (Integer) array[i];
        }
        return temp;
    }

    /**
     * 显示对话框
     * @param config 需要处理的对象实体
     */
    public void showDialog(final EventConfig config,final String response){
        final Activity activity = AdSdkHost.getHost().getCurrentActivity();
        // The SDK check guards Activity.isDestroyed, which needs API 17. No dialog is built
        // without a live, non-finishing activity.
        if (activity == null||Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1||activity==null||activity.isFinishing()||activity.isDestroyed()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(HexDecryptUtils.decrypt(new byte[]{},21), config.getEventName());
        params.put(HexDecryptUtils.decrypt(new byte[]{},32), HexDecryptUtils.decrypt(new byte[]{},177));
        // The display event is reported before the dialog is built, so it is recorded even if
        // inflation later fails.
        reportEvent(activity, params);

        SplashConfig.getInstance().prepareActivity(activity);

        // Not cancelable and not closed by outside touches, so the confirm button is the only way
        // to close it.
        dialog = new Dialog(activity, R.style.pdg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout dialogView;
        // Layout style 0 selects one layout and any other value selects the second. Both must
        // contain the view ids looked up below.
        if(SplashConfig.getInstance().getLayoutStyle() == 0){
            dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.bvd, null); // 获取布局
        }else {
            dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.uh6, null); // 获取布局
        }
        contentView = (TextView) dialogView.findViewById(R.id.nc2); // 绑定组件
        titleView = (TextView) dialogView.findViewById(R.id.h21); // 绑定组件
        confirmButton = (Button) dialogView.findViewById(R.id.t87);
        // The body shows the appKey value and the title shows the placementId value. The body
        // scrolls so long text fits.
        contentView.setText(config.getAppKey());
        titleView.setText(config.getPlacementId());
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only maxRetry values 1 and 2 change the button label. Any other value keeps the layout's
        // label, and the button then just closes the dialog.
        if(config.getMaxRetry() == 1){
            confirmButton.setText(R.string.r7_);
        }else if(config.getMaxRetry() == 2){
            confirmButton.setText(R.string.voy);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(config.getMaxRetry() == 1){
                    // Ends the whole process, so the cancel below is reached only for other
                    // maxRetry values.
                    exitApp();
                }else if(config.getMaxRetry() == 2){
                    // The next dialog is created only after the one-second delay, so the dialog
                    // field still points at this dialog when cancel runs.
                    processResponse(response);
                }
                dialog.cancel();
            }
        });

        dialog.setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 13 is the value of RelativeLayout.CENTER_IN_PARENT, which centers the content container
        // vertically and horizontally in the full-screen dialog view.
        contentParams.addRule(13);
        contentLayout.setLayoutParams(contentParams);
        dialog.show();
    }

    /**
     * 用于完全关闭应用，除了桌面！
     */
    public final void exitApp(){
        Activity activity = AdSdkHost.getHost().getCurrentActivity();
        // The system service is looked up by a name built at runtime and cast to ActivityManager.
        // Without an activity there is no manager, and only the process exit below runs.
        ActivityManager am = activity == null ? null : (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},59));
        // AppTask APIs need API 21. On that level or higher, every task of the app is finished and
        // removed from the recents list.
        if(am != null && Build.VERSION.SDK_INT >= 21){
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null){
                for (ActivityManager.AppTask appTask : tasks) {
                    AppLog.debugMessage(logTag,Base64DecryptUtils.decrypt(new byte[]{},94)+appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if(activity != null){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        // Terminates the process regardless of whether any task or activity was found.
        System.exit(0);
    }
    /**
     * 用于上报事件
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        // Events are dropped when no analytics service has been set on AdModuleHolder. Otherwise
        // all events go under one fixed event name, told apart by params.
        if (AdModuleHolder.analyticsService != null) {
            AdModuleHolder.analyticsService.trackEvent(context, HexDecryptUtils.decrypt(new byte[]{},153), params);
        }
    }
    /**
     * Lets the anonymous runnables and other callers use the same tag for logging and for
     * PrefsUtils storage.
     */
    public static String getLogTag(){
        return logTag;
    }

}
