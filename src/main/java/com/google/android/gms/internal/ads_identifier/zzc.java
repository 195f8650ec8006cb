package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Writes and reads a flag in a parcel as an int, 1 for true and 0 for false.
 */
public final class zzc {

    public static void a(Parcel parcel, boolean flag) {
        parcel.writeInt(flag ? 1 : 0);
    }

    /**
     * Any non-zero int reads as true, not only the 1 written by a.
     */
    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
