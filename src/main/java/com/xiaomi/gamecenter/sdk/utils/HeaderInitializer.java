/*
 * A hook the data SDK calls to have ReportData rebuild its report header.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Lets the data SDK refresh the report header before each report. */
public class HeaderInitializer implements DataSDK.HeaderInit {
    @Override
    public void initHeader() {
        ReportData.initHeader();
    }
}
