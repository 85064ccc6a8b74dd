package com.nd.rj.common.incrementalupdates.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The state the update service tells the clients bound to it (in this process).
 */
public interface UpdateServiceState extends IInterface {

    /** @return true while the service installs a forced update */
    boolean isForceUpdate() throws RemoteException;

    /** The service side: the binder is the state itself. */
    abstract class Stub extends Binder implements UpdateServiceState {

        /**
         * The stub is its own binder, so a client in this process gets the service object itself,
         * with no marshalling.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** @return the state behind a binder of this process; null for another kind */
        public static UpdateServiceState asInterface(IBinder binder) {
            // No proxy is made. A binder from another process yields null, so callers must check
            // for it.
            return binder instanceof UpdateServiceState ? (UpdateServiceState) binder : null;
        }
    }
}
