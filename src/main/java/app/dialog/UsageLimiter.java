/*
 * Enforces a monthly spending cap and shows a notice dialog when a requested amount would exceed
 * it. initPrefs loads the month's running total from SharedPreferences and must run before any
 * method that touches sp. recordSpent adds completed amounts and stamps the save time, and
 * resetOnMonthChange zeroes the monthly total when that stamp falls in an earlier month.
 * checkTotalAmount picks a cap tier from a stored config number and returns true when it has shown
 * the dialog to block the amount.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.channel.ChannelReader;
import com.jh.kxts.mi.R;

import app.startup2.AdSdkHost;
import app.config3.SplashConfig;
import app.util.AppLog;
import app.util.DeviceInfoUtils;
import app.util.KvStore;
import app.util.MainThreadRunner;
import app.sdk.base.common.module.AdModuleHolder;
import app.sdk.base.common.module.service.CoreService;

import java.util.Calendar;

public class UsageLimiter {

    /**
     * Null until initPrefs runs.
     */
    public SharedPreferences sp = null;

    /**
     * Set to -1 until a config value parses; after that it is kept for later calls.
     */
    public int callLimitTotalConfig = -1;

    /**
     * Running total for the current month, in the same units as the amounts passed in.
     */
    public int spentLocalTotal = 0;

    public void resetOnMonthChange() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        //当前月份
        int monthNow = calendar.get(Calendar.MONTH);
        int yearNow = calendar.get(Calendar.YEAR);
        // With no saved stamp this defaults to now, so a first run never resets.
        long timeMillisLast = sp.getLong(HexDecryptUtils.decrypt(new byte[]{}, 1), currentTime);
        calendar.setTimeInMillis(timeMillisLast);
        //上次保存的日历月份
        int monthLast = calendar.get(Calendar.MONTH);
        // Year is checked as well, so the same month a year later still counts as a new month.
        if (monthNow != monthLast || yearNow != calendar.get(Calendar.YEAR)) {
            // Only the monthly key is cleared; the cumulative total read by getSavedTotal is kept.
            sp.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 25), 0).apply();
            spentLocalTotal = 0;
        }
    }

    public void initPrefs(String name) {
        sp = SdkController.getSdkInstance().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        spentLocalTotal = sp.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 25), 0);
        resetOnMonthChange();
    }

    public int getSpentLocalTotal() {
        return spentLocalTotal;
    }

    /**
     * Adds to both the monthly total and a separate cumulative total, each written in its own
     * apply.
     */
    public void addSpentLocal(int money) {
        spentLocalTotal += money;
        sp.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 25), getSpentLocalTotal()).apply();
        sp.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 76), getSavedTotal() + money).apply();
    }

    /**
     * Returns true when the amount is blocked and the dialog has been queued, and false when it
     * may go ahead.
     */
    public boolean checkTotalAmount(int money) {
        String channel = ChannelReader.read(HexDecryptUtils.decrypt(new byte[]{}, 101));
        // For a null channel or one matching the stored value, the cap is skipped whenever the
        // splash config is disabled.
        if (channel == null || channel.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
            if (!SplashConfig.getConfig().isEnabled()) {
                return false;
            }
        }
        try {
            CoreService coreService = AdModuleHolder.coreService;
            if (coreService != null) {
                // The core service's amount, when present, takes over from the local total.
                spentLocalTotal = coreService.getAmount();
            }
        } catch (Throwable throwable) {
        }


        // The config key and default depend on whether another stored string is empty; a parse
        // failure leaves -1, so the next call reads again.
        if (callLimitTotalConfig == -1) {
            boolean keyEmpty = TextUtils.isEmpty(KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 217), ""));
            String configKey = keyEmpty ?
                    HexDecryptUtils.decrypt(new byte[]{}, 146) : HexDecryptUtils.decrypt(new byte[]{}, 80);
            String defaultValue = keyEmpty ? HexDecryptUtils.decrypt(new byte[]{}, 7) : Base64DecryptUtils.decrypt(new byte[]{}, 236);
            try {
                callLimitTotalConfig = Integer.parseInt(KvStore.getString(configKey, defaultValue));
            } catch (NumberFormatException e) {
                callLimitTotalConfig = -1;
            }
        }

        String rewardInfo = HexDecryptUtils.decrypt(new byte[]{}, 208) + spentLocalTotal + Base64DecryptUtils.decrypt(new byte[]{}, 80) + callLimitTotalConfig;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 30), rewardInfo);
        // A negative or unreadable config blocks every amount.
        if (callLimitTotalConfig < 0) {
            showDialog(HexDecryptUtils.decrypt(new byte[]{}, 231));
            return true;
        }
        int gameLimitConfig;
        String dialogMessage;
        //根据配置值计算额度
        if (callLimitTotalConfig < 8) {
            dialogMessage = HexDecryptUtils.decrypt(new byte[]{}, 253);
        } else if (callLimitTotalConfig < 16) {
            if (!(money <= 5000 && spentLocalTotal + money <= 20000)) {
                // Remaining allowance, clamped at 0 and shown divided by 100; with 18000 spent and
                // 3000 requested, 21000 is over 20000, so 2000 shows as 20.0.
                gameLimitConfig = 20000 - spentLocalTotal;
                if (gameLimitConfig < 0) {
                    gameLimitConfig = 0;
                }
                dialogMessage = HexDecryptUtils.decrypt(new byte[]{}, 109) + gameLimitConfig / 100.0f + HexDecryptUtils.decrypt(new byte[]{}, 193);
            } else {
                return false;
            }
        } else if (callLimitTotalConfig < 18) {
            if (!(money <= 10000 && spentLocalTotal + money <= 40000)) {
                gameLimitConfig = 40000 - spentLocalTotal;
                if (gameLimitConfig < 0) {
                    gameLimitConfig = 0;
                }
                dialogMessage = Base64DecryptUtils.decrypt(new byte[]{}, 222) + gameLimitConfig / 100.0f + Base64DecryptUtils.decrypt(new byte[]{}, 35);
            } else {
                return false;
            }
        } else {
            return false;
        }
        showDialog(dialogMessage);
        return true;
    }

    /**
     * The dialog is built and shown through MainThreadRunner, so any thread may call this.
     */
    public final void showDialog(String s){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog;
                dialog = new Dialog(AdSdkHost.getHost().getContext(), R.style.nlu);

                dialog.setCancelable(true);
                // Back can close it but a tap outside cannot; OK cancels it.
                dialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                    if (attributes != null)

                    {
                        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER;
                    }

                    dialogWindow.setAttributes(attributes);
                }
                LinearLayout ll = (LinearLayout) LayoutInflater.from(AdSdkHost.getHost().getContext()).inflate(R.layout.njm, null);
                TextView tvContent = (TextView) ll.findViewById(R.id.tv_content);
                TextView tvOk = (TextView) ll.findViewById(R.id.tv_OK);
                int width = DeviceInfoUtils.getScreenSize(AdSdkHost.getHost().getContext()).getFirst();

                // The content is four fifths of the screen width wide.
                dialog.setContentView(ll, new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(s);
                dialog.show();
            }
        });

    }

    /**
     * Only event type 0 counts; the page count is the amount added.
     */
    public void recordSpent(TrackParams params) {
        // Runs before adding, so a new month starts from zero instead of adding onto last month.
        resetOnMonthChange();
        if (params.getEventType() == 0) {
            addSpentLocal(params.getPageCount());
            // This stamp is the only place the month comparison gets its date from.
            sp.edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 1), System.currentTimeMillis()).apply();

            try {
                CoreService coreService = AdModuleHolder.coreService;
                if (coreService != null) {
                    coreService.reportUsage(params.getPageCount());
                    // After reporting, the core service's amount replaces the local total, while
                    // the stored values keep the local sums.
                    spentLocalTotal = AdModuleHolder.coreService.getAmount();
                }
            } catch (Throwable throwable) {
            }
        }
    }

    public int getSavedTotal() {
        return sp.getInt(HexDecryptUtils.decrypt(new byte[]{}, 76), 0);
    }
}
