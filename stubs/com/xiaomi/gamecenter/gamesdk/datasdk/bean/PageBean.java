/* Stand-in for the data SDK's page bean (outside code). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
    public String name;
    public long time;

    public PageBean(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
