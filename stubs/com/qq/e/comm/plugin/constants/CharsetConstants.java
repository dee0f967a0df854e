/*
 * Stand-in for the ad plug-in core: the default charset (outside code that can't be had).
 */
package com.qq.e.comm.plugin.constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetConstants {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
