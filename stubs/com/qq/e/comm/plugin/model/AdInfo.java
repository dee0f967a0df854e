/*
 * Stand-in for the ad plug-in core: display info of an ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.model;

public class AdInfo {
    public String name, id, title, description, actionText;
    public String[] tags;
    public boolean helperType;

    public boolean isHelperType() { return helperType; }
}
