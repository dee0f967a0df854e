/* Stand-in for the hot-patch runtime's answer (outside code); both name pairs are read by the callers. */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
