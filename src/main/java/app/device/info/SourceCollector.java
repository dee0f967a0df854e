/*
 * Lists the paths of the APK files the app is installed from, taken from its ApplicationInfo: the
 * base APK first, then any split APKs.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The APK files the app runs from (base and split sources). */
public class SourceCollector {
    /**
     * Each call builds a new list. It is empty only when both sourceDir and splitSourceDirs are
     * null, and a null field is skipped.
     */
    public static List<String> collectSources(Context context) {
        List<String> sources = new ArrayList<>();
        ApplicationInfo info = context.getApplicationInfo();
        if (info.sourceDir != null) {
            sources.add(info.sourceDir);
        }
        if (info.splitSourceDirs != null) {
            sources.addAll(Arrays.asList(info.splitSourceDirs));
        }
        return sources;
    }
}
