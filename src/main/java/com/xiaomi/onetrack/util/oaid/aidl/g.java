/*
 * Declares a four-method binder interface and a proxy a_3 that maps each method onto a numbered
 * transaction on the wrapped IBinder. Methods a, b and d each write only the interface token and
 * use transaction codes 2, 3 and 6, while c answers locally. Each remote call obtains a pair of
 * pooled parcels, recycles them before returning, and turns any failure into a default result:
 * false, null or nothing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface g extends IInterface {
        boolean a();

        String b();

        boolean c();

        void d();

        abstract class a_2 extends Binder implements g {
            /**
             * a_3 is built directly from an IBinder the caller already holds, and asBinder returns
             * that same binder.
             */
            public static class a_3 implements g {
                private IBinder a;

                public a_3(IBinder binder) {
                    a = binder;
                }

                @Override
                public boolean a() {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean ret = false;
                    try {
                        data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{},138));
                        a.transact(2, data, reply, 0);
                        reply.readException();
                        // The reply int is mapped inversely: 0 gives true, and any other value,
                        // such as 1, leaves the result false.
                        if (reply.readInt() == 0) {
                            ret = true;
                        }
                        // Recycling appears in both try and catch rather than in finally. Only one
                        // of the two paths completes, so each parcel is recycled once whether the
                        // call succeeds or throws.
                        reply.recycle();
                        data.recycle();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        reply.recycle();
                        data.recycle();
                    }
                    return ret;
                }

                @Override
                public IBinder asBinder() {
                    return a;
                }

                @Override
                public String b() {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String oaid = null;
                    try {
                        data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{},103));
                        // Transaction 3 returns a string. Failures are dropped without logging, so
                        // a null result can mean either no value or a failed call.
                        a.transact(3, data, reply, 0);
                        reply.readException();
                        oaid = reply.readString();
                    } catch (Throwable e) {
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return oaid;
                }

                @Override
                public boolean c() {
                    // Returns false without any binder call, so the remote side is never asked.
                    return false;
                }

                @Override
                public void d() {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{},246));
                        // Transaction 6 sends only the token and reads nothing back except a
                        // possible remote exception, which is discarded.
                        a.transact(6, data, reply, 0);
                        reply.readException();
                    } catch (Throwable e) {
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

            }
        }
    }
