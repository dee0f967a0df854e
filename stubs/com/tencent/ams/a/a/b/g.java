/*
 * Stand-in for the click-macro SDK: global config (list of app configs) (outside code that can't be had).
 */
package com.tencent.ams.a.a.b;

import java.util.List;

public class g {
    public List<b> b;
}
