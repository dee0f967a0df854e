/*
 * Central entry for opening WebViewActivity2. launchPage, and its shortcut launch, wrap the link
 * and extra in a ShareInfo and start the activity from a posted Runnable. launchWebView passes
 * url, title and extra as separate extras and starts only when given an Activity.
 */
package app.share.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.braratra.shell.WebViewActivity2;

import app.messaging.base.Singleton;
import app.util.AppLog;
import app.util.HandlerUtils;

/**
 * 跳转入口, 统一
 */

public class ShareLauncher extends Singleton {

    public static ShareLauncher getShared() {
        return (ShareLauncher) getInstance(ShareLauncher.class);
    }
    /**
     * Returns before the activity starts, because the Intent is built inside the Runnable handed
     * to HandlerUtils.post. That is why context, link and extra are final.
     */
    public void launchPage(final Context context, final String link, final String extra){
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent detailIntent = new Intent(context, WebViewActivity2.class);
                ShareInfo launchInfo = new ShareInfo();
                launchInfo.link = link;
                launchInfo.extra = extra;
                detailIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{},108), launchInfo);
                // The link is also put on its own, under the same key expression that
                // launchWebView uses for url.
                detailIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 68), launchInfo.link);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity.
                if (!(context instanceof Activity)) {
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(detailIntent);
            }
        });
    }
    public void launchWebView(Context context, String url, String title, String extra){

        // Unlike launchPage, there is no NEW_TASK path here, so other contexts never open the
        // page.
        if (context instanceof Activity){
            Intent ii = new Intent(context, com.braratra.shell.WebViewActivity2.class);
            ii.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 68), url);
            ii.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 12), title);
            ii.putExtra(Base64DecryptUtils.decrypt(new byte[]{},255), extra);
            context.startActivity(ii);
            return;
        }

        // Without an Activity context only a log entry is written
        String prefix = Base64DecryptUtils.decrypt(new byte[]{},248);
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{},172), prefix + url);

    }


    /**
     * Same as launchPage with a null extra.
     */
    public void launch(Context context, String link) {
        launchPage(context, link, null);
    }

}
