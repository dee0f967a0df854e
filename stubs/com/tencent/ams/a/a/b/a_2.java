/*
 * Stand-in for the click-macro SDK: one config item (outside code that can't be had).
 */
package com.tencent.ams.a.a.b;

public class a_2 {
    public String a, b;
    public boolean d;
}
