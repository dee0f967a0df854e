/* Stand-in for the pay service's result callback type (outside code). */
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String msg);

    void onSuccess(String msg);
}
