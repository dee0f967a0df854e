/*
 * Holds a fixed six-byte marker, shared as a public static array.
 */
package com.xiaomi.gamecenter.channel.comment;

/**
 * The 6-byte marker that ends a channel comment.
 */
public class ZipMagic {
    public static final byte[] MAGIC = {0x21, 0x5a, 0x58, 0x4b, 0x21, 0x21};
}
