/*
 * Defines a Binder interface for a device-identifier service together with its AIDL-style
 * plumbing. asInterface returns the local implementation when the binder lives in this process and
 * otherwise wraps it in Proxy2, which marshals each call into a Parcel with an interface token and
 * a transaction code from 1 to 5. Stub.onTransact is the receiving side, decoding the same codes
 * and writing the reply. Both sides must agree on code numbers, argument order and the descriptor
 * string, or calls fail the interface check or read the wrong fields.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IDeviceIdService extends IInterface {
    /**
     * Transaction codes used on the wire are getOaid 1, getVaid 2, isTrackingLimited 3,
     * getOaidForPackage 4 and getAaidForPackage 5.
     */
    String getAaidForPackage(String packageName);

    String getOaid();

    String getOaidForPackage(String packageName);

    String getVaid();

    boolean isTrackingLimited();

    public static abstract class Stub extends Binder implements IDeviceIdService {

        /**
         * Returns null for a null binder; queryLocalInterface only finds an object in the same
         * process, so a binder from another process gets a new Proxy2.
         */
        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 215));
            return (localInterface == null || !(localInterface instanceof IDeviceIdService)) ? new Proxy2(binder) : (IDeviceIdService) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every code except the descriptor query checks the caller's interface token before
            // dispatching, and a mismatch throws SecurityException back to the caller.
            String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 207);
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String vaid = getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean isTrackingLimited = isTrackingLimited();
                    reply.writeNoException();
                    // Booleans cross the Binder as ints, 1 for true and 0 for false;
                    // Proxy2.isTrackingLimited reads any nonzero value back as true.
                    reply.writeInt(isTrackingLimited ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The single string argument is read right after the token check, matching
                    // Proxy2 writing it right after the interface token.
                    String oaidForPackage = getOaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(oaidForPackage);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String aaidForPackage = getAaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(aaidForPackage);
                    return true;
                // This code is IBinder.INTERFACE_TRANSACTION, the platform's request for the
                // interface descriptor, answered without a token check.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                // Codes outside this set are left to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation holding the remote binder; each method obtains a fresh pair
         * of Parcels and recycles both in finally, so they are released even when transact throws.
         */
        public static class Proxy2 implements IDeviceIdService {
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
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token written first must equal the descriptor the service enforces;
                    // readException rethrows any exception the service wrote, and here every
                    // failure becomes a null result.
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getVaid() {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 29));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isTrackingLimited() {
                // Any failure, including a RemoteException or an exception from the service,
                // yields false; the return inside try still runs the finally block before leaving.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 247));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } catch (Throwable ignored) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return false;
            }

            @Override
            public String getOaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Argument order is token, then package name, the same order onTransact reads
                    // for code 4; any failure returns null.
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 151));
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Same layout as getOaidForPackage but on code 5, so the two calls differ on
                    // the wire only by transaction code.
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
