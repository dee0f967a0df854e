/*
 * Client-only Binder proxy for a service that returns the OAID as a string under transaction code
 * 3; with no Stub or asInterface here, callers construct Proxy2 directly from a bound IBinder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy2 implements IOaidService {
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
            // Stays null if any step throws; because every Throwable is caught, the two recycle
            // calls after the try always run.
            String result = null;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 73));
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
