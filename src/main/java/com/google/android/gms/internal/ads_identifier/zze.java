/*
 * Declares three remote calls that zzg sends over a Binder, each able to throw RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean a4(boolean flag) throws RemoteException;

    boolean b() throws RemoteException;

    String q0() throws RemoteException;
}
