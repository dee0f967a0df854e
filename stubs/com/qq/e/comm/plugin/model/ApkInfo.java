/*
 * Stand-in for the ad plug-in core: app info of a download ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.model;

public class ApkInfo {
    public ActionInfo actionInfo;
    public String packageName, name, iconUrl, description;
    public int rating, status;
    public long downloadCount, packageSize;
    public double score;

    public void setActionInfo(ActionInfo v) { actionInfo = v; }
    public void setPackageName(String v) { packageName = v; }
    public void setRating(int v) { rating = v; }
    public void setDownloadCount(long v) { downloadCount = v; }
    public void setScore(double v) { score = v; }
    public void setName(String v) { name = v; }
    public void setIconUrl(String v) { iconUrl = v; }
    public void setDescription(String v) { description = v; }
    public void setPackageSize(long v) { packageSize = v; }
    public void setStatus(int v) { status = v; }
    public String getPackageName() { return packageName; }
}
