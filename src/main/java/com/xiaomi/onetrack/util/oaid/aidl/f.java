/*
 * Declares a one-method binder interface that returns a string. Its Binder base b registers itself
 * as the local implementation, and the proxy a_2 fetches the string across processes.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface f extends IInterface {
    String a();

    abstract class b extends Binder implements f {

        public b()
        {
            // attachInterface makes queryLocalInterface on this binder return this object for the
            // given descriptor, so callers in the same process skip the proxy.
            attachInterface(this, Base64DecryptUtils.decrypt(new byte[]{},151));
        }

        /**
         * This is an instance method, so it needs a b object. A null binder gives null, a local f
         * is returned as it is, and any other binder is wrapped in a_2.
         */
        public f a(IBinder iBinder)
        {
            if(iBinder == null)
            {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{},144));
            if(iInterface instanceof f)
            {
                return (f) iInterface;
            }
            return new a_2(iBinder);
        }
    }

    class a_2 implements f {

        private IBinder a;

        public a_2(IBinder binder) {
            a = binder;
        }

        @Override
        public String a() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String oaid = null;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{},243));
                // Transaction 1 carries only the interface token. On any Throwable the error is
                // printed and null is returned, and both parcels are recycled in finally.
                a.transact(1, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return oaid;
        }

        @Override
        public IBinder asBinder() {
            return a;
        }
    }
}
