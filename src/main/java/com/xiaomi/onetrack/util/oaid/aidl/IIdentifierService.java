/*
 * Binder client for an identifier service with a single call: asInterface picks the in-process
 * implementation when present and otherwise wraps the binder in Proxy2, whose getIdentifier sends
 * three strings under transaction code 1 and reads back one string. The interface itself declares
 * no methods, so getIdentifier is reachable only through the Proxy2 type.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    public static abstract class Stub extends Binder implements IIdentifierService {

        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 1));
            return (localInterface == null || !(localInterface instanceof IIdentifierService)) ? new Proxy2(binder) : (IIdentifierService) localInterface;
        }

        public static class Proxy2 implements IIdentifierService {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The three strings are written in parameter order after the token, and the service
             * must read them in that order; any failure, including an exception sent back by the
             * service, returns null after both Parcels are recycled.
             */
            public String getIdentifier(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 238));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }
        }
    }
}
