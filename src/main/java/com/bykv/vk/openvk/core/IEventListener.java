/*
 * Binder plumbing for a cross-process listener, with the descriptor string as the key both sides
 * must share. Stub is the object a process publishes. asInterface turns a received IBinder back
 * into an IEventListener. Proxy wraps a binder that lives in another process.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Event listener that ListenerManager registers and unregisters across processes. It declares no
 * calls of its own, so the stub answers only the interface query.
 */
public interface IEventListener extends IInterface {

    public static abstract class Stub extends Binder implements IEventListener {
        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface in the same
            // process return the Stub itself rather than a Proxy.
            attachInterface(this, "com.bykv.vk.openvk.core.IEventListener");
        }

        public static IEventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.IEventListener");
            // A binder with no matching local interface belongs to another process, so it is
            // wrapped in a Proxy; a local one is cast and used directly.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEventListener)) {
                return new Proxy(iBinder);
            }
            return (IEventListener) queryLocalInterface;
        }

        public static IEventListener getDefault() {
            return Proxy.sDefault;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            // For the interface query the reply holds just the descriptor; every other code falls
            // through to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, parcel, parcel2, flags);
            }
            parcel2.writeString("com.bykv.vk.openvk.core.IEventListener");
            return true;
        }

        private static class Proxy implements IEventListener {
            public static IEventListener sDefault;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // A Proxy hands out the remote binder it wraps, so passing it on to another
                // process still reaches the original object.
                return this.mRemote;
            }
        }
    }
}
