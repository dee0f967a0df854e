/*
 * Reads integer flags from an XML config and offers a hard exit of the whole app. The two flag
 * checks go through isConfigEnabled to readIntConfig, which asks AdSdkHost for its parser and,
 * when there is none, builds one from XML stored in a file in the app's files directory, read by
 * readXmlValue. exitApp removes the app's tasks, kills the other processes the activity manager
 * lists, then ends the current process.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppLog;
import app.startup2.AdSdkHost;
import app.config3.XmlConfigParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProcessUtils {

    //Is the first configured flag set
    public static boolean isFirstFlagSet() {
        boolean isSet = isConfigEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 120));
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 12) + isSet);
        return isSet;
    }

    //Is the second configured flag set
    public static boolean isSecondFlagSet() {
        boolean isSet = isConfigEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 50) + isSet);
        return isSet;
    }

    //exit the app: finish its tasks and kill its processes
    public static void exitApp(Activity activity) {
        // A null activityManager skips task removal and gives an empty process list, so the method
        // still falls through to killing its own process.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(
                HexDecryptUtils.decrypt(new byte[]{}, 154));

        //clear the all task
        if (Build.VERSION.SDK_INT >= 21 && activityManager != null) {
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            if (taskList != null) {
                for (ActivityManager.AppTask appTask: taskList) {
                    ActivityManager.AppTask task = appTask;
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 103),
                            Base64DecryptUtils.decrypt(new byte[]{}, 42) + task.getTaskInfo());

                    task.finishAndRemoveTask();
                }
            }
        }

        //kill the all process
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager == null ? null : activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo: processInfoList == null ? new java.util.ArrayList<ActivityManager.RunningAppProcessInfo>() : processInfoList) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 46) + processInfo.processName);

            // The current process is skipped here so the loop finishes; it is killed last, after
            // the activity is finished.
            if (processInfo.pid != android.os.Process.myPid()) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 43) + processInfo.processName);
                android.os.Process.killProcess(processInfo.pid);
            }
        }

        if (activity != null && !activity.isFinishing()) activity.finish();

        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess has not already ended the process.
        System.exit(0);
    }

    /**
     * Returns -1 when no parser can be obtained, the value is empty, or it does not parse as an
     * integer.
     */
    public static int readIntConfig(String key) {
        int value = -1;
        XmlConfigParser xmlConfigParser = AdSdkHost.getInstance().getConfigParser();

        //without a parser, build one from the XML stored in the local file
        if (xmlConfigParser == null) {
            String fallbackXml = readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 67));
            if (fallbackXml != null && fallbackXml.length() > 0)
                xmlConfigParser = XmlConfigParser.parse(fallbackXml);
        }

        //parse the value by XmlConfigParser
        if (xmlConfigParser != null) {
            String strVal = xmlConfigParser.getValue(key, "");
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    HexDecryptUtils.decrypt(new byte[]{}, 42) + key + Base64DecryptUtils.decrypt(new byte[]{}, 188) + strVal);

            if (TextUtils.isEmpty(strVal)) value = -1;
            else {
                try {
                    value = Integer.parseInt(strVal);
                } catch (Exception e) {
                    value = -1;
                }
            }
        }

        return value;
    }

    public static boolean isConfigEnabled(String flag) {
        // Only a stored 0 disables a flag: "0" gives false, while a missing, empty or non-numeric
        // value reads as -1 and gives true.
        return readIntConfig(flag) != 0;
    }

    /**
     * Returns the text of the first element with this tag anywhere under the root, or null if the
     * file, the parse or the element is missing.
     */
    public static String readXmlValue(String key) {
        String xmlStr = null;

        String xmlPath = AdSdkHost.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 59);
        File xmlFile = new File(xmlPath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // keep external entities out of the parsed document where the parser allows it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // the parser does not support these features
        }

        try {
            FileInputStream fis = new FileInputStream(xmlFile);

            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document document = db.parse(fis);

            Element root = document.getDocumentElement();

            NodeList nodeList = root.getElementsByTagName(key);
            // item(0) gives null on an empty list, so the null check below also covers a missing
            // tag.
            Element element = (Element) nodeList.item(0);
            if (element != null) xmlStr = element.getTextContent();

        } catch (Exception e) {
            // a missing or unreadable file leaves the value null
        }

        return xmlStr;
    }

    /**
     * If the thread is interrupted it returns early after printing the trace, and the interrupt
     * status is not restored.
     */
    public static void sleepQuietly(int timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
