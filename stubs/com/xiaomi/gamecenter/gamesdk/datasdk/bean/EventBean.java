/* Stand-in for the data SDK's event bean (outside code). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public String eventName;
    public String trigger;
    public String elementId;
    public String payload;
    public String targetUrl;
    public String targetAppId;
    public String targetEvent;
    public String targetBusiness;
    public List<ItemBean> items;
    public long time;
}
