/*
 * Checks game events against the TrackRecords that ConfigManager loads and sends a record to the
 * server once its items line up. onEvent passes each event to every item; each item type has its
 * own evaluator (play time, channel counters, summed values, name prefixes, event names), and a
 * passing evaluator applies the item through applyAccept or applyReject. checkRecordCounts
 * compares the sizes of the items' maps, and dispatchRecord tells the reporter and listener,
 * resets the record's counters and sends the record on a worker with retries. Counters persist in
 * KvStore next to in-memory play-time totals, and initTimes must run first for play time to
 * accumulate. The first event that finds records loaded starts a 5-second timer, and its ticks
 * arrive as events with null params.
 */
package app.tracking.core2;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.melratia.EventTracker;
import com.reyun.tracking.utils.az;

import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.task.TaskExecutor;
import app.analytics.TrackingSdk;
import app.tracking.model.TrackRecord;
import app.util.AppLog;
import app.util.KvStore;
import app.util.StringCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBehaviourTracker {

    /**
     * Created lazily by getInstance and shared by the timer task and every caller, so all
     * play-time fields below live on this one object.
     */
    public static KeyBehaviourTracker instance;
    public Timer timer;
    /**
     * The first startTimer call sets this and nothing here clears it, so later calls return at
     * once without scheduling a second task.
     */
    public boolean started = false;
    public Callback listener;
    public StringCallback reporter;
    /**
     * Total play time in seconds: initTimes loads it from KvStore and accumulateTime writes it
     * back after each increase. dailySeconds and weeklySeconds are persisted the same way.
     */
    public long totalSeconds = 0L;
    public long dailySeconds = 0L;
    /**
     * Play time of this process alone: it starts at 0, is not loaded or stored here, and feeds
     * trigger mode 3 of type 1 items.
     */
    public long sessionSeconds = 0L;
    public long weeklySeconds = 0L;
    /**
     * Epoch seconds of the last accumulation step. It stays 0 until initTimes sets it, and
     * accumulateTime adds nothing while it is 0.
     */
    public long lastTick = 0L;

    public static KeyBehaviourTracker getInstance() {
        if (instance == null) {
            instance = new KeyBehaviourTracker();
        }
        return instance;
    }

    /**
     * The first call sets started, creates the Timer and schedules a task that fires after 5
     * seconds and then every 5 seconds.
     */
    public final void startTimer() {
        if (started) {
            return;
        }
        started = true;
        if (timer == null) {
            timer = new Timer();
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks enter the same synchronized onEvent as game events, but with null
                    // params. Most evaluators need params or a particular event name and return
                    // early, so ticks chiefly advance play time for type 1 items and can trip
                    // their thresholds.
                    onEvent(HexDecryptUtils.decrypt(new byte[]{}, 121), null);
                }
            }, 5000L, 5000L);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    // one event at a time: the timer's tick and a game event must not both send a record that one completed
    public synchronized void onEvent(String eventName, HashMap<String, String> params) {
        // Events that arrive before ConfigManager reports loaded are dropped, not queued, so
        // nothing counts until the configuration is in.
        if (!ConfigManager.getInstance().loaded) {
            return;
        }

        // Events whose names equal one of three names, or contain one of two fragments, are
        // ignored before any counting, the duration total included.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 217))
                || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))
                || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))
                || eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 148))
                || eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
            return;
        }

        // The duration total is added before the item checks, whether or not any records are
        // loaded.
        handleDurationEvent(eventName, params);

        CopyOnWriteArrayList<TrackRecord> items = ConfigManager.getInstance().items;
        if (items.size() > 0) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 125));
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 248));
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 104) + eventName);

            // The first event that finds records loaded starts the timer. Without records, onEvent
            // does not start it.
            startTimer();
            for (TrackRecord record : items) {
                List<TrackRecord.TrackItem> trackItems = record.getItems();
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 130));
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 108) + record.getName());
                for (TrackRecord.TrackItem item : trackItems) {
                    // Every item goes through all evaluators in runChecks. Each evaluator acts
                    // only on its own item type and passes over the rest.
                    runChecks(eventName, params, item);
                }
                // The record is tested only after all of its items have been checked against this
                // event.
                if (checkRecordCounts(record)) {
                    dispatchRecord(false, record);
                }
            }
        }
    }

    /**
     * Restores the persisted play-time totals and starts counting from now. Call it before events
     * arrive, because accumulateTime does nothing while lastTick is 0.
     */
    public void initTimes() {
        String lastDate = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 54), "");
        // On the first run no date is stored, so today's date is written and the daily total
        // belongs to today.
        if (TextUtils.isEmpty(lastDate)) {
            lastDate = currentDateString();
            KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 54), lastDate);
        }

        // Counting restarts from now, so time between the last stored update and this call is not
        // added to any total.
        lastTick = System.currentTimeMillis() / 1000L;
        totalSeconds = KvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 7), 0L);
        dailySeconds = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 37), 0L);
        weeklySeconds = KvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 157), 0L);

        // When the timestamp read by isActiveToday is not within the last day, the weekly total is
        // cleared, both here and in storage.
        if (!isActiveToday()) {
            weeklySeconds = 0L;
            KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 157), 0L);
        }

        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 23) + lastTick +
                HexDecryptUtils.decrypt(new byte[]{}, 245) + totalSeconds +
                HexDecryptUtils.decrypt(new byte[]{}, 50) + dailySeconds +
                Base64DecryptUtils.decrypt(new byte[]{}, 84) + weeklySeconds;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 143), logMessage);
    }

    public final String currentDateString() {
        // A fixed pattern and locale keep the date text stable for the equality test in isSameDay.
        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 10), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    public final boolean isActiveToday() {
        // Measures the time since a stored timestamp. With nothing stored, the default 0 makes
        // diff the whole current epoch time, so the result is false; a future timestamp gives a
        // negative diff, which is also false.
        long diff = System.currentTimeMillis() - KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 140), 0L);
        return diff > 0L && diff <= 86400000L;
    }

    public final boolean isSameDay() {
        String lastDate = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 54), "");
        String today = currentDateString();
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 164) + lastDate + HexDecryptUtils.decrypt(new byte[]{}, 11) + today);
        // Plain string equality of the stored date and today's formatted date.
        return lastDate.equals(today);
    }

    /**
     * Builds the request URL for runWithRetry. A JSON object of five az values, one fixed value
     * and the event name is encoded by StringCodec and appended to a base URL from az. A
     * JSONException leaves the result as the empty string.
     */
    public final String buildPayload(String event) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), az.bsEyGk());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), az.GdDLLixOUbONgpqN());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 18), az.AYsFNBsNMSz());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), az.ttGkry());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), az.HZQUZXqsjgo());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 160), event);

            result = az.EXgMucpT(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 233))
                    + StringCodec.encodeText(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs all seven evaluators on one item in a fixed order and only logs their boolean results.
     * What counts for the record is what each evaluator did to the item through applyAccept or
     * applyReject.
     */
    public void runChecks(String eventName, HashMap<String, String> params, TrackRecord.TrackItem item) {
        boolean typeThree = handleTypeThree(item, eventName, params);
        boolean typeTwo = evaluateTypeTwo(item, eventName, params);
        boolean frequency = checkFrequencyRule(item, eventName, params);
        boolean typeSeven = evaluateTypeSeven(item, eventName, params);
        boolean source = handleSourcePrefix(item, eventName, params);
        boolean typeFour = handleTypeFour(item, eventName, params);
        // handleTypeOne runs last and returns nothing. It is the only caller of accumulateTime in
        // this class, so play time advances only on events that reach a type 1 item.
        handleTypeOne(item, eventName, params);
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 97) + typeThree +
                HexDecryptUtils.decrypt(new byte[]{}, 118) + typeTwo +
                HexDecryptUtils.decrypt(new byte[]{}, 149) + frequency +
                HexDecryptUtils.decrypt(new byte[]{}, 60) + source +
                HexDecryptUtils.decrypt(new byte[]{}, 62) + typeFour +
                HexDecryptUtils.decrypt(new byte[]{}, 202) + typeSeven;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), logMessage);
    }

    /**
     * Handles type 2 items. For a targeted request whose channel class equals the item's category
     * and whose params carry a required key, the counter rule chosen by getLevel must hold, then
     * target and sampling must pass, before the item is applied. Cases that don't concern the item
     * return true; false means the item was relevant but failed.
     */
    public final boolean evaluateTypeTwo(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (!isTargetedRequest(eventName, params)) {
            return true;
        }

        if (params == null) {
            return true;
        }

        int type = item.getType();
        String eventId = item.getEventId();
        String group = item.getGroup();

        if (type != 2) {
            return true;
        }

        int milestone = item.getLevel();
        // isTargetedRequest has already required a non-empty channel value under the key that
        // classifyChannel reads, so the lookup there finds a value.
        int channelId = classifyChannel(params);
        boolean valid = params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 32));
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 25) + group + Base64DecryptUtils.decrypt(new byte[]{}, 61) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 124) + milestone + Base64DecryptUtils.decrypt(new byte[]{}, 127) + channelId + Base64DecryptUtils.decrypt(new byte[]{}, 142) + valid);

        // A level of 0 turns the counter rule off. A different channel class or a missing key also
        // leave the item untouched, and all three count as passing.
        if (milestone == 0 || item.getCategory() != channelId || !valid) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 192));
            return true;
        }

        // Counter rules run before target and sampling, and they update persisted counters even
        // when those later checks fail.
        boolean counterValid = checkCounterRule(milestone, item, params);
        if (!counterValid) {
            return counterValid;
        }

        String action = item.getAction();
        boolean targetValid = passesTargetAndSampling(item, eventName, params);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 23) + counterValid + Base64DecryptUtils.decrypt(new byte[]{}, 154) + group + Base64DecryptUtils.decrypt(new byte[]{}, 65) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 46) + targetValid);

        if (!targetValid) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 171) + group + HexDecryptUtils.decrypt(new byte[]{}, 179) + eventId);
            return false;
        }

        // An action equal to this constant applies the item through applyAccept. Any other action,
        // null included, goes through applyReject. Every evaluator makes the same choice, each
        // with its own constant.
        if (HexDecryptUtils.decrypt(new byte[]{}, 89).equals(action)) {
            item.applyAccept(eventId, item);
        } else {
            item.applyReject(eventId, item);
        }

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 189) + group + Base64DecryptUtils.decrypt(new byte[]{}, 249) + eventId);
        return true;
    }

    /**
     * Handles type 7 items, which react to one event name with non-null params. Target match,
     * occurrence count and sampling must all pass before the item is applied. The result is false
     * only when the item concerns the event but fails a check.
     */
    public final boolean evaluateTypeSeven(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (!eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 69)) || params == null) {
            return true;
        }

        int type = item.getType();
        String eventId = item.getEventId();
        String group = item.getGroup();

        if (7 != item.getType()) {
            return true;
        }

        String action = item.getAction();
        boolean allPassed = passesAllChecks(item, eventName, params);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 208) + group + Base64DecryptUtils.decrypt(new byte[]{}, 80) + type + Base64DecryptUtils.decrypt(new byte[]{}, 36) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 213) + allPassed);

        if (allPassed) {
            if (HexDecryptUtils.decrypt(new byte[]{}, 203).equals(action)) {
                item.applyAccept(eventId, item);
            } else {
                item.applyReject(eventId, item);
            }
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 45) + group + HexDecryptUtils.decrypt(new byte[]{}, 136) + eventId);
            return true;
        }

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 198) + group + HexDecryptUtils.decrypt(new byte[]{}, 142) + eventId);
        return false;
    }

    /**
     * Handles type 1 items, which fire on play time. getMaxCount gives the threshold in seconds
     * and getTriggerMode picks which total is compared.
     */
    public final void handleTypeOne(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (1 != item.getType()) {
            return;
        }

        // Updating first means a tick 5 seconds after the last one has already added those 5
        // seconds before the threshold test.
        accumulateTime();

        int threshold = item.getMaxCount();
        int mode = item.getTriggerMode();
        String eventId = item.getEventId();
        String action = item.getAction();
        // Sampling runs on every call, before the mode is tested. For sampling modes 5 and 6 it
        // marks the first-seen time even when no threshold is reached.
        boolean samplingPassed = passesSampling(item, params);

        String logMessage1 = HexDecryptUtils.decrypt(new byte[]{}, 222) + eventId +
                Base64DecryptUtils.decrypt(new byte[]{}, 144) + action +
                Base64DecryptUtils.decrypt(new byte[]{}, 212) + mode +
                Base64DecryptUtils.decrypt(new byte[]{}, 13) + threshold;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), logMessage1);

        String logMessage2 = HexDecryptUtils.decrypt(new byte[]{}, 39) + totalSeconds +
                Base64DecryptUtils.decrypt(new byte[]{}, 232) + dailySeconds +
                Base64DecryptUtils.decrypt(new byte[]{}, 228) + sessionSeconds +
                Base64DecryptUtils.decrypt(new byte[]{}, 190) + weeklySeconds +
                Base64DecryptUtils.decrypt(new byte[]{}, 174) + samplingPassed;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), logMessage2);

        // Trigger modes: 1 total time, 2 time today, 3 session time, 4 recent time
        boolean triggerValid = false;
        // Example: with threshold 600 in mode 1, a totalSeconds of 600 fires and 599 does not.
        // Mode 2 also needs the stored date to be today. Mode 4 needs weeklySeconds strictly above
        // the threshold, so exactly 600 is not enough there.
        if (mode == 1 && totalSeconds >= threshold && samplingPassed) {
            triggerValid = true;
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 179).equals(action)) {
                item.applyReject(eventId, item);
            } else {
                item.applyAccept(eventId, item);
            }
        } else if (mode == 2 && isSameDay() && dailySeconds >= threshold && samplingPassed) {
            triggerValid = true;
            if (!HexDecryptUtils.decrypt(new byte[]{}, 61).equals(action)) {
                item.applyReject(eventId, item);
            } else {
                item.applyAccept(eventId, item);
            }
        } else if (mode == 3 && sessionSeconds >= threshold && samplingPassed) {
            triggerValid = true;
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 70).equals(action)) {
                item.applyReject(eventId, item);
            } else {
                item.applyAccept(eventId, item);
            }
        } else if (mode == 4 && weeklySeconds > threshold && samplingPassed) {
            triggerValid = true;
            if (!HexDecryptUtils.decrypt(new byte[]{}, 157).equals(action)) {
                item.applyReject(eventId, item);
            } else {
                item.applyAccept(eventId, item);
            }
        }

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 252) + triggerValid);
    }

    /**
     * Adds the seconds since lastTick to the session, total, daily and weekly counts and persists
     * all except the session count. Example: lastTick 1000 and a current 1007 give diff 7, and
     * each total grows by 7 when its day or weekly condition holds.
     */
    public final void accumulateTime() {
        if (lastTick > 0L) {
            long diff = (System.currentTimeMillis() / 1000L) - lastTick;
            // A clock set back, or a second call within the same second, gives a diff of 0 or less
            // and adds nothing, but lastTick still moves to now below.
            if (diff > 0L) {
                sessionSeconds += diff;
                totalSeconds += diff;
                KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 7), totalSeconds);

                // The whole diff counts toward the day it ends in, so time that crosses midnight
                // goes to the new day.
                if (isSameDay()) {
                    dailySeconds += diff;
                    KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 37), dailySeconds);
                } else {
                    // A new day: its time starts here and the stored date moves to today
                    dailySeconds = diff;
                    KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 37), dailySeconds);
                    KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 54), currentDateString());
                }
                // Weekly time grows only while isActiveToday holds for its stored timestamp, which
                // this class reads but never writes.
                if (isActiveToday()) {
                    weeklySeconds += diff;
                    KvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 157), weeklySeconds);
                }
            }

            // This runs whenever lastTick was already set, even for a diff of 0 or less, so the
            // next call measures from now.
            lastTick = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Decides by chance and by persisted state whether an item may fire. getSampleRate is a
     * percentage and getMode adds day, counter or window conditions. params is not read, so ticks
     * with null params can pass.
     */
    public boolean passesSampling(TrackRecord.TrackItem item, HashMap<String, String> params) {
        int sampleRate = item.getSampleRate();
        // Zero, negative rates and rates of 100 or more all mean 100%. Math.random() is below 1,
        // so randomValue is below 100 and a 100% rate always clears the random part.
        if (sampleRate <= 0 || sampleRate >= 100) {
            sampleRate = 100;
        }

        // Example: a rate of 30 passes when randomValue is at most 30, roughly three calls in ten.
        double randomValue = Math.random() * 100.0D;
        boolean result = false;

        int mode = item.getMode();
        String eventId = item.getEventId();
        String group = item.getGroup();

        String firstKey = HexDecryptUtils.decrypt(new byte[]{}, 190) + group + eventId;
        // For modes 5 and 6, the first call stores the current time under firstKey and starts a
        // one-day window. Other modes leave the key alone.
        markFirstSeen(firstKey, mode);

        String secondKey = HexDecryptUtils.decrypt(new byte[]{}, 157) + group + eventId;
        // dispatchRecord sets this counter to 1 for matched entries whose item has mode 1, 2 or 5.
        // After their record is sent, those modes stop passing.
        int counter = KvStore.getInt(secondKey, 0);
        boolean inSameDay = isSameDay();
        // Only modes 5 and 6 use inWindow in the test below, and only they write firstKey here.
        boolean inWindow = isWithinOneDay(firstKey);

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 47) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 155) + sampleRate + HexDecryptUtils.decrypt(new byte[]{}, 103) + randomValue + HexDecryptUtils.decrypt(new byte[]{}, 148) + mode + Base64DecryptUtils.decrypt(new byte[]{}, 102) + counter + HexDecryptUtils.decrypt(new byte[]{}, 246) + inSameDay + HexDecryptUtils.decrypt(new byte[]{}, 47) + inWindow);

        // Each mode combines the sample rate with its own day, counter or first-seen window condition
        if ((1 == mode && randomValue <= sampleRate && inSameDay && counter == 0)
                || (2 == mode && randomValue <= sampleRate && counter == 0)
                || (3 == mode && randomValue <= sampleRate && inSameDay)
                || (4 == mode && randomValue <= sampleRate)
                || (5 == mode && randomValue <= sampleRate && inWindow && counter == 0)
                || (6 == mode && randomValue <= sampleRate && inWindow)) {
            result = true;
        }

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 92) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 160) + result);
        return result;
    }

    /**
     * True when the timestamp under key is at most 24 hours old. A missing key reads as 0 and
     * gives false, while a future timestamp gives a negative diff and true.
     */
    public final boolean isWithinOneDay(String key) {
        long diff = System.currentTimeMillis() - KvStore.getLong(key, 0L);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 23) + diff);
        return diff <= 86400000L;
    }

    public final void markFirstSeen(String key, int mode) {
        // Only the first time is kept, so the window runs from the first check and is not renewed.
        if ((5 == mode || 6 == mode) && KvStore.getLong(key, 0L) == 0L) {
            KvStore.putLong(key, System.currentTimeMillis());
        }
    }

    /**
     * Sampling runs only after the target matches, so a mismatch leaves the first-seen time
     * unmarked.
     */
    public final boolean passesTargetAndSampling(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (matchesTarget(item, eventName, params)) {
            if (passesSampling(item, params)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles type 6 items, which sum a numeric param over targeted requests. Once the stored sum
     * reaches getRequiredCount, target, count and sampling decide whether the item is applied.
     * Other types, and requests without that param, pass through as true.
     */
    public final boolean checkFrequencyRule(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (!isTargetedRequest(eventName, params)) {
            return true;
        }

        if (params == null) {
            return true;
        }

        int type = item.getType();
        String eventId = item.getEventId();
        String group = item.getGroup();

        if (6 == type && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
            String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 183) + group + Base64DecryptUtils.decrypt(new byte[]{}, 149) + eventId;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 190), logMessage);

            // The param must be a decimal integer. Any other text makes Integer.parseInt throw
            // NumberFormatException out of onEvent.
            int id = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 80)));
            String key = HexDecryptUtils.decrypt(new byte[]{}, 54) + item.getEventId();
            // The sum is persisted per event id and grows on every qualifying request, whether it
            // passes or not. Example: with required 100, values 40, 40 and 30 give sums 40, 80 and
            // 110, and only the third request goes on to the remaining checks.
            int total = addToCounter(key, id, 0);
            int required = item.getRequiredCount();

            String logMessage2 = Base64DecryptUtils.decrypt(new byte[]{}, 170) + total + HexDecryptUtils.decrypt(new byte[]{}, 141) + required;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), logMessage2);

            if (total < required) {
                String logMessage3 = HexDecryptUtils.decrypt(new byte[]{}, 151) + group + HexDecryptUtils.decrypt(new byte[]{}, 202) + eventId;
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 174), logMessage3);
                return false;
            }

            String action = item.getAction();
            boolean allChecksPass = passesAllChecksAlt(item, eventName, params);
            String logMessage4 = HexDecryptUtils.decrypt(new byte[]{}, 125) + group + Base64DecryptUtils.decrypt(new byte[]{}, 5) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 87) + action + Base64DecryptUtils.decrypt(new byte[]{}, 232) + allChecksPass;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), logMessage4);

            if (!allChecksPass) {
                String logMessage5 = Base64DecryptUtils.decrypt(new byte[]{}, 211) + group + HexDecryptUtils.decrypt(new byte[]{}, 244) + eventId;
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 236), logMessage5);
                return false;
            }

            if (HexDecryptUtils.decrypt(new byte[]{}, 136).equals(action)) {
                item.applyAccept(eventId, item);
            } else {
                item.applyReject(eventId, item);
            }

            logMessage = HexDecryptUtils.decrypt(new byte[]{}, 242) + group + Base64DecryptUtils.decrypt(new byte[]{}, 146) + eventId;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 241), logMessage);
            return true;
        } else {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 249) + group + Base64DecryptUtils.decrypt(new byte[]{}, 237) + eventId;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 202), logMessage);
            return true;
        }
    }

    /**
     * Compares a value carried in params with the item's expected value. An absent or empty
     * received value, an empty expected value, or one wildcard value all match anything. params
     * must be non-null, and every caller checks that before the chain reaches here.
     */
    public final boolean matchesTarget(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        String eventId = item.getEventId();
        String receivedValue = params.get(HexDecryptUtils.decrypt(new byte[]{}, 221));
        String targetValue = item.getExpectedValue();

        if (TextUtils.isEmpty(receivedValue) || targetValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84)) || TextUtils.isEmpty(targetValue)) {
            return true;
        }

        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 6) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 254) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 127) + targetValue + HexDecryptUtils.decrypt(new byte[]{}, 96) + receivedValue;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), logMessage);

        // Otherwise the match is exact and case-sensitive.
        if (receivedValue.equals(targetValue)) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 39));
            return true;
        } else {
            String logMessage2 = HexDecryptUtils.decrypt(new byte[]{}, 4) + eventId;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 80), logMessage2);
            return false;
        }
    }

    /**
     * A request counts as targeted only when params carry a non-empty channel value and the event
     * name fits it: one event name when the channel contains a marker, another when it does not.
     * Null params or an empty channel give false, which the type 2, 3 and 6 evaluators treat as
     * not their concern.
     */
    public final boolean isTargetedRequest(String eventName, HashMap<String, String> params) {
        boolean result = false;

        if (params != null) {
            String channel = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 173));
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                    if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 208))) {
                        result = true;
                    }
                } else {
                    if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * An item passes only after it has been seen getMaxCount times; 0 means no requirement. The
     * persisted counter rises on every call, even when later checks fail, and dispatchRecord sets
     * it back to 0 for the entries of a sent record.
     */
    public final boolean checkLimit(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        int maxCount = item.getMaxCount();
        if (maxCount == 0) {
            return true;
        }

        String group = item.getGroup();
        String eventId = item.getEventId();
        String key = HexDecryptUtils.decrypt(new byte[]{}, 30) + group + eventId;

        int current = incrementCounter(key, 0);
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 34) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 182) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 126) + current + HexDecryptUtils.decrypt(new byte[]{}, 229) + maxCount;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), logMessage);

        // Example: with maxCount 3, the first two calls return false (counts 1 and 2), and the
        // third and later calls return true until the counter is reset.
        if (current >= maxCount) {
            return true;
        } else {
            String logMessage2 = Base64DecryptUtils.decrypt(new byte[]{}, 47) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 216) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 18) + current + HexDecryptUtils.decrypt(new byte[]{}, 174) + maxCount;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 172), logMessage2);
            return false;
        }
    }

    /**
     * Checks target match, occurrence count and sampling in that order and stops at the first
     * failure. checkLimit counts only after a target match, and sampling runs only when both
     * earlier checks passed.
     */
    public final boolean passesAllChecks(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (matchesTarget(item, eventName, params)) {
            if (checkLimit(item, eventName, params)) {
                if (passesSampling(item, params)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same chain as passesAllChecks, used by the type 6 evaluator.
     */
    public final boolean passesAllChecksAlt(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (matchesTarget(item, eventName, params)) {
            if (checkLimit(item, eventName, params)) {
                if (passesSampling(item, params)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same chain again, written with &&, used by the type 3 evaluator.
     */
    public final boolean passesAllChecksAlt2(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        return matchesTarget(item, eventName, params) && checkLimit(item, eventName, params) && passesSampling(item, params);
    }

    /**
     * Handles type 5 items. The event name, with a recognised prefix removed, is compared with the
     * item's expected prefix kind and name, and a match then needs count and sampling to pass
     * before the item is applied. It returns false only for a differing name or failed checks;
     * other types, and names with no usable remainder, return true.
     */
    public final boolean handleSourcePrefix(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        int type = item.getType();
        String eventId = item.getEventId();
        String logMessage;
        String logTag;
        if (5 == type) {
            // Strip the recognised prefix from the event name and remember which one matched
            boolean hasPrefix = eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            String strippedName = "";
            int prefixType;
            String prefix;
            // Prefix kinds are tested in the order 2, 3, 1, so a name holding more than one
            // fragment takes the first kind that matches. Kind 0 means none matched and leaves the
            // stripped name empty.
            if (hasPrefix) {
                prefixType = 2;
                prefix = Base64DecryptUtils.decrypt(new byte[]{}, 209);
                strippedName = eventName.replace(prefix, "");
            } else if (!eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 212))) {
                if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 169))) {
                    strippedName = eventName.replace(HexDecryptUtils.decrypt(new byte[]{}, 97), "");
                    prefixType = 1;
                } else {
                    prefixType = 0;
                }
            } else {
                prefixType = 3;
                prefix = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                strippedName = eventName.replace(prefix, "");
            }

            // An empty remainder, from kind 0 or from a name that is only the prefix, skips the
            // match and just logs.
            if (!TextUtils.isEmpty(strippedName)) {
                String group = item.getGroup();
                int expectedType = item.getPrefixType();
                String expectedName = item.getPrefixValue();
                String matchMessage = Base64DecryptUtils.decrypt(new byte[]{}, 24) + strippedName
                        + HexDecryptUtils.decrypt(new byte[]{}, 47)
                        + expectedName + HexDecryptUtils.decrypt(new byte[]{}, 124) + prefixType + Base64DecryptUtils.decrypt(new byte[]{}, 110) + expectedType;
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 230), matchMessage);
                // Both the prefix kind and the stripped name must match, and the name comparison
                // ignores case.
                if (prefixType != expectedType || !strippedName.equalsIgnoreCase(expectedName)) {
                    return false;
                }

                String action = item.getAction();
                boolean checkPass = passesLimitAndSampling(item, eventName, params);
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 63) + checkPass);
                if (!checkPass) {
                    String failMessage = Base64DecryptUtils.decrypt(new byte[]{}, 55) + group
                            + Base64DecryptUtils.decrypt(new byte[]{}, 89) + eventId;
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), failMessage);
                    return false;
                }

                if (HexDecryptUtils.decrypt(new byte[]{}, 68).equals(action)) {
                    item.applyAccept(eventId, item);
                } else {
                    item.applyReject(eventId, item);
                }
                logMessage = HexDecryptUtils.decrypt(new byte[]{}, 32) + group
                        + HexDecryptUtils.decrypt(new byte[]{}, 254)
                        + eventId + HexDecryptUtils.decrypt(new byte[]{}, 56) + action;
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 89);
            } else {
                logMessage = HexDecryptUtils.decrypt(new byte[]{}, 95) + eventId
                        + HexDecryptUtils.decrypt(new byte[]{}, 0);
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 204);
            }
        } else {
            logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 96) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 21);
            logTag = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        }
        AppLog.debug(logTag, logMessage);
        return true;
    }

    /**
     * Keeps a persisted running total of a numeric param carried by one event name. The value must
     * be a decimal integer, or parseInt throws out of onEvent. Example: a stored 120 plus a value
     * of 30 stores and logs 150.
     */
    public final void handleDurationEvent(String eventName, HashMap<String, String> params) {
        if (!eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 147)) || params == null) {
            return;
        }

        String value = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        if (!TextUtils.isEmpty(value)) {
            int duration = Integer.parseInt(value);
            long total = addToTotal(Base64DecryptUtils.decrypt(new byte[]{}, 132), duration, 0);
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 98) + total;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 25), logMessage);
        } else {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 57));
        }
    }

    /**
     * Sends the event to the server on a TaskExecutor worker and reports through callback. Each
     * attempt rebuilds the URL with buildPayload. A 200 reply is parsed as JSON, and its integer
     * field (0 when absent) goes to callback with the tag, which ends the loop.
     */
    public final void runWithRetry(String event, String tag, HashMap<String, Object> data, EventListener callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Up to three attempts, then wait before finishing
                    int retries = 3;
                    while (retries > 0) {
                        String url = buildPayloadFor(KeyBehaviourTracker.this, event);
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 10) + event + HexDecryptUtils.decrypt(new byte[]{}, 101) + url);
                        HttpResponse response = HttpClientManager.getInstance().get(url);
                        if (response.getCode() == 200) {
                            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 135) + response.getBodyString());
                            JSONObject json = new JSONObject(response.getBodyString());
                            int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 251));
                            callback.onEvent(code, event, tag, data);
                            break;
                        }
                        // A non-200 reply uses up one attempt. After three such replies the loop
                        // ends without calling callback.
                        retries--;
                    }
                    // The wait follows success and failure alike, and it only delays the end of
                    // this worker task.
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onEvent(204, event, null, data);
                    }
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 43) + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counter rules for type 2 items, chosen by milestone (the item's getLevel value) and applied
     * to a numeric param of the request. The method returns whether the rule is met. The param
     * must be a decimal integer, or parseInt throws.
     */
    public final boolean checkCounterRule(int milestone, TrackRecord.TrackItem item, HashMap<String, String> params) {
        String key;
        int actual = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 124)));
        String defaultKey = HexDecryptUtils.decrypt(new byte[]{}, 66) + item.getGroup();
        // A per-group counter advances on every call whatever the milestone, but only milestone 3
        // reads it.
        int defaultCount = incrementCounter(defaultKey, 0);
        boolean satisfied = true;

        switch (milestone) {
            // Milestone 1 counts qualifying requests in a row: each value of at least
            // getRequiredCount adds one, and getMaxCount of them are needed. A smaller value sets
            // the count to -1, so the next qualifying request brings it to 0. Example: with
            // required 10 and max 2, values 12 then 15 pass on the second; values 12, 5, 12 fail,
            // since the count goes 1, -1, 0.
            case 1:
                key = HexDecryptUtils.decrypt(new byte[]{}, 105) + item.getGroup() + item.getEventId();
                if (actual >= item.getRequiredCount()) {
                    int total = incrementCounter(key, 0);
                    if (total < item.getMaxCount()) {
                        satisfied = false;
                    }
                } else {
                    setCounter(key, -1);
                    satisfied = false;
                }
                break;
            // Milestone 2 counts qualifying requests in total. Smaller values fail without
            // resetting the count.
            case 2:
                key = HexDecryptUtils.decrypt(new byte[]{}, 146) + item.getGroup() + item.getEventId();
                if (actual >= item.getRequiredCount()) {
                    int total = incrementCounter(key, 0);
                    if (total < item.getMaxCount()) {
                        satisfied = false;
                    }
                } else {
                    satisfied = false;
                }
                break;
            // Milestone 3 sums the values while the group counter is at most getMaxCount, and
            // needs the sum divided by getMaxCount to reach getRequiredCount. Example: with max 4
            // and required 50, a sum of 220 gives 55 and passes.
            case 3:
                if (defaultCount <= item.getMaxCount()) {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 194) + item.getLevel() + item.getEventId();
                    int total = addToCounter(key, actual, 0);
                    if (total * 1.0F / item.getMaxCount() >= item.getRequiredCount()) {
                        break;
                    }
                }
                satisfied = false;
                break;
            case 4:
                // Milestone 4 passes once the summed values reach getRequiredCount. Example: with
                // required 100, values 60 then 50 pass on the second request.
                key = Base64DecryptUtils.decrypt(new byte[]{}, 95) + item.getLevel() + item.getEventId();
                int total = addToCounter(key, actual, 0);
                if (total >= item.getRequiredCount()) {
                    break;
                }
                satisfied = false;
                break;
            // Any other milestone never passes.
            default:
                satisfied = false;
                break;
        }

        return satisfied;
    }

    /**
     * Read-add-write on a KvStore int, using defer as the default for a missing key, and returns
     * the new value. Its callers run inside the synchronized onEvent, so these steps don't
     * interleave with another event's.
     */
    public final int addToCounter(String key, int delta, int defer) {
        int result = KvStore.getInt(key, defer) + delta;
        KvStore.putInt(key, result);
        return result;
    }

    /**
     * The same as addToCounter for a long value, starting from defer when the key is missing.
     */
    public final long addToTotal(String key, int delta, int defer) {
        long result = KvStore.getLong(key, defer) + delta;
        KvStore.putLong(key, result);
        return result;
    }

    /**
     * Handles type 4 items, which match an event whose name equals the item's source tag, ignoring
     * case. Count and sampling must then pass before the item is applied. Unlike the other
     * evaluators, a type 4 item returns false for any other event name, which runChecks only logs.
     */
    public final boolean handleTypeFour(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (4 != item.getType()) {
            return true;
        }

        String source = item.getSourceTag();
        String eventId = item.getEventId();
        String group = item.getGroup();

        if (source.equalsIgnoreCase(eventName)) {
            boolean result = passesLimitAndSamplingAlt(item, eventName, params);
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 131) + group + HexDecryptUtils.decrypt(new byte[]{}, 247) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 241) + source + HexDecryptUtils.decrypt(new byte[]{}, 159) + result;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235), logMessage);

            if (result) {
                String action = item.getAction();
                if (HexDecryptUtils.decrypt(new byte[]{}, 148).equals(action)) {
                    item.applyAccept(eventId, item);
                } else {
                    item.applyReject(eventId, item);
                }
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 99) + group + Base64DecryptUtils.decrypt(new byte[]{}, 119) + eventId);
                return true;
            } else {
                String logMessage2 = HexDecryptUtils.decrypt(new byte[]{}, 23) + group + Base64DecryptUtils.decrypt(new byte[]{}, 69) + eventId;
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 17), logMessage2);
                return false;
            }
        } else {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 109) + source;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), logMessage);
            return false;
        }
    }

    public final boolean passesLimitAndSampling(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        return checkLimit(item, eventName, params) && passesSampling(item, params);
    }

    public final boolean passesLimitAndSamplingAlt(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        return checkLimit(item, eventName, params) && passesSampling(item, params);
    }

    /**
     * Maps the channel value to a class from 1 to 6, or -1 when no fragment matches. The value is
     * lowercased and tested in a fixed order, so the first matching fragment wins. The channel key
     * must be present, which isTargetedRequest ensures for both callers.
     */
    public final int classifyChannel(HashMap<String, String> params) {
        String channel = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 173)).toLowerCase();
        int result = 6;

        if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 61))) {
            result = 2;
        } else if (channel.contains(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
            result = 3;
        } else if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 77))) {
            result = 4;
        } else if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 136))
                && !channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
            // Class 1 needs one fragment present and another absent. A value with both falls
            // through to the tests for 5, 6 and -1.
            result = 1;
        } else if (channel.contains(Base64DecryptUtils.decrypt(new byte[]{}, 87))
                || channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
            result = 5;
        } else if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 108))
                || channel.contains(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
            result = 6;
        } else {
            // -1 is logged with the channel. A type 3 item with category 0 still accepts it.
            result = -1;
        }

        if (result == -1) {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 43) + channel;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 168), logMessage);
        }
        return result;
    }

    /**
     * Handles type 3 items, which accept a targeted request from their own channel class, or from
     * any class when their category is 0. Target, count and sampling must then pass before the
     * item is applied.
     */
    public final boolean handleTypeThree(TrackRecord.TrackItem item, String eventName, HashMap<String, String> params) {
        if (!isTargetedRequest(eventName, params)) {
            return true;
        }

        if (params == null) {
            return true;
        }

        int type = item.getType();
        String eventId = item.getEventId();
        String group = item.getGroup();
        int targetChannel = item.getCategory();
        int actualChannel = classifyChannel(params);

        if (3 != type) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 96));
            return true;
        }

        // Example: category 3 rejects a request classed 5, while category 0 accepts it.
        if (targetChannel != 0 && targetChannel != actualChannel) {
            String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 112) + group + Base64DecryptUtils.decrypt(new byte[]{}, 58) + eventId;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), logMessage);
            return false;
        }

        String action = item.getAction();
        boolean checkPass = passesAllChecksAlt2(item, eventName, params);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 144) + group + HexDecryptUtils.decrypt(new byte[]{}, 24) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 48) + type + Base64DecryptUtils.decrypt(new byte[]{}, 59) + actualChannel + HexDecryptUtils.decrypt(new byte[]{}, 132) + targetChannel + HexDecryptUtils.decrypt(new byte[]{}, 239) + checkPass);

        if (checkPass) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 16).equals(action)) {
                item.applyAccept(eventId, item);
            } else {
                item.applyReject(eventId, item);
            }
            String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 76) + group + Base64DecryptUtils.decrypt(new byte[]{}, 215) + eventId;
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 234), logMessage);
            return true;
        } else {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 39) + group + Base64DecryptUtils.decrypt(new byte[]{}, 33) + eventId;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 102), logMessage);
            return false;
        }
    }

    /**
     * Adds one to a persisted int that starts from defer and returns the new value, so a first
     * call with defer 0 returns 1.
     */
    public final int incrementCounter(String key, int defer) {
        int next = KvStore.getInt(key, defer) + 1;
        KvStore.putInt(key, next);
        return next;
    }

    /**
     * Overwrites the counter. dispatchRecord writes 0 to restart occurrence counts, and
     * checkCounterRule writes -1 to restart a run.
     */
    public final void setCounter(String key, int value) {
        KvStore.putInt(key, value);
    }

    /**
     * Decides whether a record is complete from the map sizes of its items. The first stage fails
     * when an item's first map holds more entries than its second; the second stage fails when the
     * third map has entries but the fourth has none. Both stages start true, so a record whose
     * items all have empty or null maps passes.
     */
    public final boolean checkRecordCounts(TrackRecord record) {
        boolean result = false;
        boolean firstStage = true;
        boolean secondStage = true;

        // The last item with non-empty maps decides each stage
        for (TrackRecord.TrackItem item : record.getItems()) {
            ConcurrentHashMap<String, TrackRecord.TrackItem> firstMap = item.getFirstMap();
            ConcurrentHashMap<String, TrackRecord.TrackItem> secondMap = item.getSecondMap();
            if (firstMap != null && secondMap != null) {
                int size1 = firstMap.size();
                int size2 = secondMap.size();
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 177));
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 251));
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 70));

                String groupTag = item.getGroup();
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 183), groupTag + Base64DecryptUtils.decrypt(new byte[]{}, 152) + size1 + HexDecryptUtils.decrypt(new byte[]{}, 91) + size2);

                // Example: a first map with 2 entries and a second with 3 set the stage true,
                // while 3 and 2 set it false. An empty first map leaves the stage as an earlier
                // item set it.
                if (size1 > 0) {
                    if (size1 <= size2) {
                        firstStage = true;
                    } else {
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 138));
                        firstStage = false;
                    }
                }
            }

            ConcurrentHashMap<String, TrackRecord.TrackItem> thirdMap = item.getThirdMap();
            ConcurrentHashMap<String, TrackRecord.TrackItem> fourthMap = item.getFourthMap();
            if (thirdMap != null && fourthMap != null) {
                int size3 = thirdMap.size();
                int size4 = fourthMap.size();
                String logMessage = item.getGroup() + HexDecryptUtils.decrypt(new byte[]{}, 32) + size3 + Base64DecryptUtils.decrypt(new byte[]{}, 192) + size4;
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 95), logMessage);

                // Only whether the fourth map is empty counts here, not its size compared with the
                // third.
                if (size3 > 0) {
                    if (size4 > 0) {
                        secondStage = true;
                    } else {
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 181));
                        secondStage = false;
                    }
                }
            }
        }

        String logMessage = record.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 96) +
                firstStage + Base64DecryptUtils.decrypt(new byte[]{}, 64) +
                secondStage;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 231), logMessage);

        result = firstStage && secondStage;
        return result;
    }

    /**
     * Sends records of type 1, 2 or 5 to the server through runWithRetry, with their name and
     * payload; other types are only logged. The answer handler forwards the data map to
     * EventTracker when the code is 200.
     */
    public final void reportRecord(TrackRecord record) {
        try {
            int type = record.getType();
            if (1 != type && 2 != type && 5 != type) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 190) + record.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 214));
            } else {
                HashMap<String, Object> data = new HashMap<>();
                data.put(HexDecryptUtils.decrypt(new byte[]{}, 130), record.getName());
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), record.getPayload());
                runWithRetry(record.getName(), record.getName(), data, new EventListener() {
                    @Override
                    public void onEvent(int code, String event, String tag, HashMap<String, Object> params) {
                        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 19) + code + Base64DecryptUtils.decrypt(new byte[]{}, 64) + tag + HexDecryptUtils.decrypt(new byte[]{}, 45) + params;
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 227), logMessage);
                        // code is the integer read from the response body, or 204 after an
                        // exception. It is not the HTTP status.
                        if (code == 200) {
                            EventTracker.trackEventWithObjects(Base64DecryptUtils.decrypt(new byte[]{}, 96), params);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces and sends a finished record; a non-zero active flag from TrackingSdk suppresses
     * everything. With isFinished true, no record is handled: a flag is stored, a fixed name goes
     * to the reporter and the listener is told. Otherwise the record's name goes to the reporter,
     * its matched entries' counters are reset and the record is reported to the server.
     */
    public void dispatchRecord(boolean isFinished, TrackRecord record) {
        int activeFlag = TrackingSdk.getInstance().getActiveFlag();
        if (activeFlag != 0) {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 29) + activeFlag + HexDecryptUtils.decrypt(new byte[]{}, 96);
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 110), logMessage);
            return;
        }

        if (isFinished) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 166) + isFinished);
            if (reporter != null) {
                // The flag is written only when a reporter is set, just before the reporter is
                // told.
                KvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 119), true);
                reporter.onResult(HexDecryptUtils.decrypt(new byte[]{}, 207));
            }

            if (listener != null) {
                listener.onComplete();
            }
            return;
        } else if (record == null) {
            // With isFinished false, a null record does nothing.
            return;
        }

        List<TrackRecord.TrackItem> items = record.getItems();
        if (reporter != null) {
            String recordName = record.getName();
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 5) + recordName);
            reporter.onResult(recordName);

            // For one record name the listener is told as well, but only when a reporter is set,
            // since this test sits inside that branch.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 192).equals(recordName) && listener != null) {
                listener.onComplete();
            }
        }

        // Reset the counters of the entries that led to this record
        for (TrackRecord.TrackItem item : items) {
            ConcurrentHashMap<String, TrackRecord.TrackItem> cache1 = item.getSecondMap();
            if (cache1 != null && cache1.size() > 0) {
                for (String key : cache1.keySet()) {
                    TrackRecord.TrackItem cacheItem = cache1.get(key);
                    String cacheGroup = cacheItem.getGroup();
                    String cacheEventId = cacheItem.getEventId();

                    // Entries of one group also set a persisted flag.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 4).equals(cacheGroup)) {
                        KvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 163), true);
                    }

                    // This is the key checkLimit uses, so the entry's occurrence count restarts
                    // from 0.
                    setCounter(HexDecryptUtils.decrypt(new byte[]{}, 30) + cacheGroup + cacheEventId, 0);
                    item.setPrimaryKey(key);

                    String secondKey = HexDecryptUtils.decrypt(new byte[]{}, 157) + cacheGroup + cacheEventId;
                    // The mode comes from the outer item, while the key uses the entry's group and
                    // event id. Setting the counter to 1 makes passesSampling reject modes 1, 2
                    // and 5 for that entry from then on.
                    if (1 == item.getMode() || 2 == item.getMode() || 5 == item.getMode()) {
                        KvStore.putInt(secondKey, 1);
                    }
                }
            }

            // Fourth-map entries get the same resets, with the key recorded through
            // setSecondaryKey instead.
            ConcurrentHashMap<String, TrackRecord.TrackItem> cache2 = item.getFourthMap();
            if (cache2 != null && cache2.size() > 0) {
                for (String key : cache2.keySet()) {
                    TrackRecord.TrackItem cacheItem = cache2.get(key);
                    String cacheGroup = cacheItem.getGroup();
                    String cacheEventId = cacheItem.getEventId();

                    if (HexDecryptUtils.decrypt(new byte[]{}, 176).equals(cacheGroup)) {
                        KvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 58), true);
                    }

                    setCounter(HexDecryptUtils.decrypt(new byte[]{}, 30) + cacheGroup + cacheEventId, 0);
                    item.setSecondaryKey(key);

                    String secondKey = HexDecryptUtils.decrypt(new byte[]{}, 157) + cacheGroup + cacheEventId;
                    if (1 == item.getMode() || 2 == item.getMode() || 5 == item.getMode()) {
                        KvStore.putInt(secondKey, 1);
                    }
                }
            }
        }

        // The server report comes last, after the counters are reset. It runs on a worker, so
        // dispatchRecord returns before it completes.
        reportRecord(record);
    }

    /**
     * A static route to buildPayload for the anonymous Runnable in runWithRetry; it gives the same
     * result as calling buildPayload on tracker.
     */
    public static String buildPayloadFor(KeyBehaviourTracker tracker, String event) {
        return tracker.buildPayload(event);
    }
}
