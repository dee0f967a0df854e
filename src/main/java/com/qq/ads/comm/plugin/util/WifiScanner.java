/*
 * Collects nearby Wi-Fi access points as strings of a cleaned, upper-cased BSSID, a separator and
 * the signal level, strongest first. scanWifiBssids checks permission, then uses double-checked
 * locking around the first build of the list. That build reads the WifiManager's latest scan
 * results, reports how long the read took through reportScanDuration, sorts them with
 * ScanLevelComparator and keeps up to num entries. The list is then cached for the life of the
 * process. getNativeWifiInfo forwards to gdtadv.getobjresult with selector 250.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanner {

    /**
     * 缓存扫描到的 wifi 列表，生命周期与应用进程相同
     */
    public static volatile List<String> cachedScanResults;

    public static String getNativeWifiInfo(Context context) {
        Object result = gdtadv.getobjresult(250,1,context);
        return (String)result;
    }

    public static List<String> scanWifiBssids(Context context, int num) {

        // Without permission the method returns null even when a list is already cached.
        if (PermissionUtil.hasPermission(context)) {

            if (cachedScanResults == null) {

                synchronized (WifiScanner.class) {
                    // This second check inside the lock lets a thread that waited return the list
                    // built by the first thread.
                    if (cachedScanResults != null) {
                        return cachedScanResults;
                    }
                    List<String> list = new ArrayList<String>();

                    try {
                        long startTime = System.currentTimeMillis();

                        final WifiManager wifiManager = (WifiManager) context
                                .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 44));
                        final List<ScanResult> scanResults = wifiManager.getScanResults();

                        // Only the getScanResults call is timed; it returns the latest stored
                        // results rather than starting a new scan.
                        int scanCost = (int)(System.currentTimeMillis() - startTime);
                        WifiScanner.reportScanDuration(scanCost);

                        // 无扫描结果时不写缓存
                        if (scanResults == null || scanResults.size() == 0) {
                            // Returning here leaves the cache null, so a later call tries again.
                            return null;
                        }

                        //按scan_level 排序
                        Collections.sort(scanResults, new ScanLevelComparator());

                        int count = 0;
                        for (ScanResult scanResult : scanResults) {
                            Logger2.log(scanResult.SSID + HexDecryptUtils.decrypt(new byte[]{}, 2) + scanResult.BSSID
                                    + HexDecryptUtils.decrypt(new byte[]{}, 219)
                                    + scanResult.level, new Object[0]);

                            String wifi = scanResult.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 79), "")
                                                          .toUpperCase() + HexDecryptUtils.decrypt(new byte[]{}, 144)
                                                          + scanResult.level;

                            list.add(wifi);
                            ++count;
                            // count is checked after incrementing, so a num of zero or less never
                            // matches and every result is kept.
                            if (count == num) {
                                break;
                            }
                        }

                    } catch (Exception e) {
                        // An exception is only logged; the entries added so far, possibly none,
                        // are still cached below, so such a failure is not retried.
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 152) + e.getMessage(),
                                new Object[0]);
                    }

                    WifiScanner.cachedScanResults =
                            new ArrayList<String>(list);
                }
            }

            // All callers share this one list, so changing it changes what later callers see.
            return WifiScanner.cachedScanResults;
        }

        return null;
    }

    // 上报 耗时
    public static void reportScanDuration(int costMs) {

        // Durations of 100 ms or less are not reported.
        if (costMs > 100) {
            int customValue = costMs;

            // 100ms~1000ms 按百毫秒分级，其余按秒分级并加 10
            if (costMs > 100 && costMs <= 1000) {
                // Example: 350 ms gives 3, 1000 ms gives 10, and 2500 ms takes the other branch
                // and gives 10 + 2 = 12.
                customValue = costMs / 100;
            } else {
                customValue = 10 + costMs / 1000;
            }

            ReportManager.report(9120001, null, customValue);
        }

    }

    public static class ScanLevelComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            ScanResult cor1 = (ScanResult) object1;
            ScanResult cor2 = (ScanResult) object2;
            // Sorts by level in descending order, so a level of -40 comes before -70.
            return cor2.level - cor1.level;
        }

    }

}
