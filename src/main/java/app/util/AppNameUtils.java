/*
 * Works out the name of the current process and checks whether it is the app's main process.
 * getProcessName tries three sources in a fixed order: a reflective call, then a file read, then
 * the ActivityManager. It moves on only while the previous source gave an empty string. Each
 * source catches its own failures and reports them as "". isMainProcess compares the final result
 * with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class AppNameUtils {
    /**
     * True only when the resolved process name is non-empty and equal to the package name. A
     * secondary process whose name carries anything after the package name gives false.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessName(Context context) {
        // 优先通过反射获取进程名称
        String processName = getProcessNameByReflection(context);
        // An empty result means the reflective lookup failed or returned a non-String value, so
        // the file is tried next.
        if (!processName.isEmpty()) {
            return processName;
        }

        // 当反射失败的情况下，从文件读取
        processName = readProcessNameFromFile();
        if (!processName.isEmpty()) {
            return processName;
        }

        // 防止反射和读取文件都失败的情况，继续使用系统接口来尝试获取
        processName = getProcessNameFromActivityManager(context);
        // This can still be empty if all three sources fail.
        return processName;
    }

    public static String getProcessNameByReflection(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 212);
        Class cls;
        try {
            ClassLoader loader = Application.class.getClassLoader();
            // Passing false loads the class without running its static initialisers. Any failure
            // here, including a missing class, ends the lookup with "".
            cls = Class.forName(className, false, loader);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 17);
        try {
            Method method = cls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The method is invoked with a null receiver, so it must be a static, no-argument
            // method. A null or non-String result yields "".
            Object processName = method.invoke(null);
            if (processName instanceof String) {
                return (String) processName;
            }
            return "";
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    public static String readProcessNameFromFile() {
        String processNamePath = Base64DecryptUtils.decrypt(new byte[]{}, 107);
        FileInputStream fileInputStream = null;
        int index = 0;
        String processName = "";
        try {
            fileInputStream = new FileInputStream(processNamePath);

            byte[] result = new byte[256];
            // Copies bytes until the end of the stream (-1), a zero byte, or 256 bytes, whichever
            // comes first. For example, the content "abc" followed by a 0 byte leaves index at 3,
            // and three bytes are decoded.
            for (int b = fileInputStream.read(); b > 0 && index < 256; b = fileInputStream.read()) {
                result[index] = (byte) b;
                ++index;
            }

            // If nothing was read, processName stays "".
            if(index > 0) {
                processName = new String(result, 0, index, Base64DecryptUtils.decrypt(new byte[]{}, 8));
            }
        } catch (Throwable readError) {
            readError.printStackTrace();
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

        return processName;
    }

    public static String getProcessNameFromActivityManager(Context context) {
        String processName = "";
        int pid = android.os.Process.myPid();
        String activityManagerKey = Base64DecryptUtils.decrypt(new byte[]{}, 100);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(activityManagerKey);
        if (activityManager == null) {
            // Without the service, API 28 and above fall back to Application.getProcessName(), and
            // older releases return "".
            return android.os.Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : processName;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return processName;
        } else {
            Iterator appProcessIterator = runningAppProcessInfoList.iterator();

            while (appProcessIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) appProcessIterator.next();
                // The running-process entry whose pid matches this process supplies the name. If
                // no entry matches, the result stays "".
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }

            return processName;
        }
    }
}
