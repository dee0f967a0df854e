/*
 * Immutable pair that can only be built through of. ZipUtils.findEocd puts the EOCD record as a
 * ByteBuffer first and its file offset as a Long second, so readers cast both values. first and
 * getFirst return the same value, as do second and getSecond.
 */
package com.xiaomi.gamecenter.channel.comment;

/**
 * A pair of values: a section of a ZIP file and its offset in the file.
 */
public class EocdLocation {
    private final Object first;
    private final Object second;

    private EocdLocation(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static EocdLocation of(Object first, Object second) {
        return new EocdLocation(first, second);
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public String toString() {
        // Prints as "{first, second}", using each value's own toString.
        return "{" + first + ", " + second + "}";
    }
}
