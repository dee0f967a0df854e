/* Stand-in for the ad SDK's file provider (outside code): the same content URI as the platform-side FileProvider. */
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
