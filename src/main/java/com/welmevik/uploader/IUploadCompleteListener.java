/*
 * Defines a callback, onUploadComplete, that can be called across processes through Android
 * Binder. Stub is extended by the receiving side and turns each incoming transaction back into a
 * method call. Proxy, which asInterface returns for a binder from another process, packs the
 * UploadInfo into a Parcel, sends it and waits for the reply. Both sides must agree on DESCRIPTOR
 * and the transaction code.
 */
package com.welmevik.uploader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUploadCompleteListener extends IInterface {

    void onUploadComplete(UploadInfo info) throws RemoteException;

    static abstract class Stub extends Binder implements IUploadCompleteListener {

        private static final String DESCRIPTOR = "com.welmevik.uploader.IUploadCompleteListener";

        public static IUploadCompleteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // queryLocalInterface finds the Stub only when the binder lives in this process, so a
            // caller in the same process gets the object directly and skips parceling.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IUploadCompleteListener)) {
                return new Proxy(obj);
            } else {
                return (IUploadCompleteListener) iInterface;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Stub and Proxy both use this code, so it has to stay the same on both sides.
         */
        static final int TRANSACTION_onUploadComplete = FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUploadComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    UploadInfo uploadInfo;
                    // A leading int says whether an UploadInfo follows: 1 means present and 0
                    // means null, matching what Proxy writes.
                    if (data.readInt() != 0) {
                        uploadInfo = UploadInfo.CREATOR.createFromParcel(data);
                    } else {
                        uploadInfo = null;
                    }
                    this.onUploadComplete(uploadInfo);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles system transactions or returns
            // false.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IUploadCompleteListener {
            public static IUploadCompleteListener sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUploadComplete(UploadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onUploadComplete, data, reply, 0);
                    // transact returns false when the remote side did not handle the code, and
                    // only then is the registered default called locally with the same info.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onUploadComplete(info);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled in finally even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IUploadCompleteListener impl) {
            // The default can be set once, and later calls or a null impl leave it unchanged and
            // return false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUploadCompleteListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }

    /**
     * A no-op listener with no binder behind it.
     */
    class Default implements IUploadCompleteListener {

        @Override
        public void onUploadComplete(UploadInfo info) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
