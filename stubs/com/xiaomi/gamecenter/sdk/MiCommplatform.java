/* Stand-in for the game-center SDK's platform entry (outside code, a sign-in/billing service): the app info the
 * callers read; sign-in answers success (0) with a local account, pay and exit answer with a plain failure code (-1:
 * not paid, no exit), unless a test queued another answer; delivery reports and the user's consent are only
 * recorded. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final int FAILED = -1;
    private final String localUid = UUID.randomUUID().toString();
    private final MiAppInfo appInfo = new MiAppInfo();
    private final Queue<Object[]> loginAnswers = new ArrayDeque<>();
    private final Queue<Integer> payAnswers = new ArrayDeque<>();
    private final Queue<Integer> exitAnswers = new ArrayDeque<>();
    private MiReportOrder lastReport;
    private MiBuyInfo lastBuyInfo;
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public synchronized void queueLoginAnswer(int code, MiAccountInfo account) {
        loginAnswers.add(new Object[]{code, account});
    }

    public synchronized void queuePayAnswer(int code) {
        payAnswers.add(code);
    }

    public synchronized void queueExitAnswer(int code) {
        exitAnswers.add(code);
    }

    public synchronized void reset() {
        loginAnswers.clear();
        payAnswers.clear();
        exitAnswers.clear();
        lastReport = null;
        lastBuyInfo = null;
        userAgreed = false;
    }

    /**
     * The listener is called before this method returns, on the caller's thread, unlike the real
     * SDK, whose sign-in goes through its own screens and answers later.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Object[] answer;
        synchronized (this) {
            answer = loginAnswers.poll();
        }
        if (answer == null) {
            listener.finishLoginProcess(0, new MiAccountInfo(localUid, "player", UUID.randomUUID().toString()));
        } else {
            listener.finishLoginProcess((Integer) answer[0], (MiAccountInfo) answer[1]);
        }
    }

    /**
     * The answer comes at once and no payment screen opens, unlike the real SDK, which answers
     * after the user's payment flow.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Integer answer;
        synchronized (this) {
            lastBuyInfo = buyInfo;
            answer = payAnswers.poll();
        }
        listener.finishPayProcess(answer == null ? FAILED : answer);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Integer answer;
        synchronized (this) {
            answer = exitAnswers.poll();
        }
        listener.onExit(answer == null ? FAILED : answer);
    }

    public synchronized void miReportOrder(MiReportOrder order) {
        lastReport = order;
    }

    public synchronized MiReportOrder getLastReport() {
        return lastReport;
    }

    public synchronized MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public synchronized void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public synchronized boolean isUserAgreed() {
        return userAgreed;
    }

    public static class MiAppInfo {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
