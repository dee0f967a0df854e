/*
 * Captures uncaught exceptions into a file under the cache directory and reports what that file
 * holds the next time the handler is installed. installUncaughtHandler wraps whatever default
 * handler is already present. Each crash first goes to saveCrashLog and is then passed on, or the
 * process is ended when there was no earlier handler. Installing also calls reportPendingCrash
 * straight away, which reads, deletes and reports any log left behind. scheduleRetry stamps
 * lastCrashTime and reinstalls the handler about two seconds later, and a crash within three
 * seconds of that stamp increments a counter in SharedPreferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
	/**
	 * Wall-clock milliseconds set only by scheduleRetry. While it is still zero, the three-second
	 * test in saveCrashLog cannot pass.
	 */
	public static long lastCrashTime = 0;

    public static void setupCrashHandler() {
        installUncaughtHandler();
    }

    public static void recordCrash(Throwable th) {
        saveCrashLog(th);
    }

    public static File getCrashLogFile() {
        Context context = PluginContext.getInstance().getContext();
        File file = new File(context.getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 88));
        // Checking exists first matters because mkdirs returns false for a directory that already
        // exists, which would otherwise be taken as failure. On a real failure, null makes every
        // caller skip its work.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return new File(file, HexDecryptUtils.decrypt(new byte[]{}, 230));
    }

    public static void saveCrashLog(Throwable th) {
        File logFile = getCrashLogFile();
        if (logFile != null) {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            // Only traces that contain a fixed substring are written, so other crashes leave no
            // file behind.
            if (!TextUtils.isEmpty(stackTrace) && stackTrace.contains(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
                FileUtil.writeStringToFile(logFile, stackTrace);
            }
			// The counter is updated even when the trace was not written. For example, with
			// lastCrashTime 10000, a crash at 12500 gives 2500, which is at most 3000 and is
			// counted, while a crash at 13001 is not.
			long now = System.currentTimeMillis();
            if (now - lastCrashTime <= 3000) {
				incrementCrashCount();
            }
        }
    }

    public static void scheduleRetry() {
        // The default of 0 means nothing is scheduled when the setting is absent.
        if (PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 166), 0) != 0) {
			lastCrashTime = System.currentTimeMillis();
			ThreadPools.scheduledPool.schedule(new Runnable() {
                @Override
                public void run() {
                    // The task waits 1000 ms in the scheduler and then sleeps another 1000 ms on
                    // the pool thread, so the reinstall happens about two seconds after the call.
                    SystemClock.sleep(1000);
                    // Each install captures the handler current at that moment, which may be an
                    // earlier wrapper. Every call therefore adds a layer, and each layer records
                    // the crash.
                    setupCrashHandler();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public static void installUncaughtHandler() {
        // Captured before being replaced so that the new handler can delegate to it.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler handler = defaultHandler;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                recordCrash(th);
                if (handler != null) {
                    handler.uncaughtException(thread, th);
                } else {
                    // With no earlier handler, the process is killed and exits with status 1
                    // instead of carrying on after the crash.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            }
        });
        reportPendingCrash();
    }

    public static void reportPendingCrash() {
        File logFile = getCrashLogFile();
        if (logFile != null && logFile.exists()) {
            String content = FileUtil.readFileToString(logFile);
			// The file is deleted before reporting, so its content is sent at most once even if
			// the report step throws.
			logFile.delete();
            if (!TextUtils.isEmpty(content)) {
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 56) + content);
                ReportParams reportParams = new ReportParams();
                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 121), content);
                ReportManager.reportNow(9120017, new AdRequestInfo(), Integer.valueOf(0), reportParams);
            }
        }
    }

    public static void incrementCrashCount() {
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        SharedPreferences sharedPreferences = PluginContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 105), 0);
        int i = sharedPreferences.getInt(HexDecryptUtils.decrypt(new byte[]{}, 147), 0);
        // commit writes synchronously, so the count is stored before the crash handler passes the
        // crash on and the process may end.
        sharedPreferences.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 147), i + 1).commit();
    }
}
