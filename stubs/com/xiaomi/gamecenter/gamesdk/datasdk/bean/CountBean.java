/* Stand-in for the data SDK's daily-count bean (outside code): the day and that day's index, written as JSON. */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import com.google.gson.Gson;

public class CountBean {
    private String date;
    private int dIndex;

    public String getDate() {
        return date;
    }

    public int getdIndex() {
        return dIndex;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
