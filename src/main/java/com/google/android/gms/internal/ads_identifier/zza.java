/*
 * Base Binder proxy. o2 starts a request Parcel stamped with the interface descriptor, and K2
 * sends it under a transaction code and returns the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder b;
    private final String c;

    protected zza(IBinder binder, String descriptor) {
        this.b = binder;
        this.c = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.b;
    }

    /**
     * Rethrows any exception the remote side wrote. Always recycles the request, recycles the
     * reply only on a RuntimeException, and otherwise leaves the reply for the caller to recycle.
     */
    protected final Parcel K2(int i, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.b.transact(i, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel o2() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.c);
        return parcel;
    }
}
