/* Stand-in for the hot-patch runtime's redirect type (outside code): no patch is ever loaded. */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
