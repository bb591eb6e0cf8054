/*
 * Defines a cross-process contract of eleven operations and the Binder plumbing that carries them.
 * A caller turns an IBinder into a ListenerManager through ListenerManagerStub.asInterface. In the
 * same process it gets the stub object itself; otherwise it gets a ListenerManagerProxy that
 * writes the interface token and arguments into a Parcel and sends them under a fixed transaction
 * code. On the receiving side, ListenerManagerStub.onTransact checks the token, reads the
 * arguments back in the same order and calls the abstract method a subclass implements. The static
 * sDefaultImpl field, shared by all proxies, is the fallback target when a transaction is not
 * handled.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException because a proxy call crosses the binder. The stub gives
 * each method a transaction code from 1 to 11, and both halves must agree on it.
 */
public interface ListenerManager extends IInterface {
    /**
     * Transaction code 1. The listener is sent as its binder; a null listener travels as a null
     * binder, which the receiver turns back into null.
     */
    void registerRewardListener(String appId, RewardAdInteractionListener listener) throws RemoteException;
    /**
     * Transaction code 2. verify goes out as an int, 1 or 0, and all seven values are written and
     * read in parameter order.
     */
    void reportRewardResult(String appId, String creativeId, boolean verify, int rAmount, String rName, int code, String msg) throws RemoteException;
    /**
     * Transaction code 3, laid out as a string followed by a binder.
     */
    void registerAdListener(String appId, IFullScreenVideoAdInteractionListener listener) throws RemoteException;
    /**
     * Transaction code 4: two strings, key first.
     */
    void putString(String key, String str) throws RemoteException;
    /**
     * Transaction codes 5 and 6, for this method and unregisterEventListener, carry the same
     * layout of a string then a binder, so only the code tells them apart.
     */
    void registerEventListener(String appId, IEventListener listener) throws RemoteException;
    void unregisterEventListener(String appId, IEventListener listener) throws RemoteException;
    /**
     * Transaction code 7, the only operation that carries long values.
     */
    void reportEvent(String appId, String tag, long adId, long cId, String label, String rawObject) throws RemoteException;
    /**
     * Transaction code 11, although it is declared eighth: codes are bound to operations, not to
     * their order here.
     */
    void removeString(String key, String str) throws RemoteException;
    /**
     * Transaction code 8, laid out as a string followed by a binder.
     */
    void registerCallback(String appId, ICommonDialogListener listener) throws RemoteException;
    /**
     * Transaction code 9: a string followed by an int.
     */
    void putInt(String key, int value) throws RemoteException;
    /**
     * Transaction code 10, carrying an ICommonPermissionListener binder after the string.
     */
    void registerPlayerListener(String appId, ICommonPermissionListener listener) throws RemoteException;

    /**
     * Base class for the receiving side. A subclass supplies the eleven methods, and incoming
     * transactions reach them through onTransact.
     */
    abstract class ListenerManagerStub extends Binder implements ListenerManager {
        /**
         * Returns the proxies' shared static fallback. While it is null, a proxy whose transact
         * returns false skips delegation and goes on to read the reply.
         */
        public static ListenerManager getDefaultImpl() {
            return ListenerManagerProxy.sDefaultImpl;
        }

        /**
         * attachInterface ties the descriptor to this object. That is what lets asInterface in the
         * same process find it through queryLocalInterface and skip parceling.
         */
        public ListenerManagerStub() {
            attachInterface(this, "com.bykv.vk.openvk.core.IListenerManager");
        }

