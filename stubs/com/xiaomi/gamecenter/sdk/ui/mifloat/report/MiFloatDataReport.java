/* Stand-in for the float-ball SDK's usage report (outside code): counts the reports, sends nothing. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

public class MiFloatDataReport {
    public static int shown;
    public static int menuShown;

    public static void report() {
        shown++;
    }

    public static void reportMenuShown() {
        menuShown++;
    }
}
