/*
 * Turns a Binder into a zze. A null binder gives null, and a same-process object that already
 * implements zze is returned as is. Any other binder is wrapped in a new zzg proxy.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class zzf extends zzb implements zze {
    public static zze o2(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (localInterface instanceof zze) {
            return (zze) localInterface;
        }
        return new zzg(binder);
    }
}
