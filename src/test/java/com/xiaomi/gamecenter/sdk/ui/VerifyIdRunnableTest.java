/*
 * Runs MiVerifyActivity's verify thread against a canned reply and checks what it hands to
 * MiAntiSDK. verify clears the stored user info and queues the reply through
 * MessageRequestNewVerifyId. It then starts the activity with user id 11, account id 22 and token
 * "t", and waits for verifyThread before reading the user info back. Replies with status 407, or
 * with thirdLimitCondition true, produce a UserInfo, and every other reply leaves it null.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdRunnableTest {

    private UserInfo verify(String reply) throws Exception {
        // Clearing first means a null result can only come from this run.
        MiAntiSDK.setUserInfo(null);
        MessageRequestNewVerifyId.setNextResponse(reply);
        Intent intent = new Intent().putExtra(MiVerifyActivity.EXTRA_USER_ID, 11L)
                .putExtra(MiVerifyActivity.EXTRA_ACCOUNT_ID, 22L).putExtra(MiVerifyActivity.EXTRA_TOKEN, "t");
        MiVerifyActivity a = Robolectric.buildActivity(MiVerifyActivity.class, intent).setup().get();
        // The join waits at most five seconds, so a stuck request fails the asserts instead of
        // blocking the test.
        a.verifyThread.join(5000);
        return MiAntiSDK.getUserInfo();
    }

    /** Job: status 407 and the third-party limit hand the user to anti-addiction; the limit is reported. */
    @Test
    public void limitAnd407SetTheUserInfo() throws Exception {
        UserInfo u = verify("{\"status\":407,\"vcode\":\"v1\"}");
        // The long extras 11 and 22 come back as decimal strings.
        assertEquals("11", u.getUserId());
        assertEquals("22", u.getAccountId());
        assertEquals("v1", u.getVcode());
        assertFalse(u.isThirdLimitCondition());
        assertEquals("com.jh.kxts.mi", MiAntiSDK.getPackageName());

        // Status 200 alone sets nothing. The limit flag sets the user info and adds tracked event
        // 2027.
        u = verify("{\"status\":200,\"thirdLimitCondition\":true}");
        assertTrue(u.isThirdLimitCondition());
        List<Object> tracked = DataCollectFactory.getInstance().getTracked();
        assertEquals(2027, ((OneTrackNumBean) tracked.get(tracked.size() - 1)).getNum());
    }

    /** Any other answer, a malformed one or none leaves anti-addiction untouched. */
    @Test
    public void otherAnswersSetNothing() throws Exception {
        // A 200 without the limit, a reply with no status and no reply at all each leave the user
        // info null.
        assertNull(verify("{\"status\":200}"));
        assertNull(verify("{\"vcode\":\"v\"}"));
        assertNull(verify(null));
    }
}
