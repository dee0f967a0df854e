/*
 * Stand-in for the click-macro SDK: download info (outside code that can't be had).
 */
package com.tencent.ams.a.a.b;

public class h {
    public String b;
}
