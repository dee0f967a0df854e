/*
 * Client side of a binder interface: a_2.a turns an IBinder into an e, and the proxy a_3 sends a
 * three-string request through that binder and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface e extends IInterface {
    abstract class a_2 extends Binder implements e  {
        /**
         * Returns null for a null binder, and the binder's own local object when it already
         * implements e in this process. Any other binder is wrapped in a new a_3 proxy.
         */
        public static e a(IBinder paramBinder)
        {
            if (paramBinder == null)
                return null;
            IInterface iInterface = paramBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{},149));
            if (iInterface != null && iInterface instanceof e)
                return (e)iInterface;
            return new a_3(paramBinder);
        }

        public static class a_3 implements e{
            public IBinder a;

            public a_3(IBinder binder) {
                a = binder;
            }

            public String a(String runtimePermission, String appVersionCode, String apiLevel) {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ret = null;

                try {
                    // The token goes first and must match the descriptor the remote side checks.
                    // The three strings follow in this order, and the remote side must read them
                    // in the same order.
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{},136));
                    data.writeString(runtimePermission);
                    data.writeString(appVersionCode);
                    data.writeString(apiLevel);
                    // Code 1 with flags 0 is a blocking call that waits for the reply.
                    // readException rethrows any exception the remote side wrote, and every
                    // failure is caught and printed, so the method then returns null.
                    a.transact(1, data, reply, 0);
                    reply.readException();
                    ret = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both parcels come from the shared pool and are recycled on every path, so
                    // neither may be used after this.
                    data.recycle();
                    reply.recycle();
                }
                return ret;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return a;
            }
        }
    }
}
