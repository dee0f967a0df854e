/*
 * Client-only Binder proxy for an OAID service with two calls, getOaid on transaction code 1 and
 * isTrackingEnabled on code 2. Callers build Proxy2 directly from a bound IBinder, and each call
 * writes the interface token, transacts synchronously, and recycles its Parcels in finally.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidTrackingService extends IInterface {
    String getOaid();

    boolean isTrackingEnabled();

    final class Proxy2 implements IOaidTrackingService {
        private IBinder remote;
        public Proxy2(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Returned as null when the transaction or the remote side throws, since the
            // assignment below never runs.
            String result = null;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 243));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
                return result;
            } catch (Throwable e) {
                e.printStackTrace();
                return result;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

        @Override
        public boolean isTrackingEnabled() {
            // Any failure, including a RemoteException, leaves this default false.
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 253));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable ignored) {
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }
    }
}
