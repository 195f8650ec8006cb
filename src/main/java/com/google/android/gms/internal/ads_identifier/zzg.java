/*
 * Proxy bound to the IAdvertisingIdService descriptor that turns each zze call into one Binder
 * transaction through zza's o2 and K2, each call using its own transaction code.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean a4(boolean flag) throws RemoteException {
        // K2 recycles the request, and this method recycles the reply once it has been read.
        Parcel request = o2();
        zzc.a(request, true);
        Parcel reply = K2(2, request);
        boolean b = zzc.b(reply);
        reply.recycle();
        return b;
    }

    @Override
    public final boolean b() throws RemoteException {
        Parcel reply = K2(6, o2());
        boolean b = zzc.b(reply);
        reply.recycle();
        return b;
    }

    @Override
    public final String q0() throws RemoteException {
        // Reads the reply's string before recycling the reply, since the Parcel must not be read
        // after it is recycled.
        Parcel reply = K2(1, o2());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
