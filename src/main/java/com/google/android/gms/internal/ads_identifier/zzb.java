package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the advertising-ID service's local object: the binder answers
 * queryLocalInterface with the object itself.
 */
public class zzb extends Binder implements IInterface {

    public zzb() {
        // Registers this object under the descriptor, so queryLocalInterface with that exact
        // string returns it within the same process.
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        // The object is its own binder.
        return this;
    }
}