        /**
         * Null yields null. If the binder lives in this process and its local interface is a
         * ListenerManager, that object is returned and calls become plain method calls. Any other
         * binder, such as one from another process, is wrapped in a new ListenerManagerProxy on
         * each call.
         */
        public static ListenerManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.IListenerManager");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ListenerManager)) {
                return new ListenerManagerProxy(iBinder);
            }
            return (ListenerManager) queryLocalInterface;
        }

        /**
         * The stub is itself the binder, so handing it to another process exposes this object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code. INTERFACE_TRANSACTION is answered with the descriptor. Codes 1 to 11
         * each check the token, read the arguments, call one method and write a success header.
         * Anything else goes to Binder's own handling. For example, code 9 reads a string and then
         * an int, and calls putInt with them.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface reads the token the proxy wrote first and throws
                        // SecurityException if it is not this descriptor. A parcel meant for
                        // another interface is therefore rejected before any argument is read.
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        // readStrongBinder yields null when the proxy sent a null listener, and
                        // asInterface then returns null, so the implementation must accept a null
                        // listener.
                        registerRewardListener(parcel.readString(), RewardAdInteractionListener.RewardAdInteractionListenerStub.asInterface(parcel.readStrongBinder()));
                        // Writes the success header that the proxy's readException consumes. It
                        // comes after the call, so it is written only if the method returns
                        // normally.
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        // Java evaluates arguments left to right, which keeps the reads in wire
                        // order: string, string, int as boolean (any nonzero value is true), int,
                        // string, int, string. Reordering the parameters here or in the proxy
                        // would shift every later field.
                        reportRewardResult(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        registerAdListener(parcel.readString(), IFullScreenVideoAdInteractionListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        putString(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        registerEventListener(parcel.readString(), IEventListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        unregisterEventListener(parcel.readString(), IEventListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        // Two strings, two longs, two strings, matching the write order in the
                        // proxy's reportEvent.
                        reportEvent(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        registerCallback(parcel.readString(), ICommonDialogListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        putInt(parcel.readString(), parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        registerPlayerListener(parcel.readString(), ICommonPermissionListener.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface("com.bykv.vk.openvk.core.IListenerManager");
                        removeString(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Binder's handling returns false for codes it does not recognise, and
                        // that false result is what sends a proxy to its default implementation.
                        return super.onTransact(code, parcel, parcel2, flags);
                }
            } else {
                // The descriptor query gets the descriptor string alone, with no exception header
                // before it.
                parcel2.writeString("com.bykv.vk.openvk.core.IListenerManager");
                return true;
            }
        }

        private static class ListenerManagerProxy implements ListenerManager {
            /**
             * Public and static, so one value serves every proxy in the process and any code can
             * replace it.
             */
            public static ListenerManager sDefaultImpl;
            /**
             * The binder every call is sent to; it is not reassigned after construction.
             */
            private IBinder remote;

            ListenerManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public void registerRewardListener(String appId, RewardAdInteractionListener listener) throws RemoteException {
                // Stays null when no listener is given, so writeStrongBinder sends a null binder.
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must be written before any argument, since enforceInterface in
                    // onTransact reads it first.
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation is set, is the call repeated
                    // locally with the original arguments, and the reply is not read.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().registerRewardListener(appId, listener);
                        return;
                    }
                    // readException rethrows an exception the remote side recorded in the reply;
                    // on success it just consumes the header.
                    obtain2.readException();
                } finally {
                    // Runs on every path, including the early return after delegation and a thrown
                    // RemoteException, so the pooled parcels are always returned.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void reportRewardResult(String appId, String creativeId, boolean verify, int rAmount, String rName, int code, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    obtain.writeString(creativeId);
                    // The boolean becomes 1 or 0 so that case 2 can rebuild it with readInt() !=
                    // 0.
                    obtain.writeInt(verify ? 1 : 0);
                    obtain.writeInt(rAmount);
                    obtain.writeString(rName);
                    obtain.writeInt(code);
                    obtain.writeString(msg);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().reportRewardResult(appId, creativeId, verify, rAmount, rName, code, msg);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void registerAdListener(String appId, IFullScreenVideoAdInteractionListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.remote.transact(3, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().registerAdListener(appId, listener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void putString(String key, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(key);
                    obtain.writeString(str);
                    if (!this.remote.transact(4, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().putString(key, str);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void registerEventListener(String appId, IEventListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.remote.transact(5, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().registerEventListener(appId, listener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void unregisterEventListener(String appId, IEventListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.remote.transact(6, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().unregisterEventListener(appId, listener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void reportEvent(String appId, String tag, long adId, long cId, String label, String rawObject) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    obtain.writeString(tag);
                    // adId and cId go out as 64-bit values, matching the two readLong calls in case 7.
                    obtain.writeLong(adId);
                    obtain.writeLong(cId);
                    obtain.writeString(label);
                    obtain.writeString(rawObject);
                    if (!this.remote.transact(7, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().reportEvent(appId, tag, adId, cId, label, rawObject);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns the wrapped binder, so passing this proxy to another call sends the original
             * remote object rather than a new one.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public void registerCallback(String appId, ICommonDialogListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.remote.transact(8, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().registerCallback(appId, listener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void putInt(String key, int value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(key);
                    obtain.writeInt(value);
                    if (!this.remote.transact(9, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().putInt(key, value);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void registerPlayerListener(String appId, ICommonPermissionListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(appId);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    if (!this.remote.transact(10, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().registerPlayerListener(appId, listener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Uses code 11, the last case in the stub's switch, with the same two-string layout
             * that putString sends under code 4.
             */
            public void removeString(String key, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IListenerManager");
                    obtain.writeString(key);
                    obtain.writeString(str);
                    if (!this.remote.transact(11, obtain, obtain2, 0) && ListenerManagerStub.getDefaultImpl() != null) {
                        ListenerManagerStub.getDefaultImpl().removeString(key, str);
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
