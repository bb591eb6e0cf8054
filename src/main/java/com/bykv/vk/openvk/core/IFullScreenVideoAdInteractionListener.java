/*
 * Sends six argument-free notifications from one process to another over Binder. A receiver
 * subclasses Stub and implements onVideoStart, onShow, onVideoBarClick, onClose, onVideoPause and
 * onVideoEnd, and a sender wraps the IBinder it holds with asInterface. Each Proxy method writes
 * only the interface token and transacts with its own code. onTransact checks the token, calls the
 * method tied to that code and writes an empty success reply. The codes do not follow declaration
 * order, so the numbers in the Proxy and in onTransact must be changed together.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFullScreenVideoAdInteractionListener extends IInterface {
    void onClose() throws RemoteException;

    void onShow() throws RemoteException;

    void onVideoBarClick() throws RemoteException;

    void onVideoEnd() throws RemoteException;

    void onVideoPause() throws RemoteException;

    void onVideoStart() throws RemoteException;

    public static abstract class Stub extends Binder implements IFullScreenVideoAdInteractionListener {
        public Stub() {
            // attachInterface registers this object so queryLocalInterface, and therefore
            // asInterface, returns it within the same process.
            attachInterface(this, "com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
        }

        public static IFullScreenVideoAdInteractionListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
            // A missing or non-matching local object means the binder lives elsewhere, so a Proxy
            // marshals each call.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IFullScreenVideoAdInteractionListener)) {
                return new Proxy(iBinder);
            }
            return (IFullScreenVideoAdInteractionListener) queryLocalInterface;
        }

        public static IFullScreenVideoAdInteractionListener getDefault() {
            return Proxy.sDefault;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            // Codes are 1 onVideoStart, 2 onShow, 3 onVideoBarClick, 4 onClose, 5 onVideoPause and
            // 6 onVideoEnd, each matching the number its Proxy method sends.
            if (code == 1) {
                // enforceInterface rejects a parcel whose leading token is not this descriptor
                // before any callback runs.
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onVideoStart();
                // The no-exception marker is what readException in the Proxy reads back after a
                // successful call.
                parcel2.writeNoException();
                return true;
            } else if (code == 2) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onShow();
                parcel2.writeNoException();
                return true;
            } else if (code == 3) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onVideoBarClick();
                parcel2.writeNoException();
                return true;
            } else if (code == 4) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onClose();
                parcel2.writeNoException();
                return true;
            } else if (code == 5) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onVideoPause();
                parcel2.writeNoException();
                return true;
            } else if (code == 6) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                onVideoEnd();
                parcel2.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, parcel, parcel2, flags);
            } else {
                parcel2.writeString("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                return true;
            }
        }

        private static class Proxy implements IFullScreenVideoAdInteractionListener {
            /**
             * Static, so one fallback implementation serves every Proxy of this interface when a
             * transaction is not handled remotely.
             */
            public static IFullScreenVideoAdInteractionListener sDefault;
            /**
             * Every call goes through this handle, and asBinder returns it, so passing a Proxy on
             * hands over the same remote binder.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onVideoStart() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // The reply is read when the remote handled code 1 or no fallback exists;
                    // otherwise sDefault gets the call and the reply stays unread.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onVideoStart();
                    }
                } finally {
                    // Both pooled parcels are recycled in finally, so a throw from readException
                    // or the fallback cannot leak them.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onVideoPause() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // Code 5 is the pause branch in onTransact, not this method's position among
                    // the declarations.
                    if (this.mRemote.transact(5, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onVideoPause();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onVideoEnd() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // Code 6 must stay tied to the onVideoEnd branch in onTransact.
                    if (this.mRemote.transact(6, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onVideoEnd();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onClose() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // Code 4 selects onClose on the receiving side.
                    if (this.mRemote.transact(4, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onClose();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onShow() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // Code 2 selects onShow on the receiving side, though onShow is declared
                    // second to last.
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onShow();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onVideoBarClick() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IFullScreenVideoAdInteractionListener");
                    // Code 3 selects onVideoBarClick on the receiving side.
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onVideoBarClick();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
