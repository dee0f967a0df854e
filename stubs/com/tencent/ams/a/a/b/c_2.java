/*
 * Stand-in for the click-macro SDK: render config (list of items) (outside code that can't be had).
 */
package com.tencent.ams.a.a.b;

import java.util.List;

public class c_2 {
    public List<a_2> a;
}
