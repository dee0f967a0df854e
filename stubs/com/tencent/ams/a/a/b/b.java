/*
 * Stand-in for the click-macro SDK: one app config (outside code that can't be had).
 */
package com.tencent.ams.a.a.b;

public class b {
    public String a, f, g, i;
    public a_2 b;
    public h c;
    public c_2 e;
}
