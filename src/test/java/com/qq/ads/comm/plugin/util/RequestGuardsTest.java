/*
 * Exercises three request guards under Robolectric: a signature verifier that refuses input before
 * any key is loaded, a redirect follower run against a local mock server, and a token-based rate
 * limiter whose refill is checked by moving the shadow clock. The tests share no state except the
 * process-wide redirect flag of HttpURLConnection, which the redirect test turns off and then
 * restores.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestGuardsTest {

    // Without a loaded key a signature is not accepted.
    @Test
    public void signatureFailsWithoutKey() {
        // A fresh verifier starts with keyLoaded false, so verify must refuse the given signature
        // and key pair.
        SignatureVerifier verifier = new SignatureVerifier();
        assertFalse(verifier.keyLoaded);
        assertFalse(verifier.verify("c2ln", "0123456789abcdef"));
    }

    // A chain of exactly the allowed number of redirects (3 by default) reaches its target.
    @Test
    public void redirectChainOfMaxHopsReachesTarget() throws Exception {
        PluginContext.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject());
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The redirect header name is produced at run time and used on each 302 response.
        String location = Base64DecryptUtils.decrypt(new byte[]{}, 201);
        // Queue order fixes the chain: /start gets a 302 to /hop1, /hop1 to /hop2, /hop2 to /hop3,
        // and /hop3 gets the 200 body, so three hops are followed.
        for (int i = 1; i <= 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(302).addHeader(location, server.url("/hop" + i).toString()));
        }
        server.enqueue(new MockResponse().setBody("ok"));
        // Turning off automatic following makes NetworkUtil.followRedirects do every hop itself;
        // the finally block restores the flag because it is static and would otherwise leak into
        // other tests.
        HttpURLConnection.setFollowRedirects(false);
        try {
            HttpURLConnection conn = (HttpURLConnection) server.url("/start").url().openConnection();
            HttpURLConnection last = NetworkUtil.followRedirects(conn);
            assertEquals(200, last.getResponseCode());
            assertEquals("/hop3", last.getURL().getPath());
        } finally {
            HttpURLConnection.setFollowRedirects(true);
            server.shutdown();
        }
    }

    // Exhausted tokens refill from short intervals that add up to one token's time.
    @Test
    public void shortIntervalsRefillTokens() {
        RateLimiter limiter = new RateLimiter(60);
        // This first call's result is not asserted; the next 60 calls must all pass and the 61st
        // must be limited.
        limiter.isRateLimited();
        for (int i = 0; i < 60; i++) {
            assertFalse(limiter.isRateLimited());
        }
        assertTrue(limiter.isRateLimited());
        // Half of one token's time is not enough, so the limiter still refuses; the second 500 ms
        // brings the total to 1000 ms and one call passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(limiter.isRateLimited());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(limiter.isRateLimited());
    }
}
