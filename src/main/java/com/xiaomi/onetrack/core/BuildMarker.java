package com.xiaomi.onetrack.core;

/** Marks the builder's constructor of EventPayload. */
public final class BuildMarker {
}
