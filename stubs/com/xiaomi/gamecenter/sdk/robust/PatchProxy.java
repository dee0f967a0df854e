/* Stand-in for the hot-patch runtime (outside code): no patch is loaded, so it always answers "not supported"
 * and every method body runs. */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    /**
     * The redirect is ignored, unlike Robust, which dispatches to a non-null redirect that
     * supports the method.
     */
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static PatchProxyResult a(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, self, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
