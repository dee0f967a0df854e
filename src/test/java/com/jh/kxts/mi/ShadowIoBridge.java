/*
 * Replaces the static libcore.io.IoBridge method whenever Robolectric loads that class, so callers
 * in the tests run this body instead.
 */
package com.jh.kxts.mi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The tests run with native graphics (robolectric.properties). Their BitmapFactory closes a decoded file through
 * Android's IoBridge, which reads a field of the JDK's FileDescriptor that Java 17 keeps closed to it; a stream over
 * the descriptor closes it instead.
 */
@Implements(className = "libcore.io.IoBridge", isInAndroidSdk = false)
public class ShadowIoBridge {
    @Implementation
    protected static void closeAndSignalBlockedThreads(FileDescriptor fd) throws IOException {
        // Closing the stream closes the descriptor it wraps, and any IOException is passed on.
        new FileInputStream(fd).close();
    }
}
