/* Stand-in for the data SDK's item bean (outside code). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
    public String id;
    public String type;
}
