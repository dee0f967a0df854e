/*
 * Counts foreground time in whole seconds into total, daily, today and recent counters, and saves
 * the last three to KvStore. startTiming sets the reference time. Each accumulateDuration adds the
 * seconds since that reference and then resets it, so repeated flushDuration calls do not count
 * the same time twice. The today and recent counters grow only when stored markers match the
 * current date or fall within the last 24 hours.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.KvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {

    public long lastResumeTime;
    public long todayDuration;
    public long recentDuration;
    public long totalDuration;
    public long dailyDuration;

    public void onResume() {
    }

    public void onPause() {
    }

    public final String getCurrentDateKey() {
        // Locale.CHINA fixes the formatting symbols whatever the device locale is; the time zone
        // is still the device default.
        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 113), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    public void accumulateDuration() {
        // With lastResumeTime at 0, meaning never started, nothing is counted and the reference is
        // not reset. Sub-second remainders are dropped, since the reference resets afterward.
        // Example: 2,500 ms elapsed counts as 2 seconds.
        if (lastResumeTime > 0) {
            long durationSec = (az.wdmEJOVPz() - lastResumeTime) / 1000; // 精确到秒

            if (durationSec > 0) {
                totalDuration += durationSec;
                dailyDuration += durationSec;
                KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 73), dailyDuration);
                // 如果是今天，更新今日时长
                if (isToday()) {
                    todayDuration += durationSec;
                    KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 15), todayDuration);
                }


                // 如果是最近24小时，更新最近时长
                if (isWithinLastDay()) {
                    recentDuration += durationSec;
                    KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 64), recentDuration);
                }

            }
            lastResumeTime = az.wdmEJOVPz();
        }
    }

    public void flushDuration() {
        accumulateDuration();
    }


    public boolean isWithinLastDay() {
        long diff = System.currentTimeMillis() - KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 54), 0);
        // The window is more than 0 and up to 86,400,000 ms after the stored time. A missing key
        // reads as 0, which makes the difference the full current time, far outside the window.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public void startTiming() {
        lastResumeTime = az.wdmEJOVPz();
    }

    public boolean isToday() {
        String todayKey = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 125), "");
        return todayKey.equals(getCurrentDateKey());
    }


}
