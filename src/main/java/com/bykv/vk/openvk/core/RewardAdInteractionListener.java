/*
 * Declares eight reward-ad callbacks and the Binder stub and proxy that carry them across
 * processes. Whoever implements RewardAdInteractionListenerStub receives the events. A holder of
 * its binder calls RewardAdInteractionListenerStub.asInterface and gets either that object
 * directly or a proxy whose methods each send one transaction. Codes are fixed per callback and do
 * not follow declaration order: onVideoPlay is 1, onShow 2, onVideoBarClick 3, onClose 4,
 * onVideoPause 5, onVideoResume 6, onRdVerify 7 and onVideoFinish 8. Only onRdVerify carries
 * arguments; the other seven send just the interface token.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ListenerManager.registerRewardListener takes this interface as a binder, so instances can be
 * registered with another process.
 */
public interface RewardAdInteractionListener extends IInterface {
    public void onVideoPlay() throws RemoteException;
    public void onVideoPause() throws RemoteException;

    public void onVideoResume() throws RemoteException;

    public void onVideoFinish() throws RemoteException;

    public void onClose() throws RemoteException;

    /**
     * verify crosses the binder as an int, 1 for true and 0 for false. The fields are written in
     * declaration order.
     */
    public void onRdVerify(boolean verify, int rAmount, String rName, int code, String msg) throws RemoteException;

    public void onShow() throws RemoteException;

    public void onVideoBarClick() throws RemoteException;

    /**
     * Receiving side: subclasses implement the callbacks, and incoming transactions arrive through
     * onTransact.
     */
    abstract class RewardAdInteractionListenerStub extends Binder implements RewardAdInteractionListener {
        /**
         * Same choice as ListenerManagerStub.asInterface. Null gives null, a local
         * RewardAdInteractionListener found under this descriptor is returned as is, and anything
         * else is wrapped in a new proxy.
         */
        public static RewardAdInteractionListener asInterface(IBinder iBinder) {
            if(iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                return (iInterface != null && iInterface instanceof RewardAdInteractionListener?(RewardAdInteractionListener)iInterface: new RewardAdInteractionListenerProxy(iBinder));
            }
        }

        /**
         * Returns the proxies' shared static fallback, which is used only when a transact call
         * returns false.
         */
        public static RewardAdInteractionListener getDefaultImpl() {
            return RewardAdInteractionListenerProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering the descriptor here lets same-process asInterface calls find this object
         * instead of building a proxy.
         */
        public RewardAdInteractionListenerStub() {
            this.attachInterface(this, "com.bykv.vk.openvk.core.IRewardAdInteractionListener");
        }

        /**
         * Unlike ListenerManagerStub, each handled case breaks to one shared writeNoException
         * after the switch. The default branch returns before it, so unhandled codes get no
         * success header. For example, code 4 checks the token, calls onClose and then writes the
         * header.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel parcel1, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException on a token mismatch, so the
                        // callback is not invoked for a parcel meant for another interface.
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onVideoPlay();
                        break;
                    case 2:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onShow();
                        break;
                    case 3:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onVideoBarClick();
                        break;
                    case 4:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onClose();
                        break;
                    case 5:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onVideoPause();
                        break;
                    case 6:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onVideoResume();
                        break;
                    case 7:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        // Reads follow the proxy's write order: an int turned into verify (nonzero
                        // is true), then rAmount, rName, code and msg. Left-to-right argument
                        // evaluation keeps this order.
                        onRdVerify(parcel.readInt() != 0, parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString());
                        break;
                    case 8:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                        onVideoFinish();
                        break;
                    default:
                        return super.onTransact(code, parcel, parcel1, flags);
                }

                // Reached only after the callback has returned, so an exception thrown inside the
                // callback skips this header.
                parcel1.writeNoException();
                return true;
            } else {
                // Answers the descriptor query with the descriptor string alone.
                parcel1.writeString("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                return true;
            }
        }

        /**
         * Sends each callback to the remote binder. Every method obtains two parcels, writes the
         * token and sends a blocking transaction with flags 0. It falls back to the default
         * implementation if transact returns false, otherwise reads the reply header, and recycles
         * both parcels in finally.
         */
        private static class RewardAdInteractionListenerProxy implements RewardAdInteractionListener {
            /**
             * Public and static: one fallback shared by every proxy in the process, replaceable by
             * any code.
             */
            public static RewardAdInteractionListener sDefaultImpl;
            private IBinder remote;

            RewardAdInteractionListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, so handing this proxy back to
             * ListenerManager.registerRewardListener forwards the original object.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onVideoPlay() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    // Code 1 must match case 1 in onTransact. Because the seven argument-free
                    // cases read nothing but the token, sending a different number would fire
                    // another callback without any error.
                    if (!remote.transact(1, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onVideoPlay();
                        return;
                    }
                    // Rethrows an exception the receiving side put in the reply.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onVideoPause() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    // onVideoPause uses code 5, although it is declared second.
                    if (!remote.transact(5, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onVideoPause();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }


            public void onVideoResume() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    if (!remote.transact(6, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onVideoResume();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onVideoFinish() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    if (!remote.transact(8, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onVideoFinish();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onClose() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    if (!remote.transact(4, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onClose();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onRdVerify(boolean verify, int rAmount, String rName, int code, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    obtain.writeInt(verify ? 1 : 0);
                    obtain.writeInt(rAmount);
                    obtain.writeString(rName);
                    obtain.writeInt(code);
                    obtain.writeString(msg);
                    // Code 7 is the only transaction whose receiver reads past the token, so any
                    // change to the field order here has to be made in onTransact too.
                    if (!remote.transact(7, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onRdVerify(verify, rAmount, rName, code, msg);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onShow() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    if (!remote.transact(2, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onShow();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onVideoBarClick() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IRewardAdInteractionListener");
                    // Code 3, matching the case that calls onVideoBarClick.
                    if (!remote.transact(3, obtain, obtain2, 0) && RewardAdInteractionListenerStub.getDefaultImpl() != null) {
                        RewardAdInteractionListenerStub.getDefaultImpl().onVideoBarClick();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
