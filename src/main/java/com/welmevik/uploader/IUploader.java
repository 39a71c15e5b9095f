/*
 * Defines the Binder contract of the upload service: a client queues an upload with add, polls it
 * by id with checkStatus, drops it with remove and sets a size limit with setMaxFileSize. Stub,
 * extended by the service, decodes each transaction, calls the matching method and writes any
 * UploadInfo result after a presence flag. Proxy, handed to clients in other processes by
 * asInterface, writes the arguments in a fixed order and reads the reply. The order and types of
 * writes in Proxy must mirror the reads in onTransact, and the transaction codes must match on
 * both sides.
 */
package com.welmevik.uploader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUploader extends IInterface {

    /**
     * The result comes back as an UploadInfo or null, and the listener is sent as a binder so the
     * service can call it from its own process.
     */
    UploadInfo add(long to, String from, String uploader, String encrypted, byte[] hash,
            String tokenId, byte[] secret, IUploadCompleteListener listener) throws RemoteException;

    UploadInfo checkStatus(long id) throws RemoteException;

    void remove(long id) throws RemoteException;
    
    void setMaxFileSize(long maxFileSize) throws RemoteException;

    static abstract class Stub extends Binder implements IUploader {

        private static final String DESCRIPTOR = "com.welmevik.uploader.IUploader";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, one per method, and changing one
         * requires Stub and Proxy to change together.
         */
        static final int TRANSACTION_add = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_checkStatus = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_remove = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setMaxFileSize = FIRST_CALL_TRANSACTION + 3;

        public static IUploader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // A binder owned by this process resolves to the Stub itself, so local calls skip
            // parceling, and anything else is wrapped in a Proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IUploader)) {
                return new Proxy(obj);
            } else {
                return (IUploader) iInterface;
            }
        }
        
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query that Binder uses to check which interface the
                // object implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_add: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read as a long, three strings, a byte array, a string, a byte
                    // array and then a binder, exactly the order Proxy.add writes them, and the
                    // binder becomes a listener or null if none was sent.
                    UploadInfo uploadInfo = this.add(data.readLong(), data.readString(), data.readString(),
                            data.readString(), data.createByteArray(), data.readString(), data.createByteArray(),
                            IUploadCompleteListener.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException must come before the result so that the caller's
                    // readException finds the status first.
                    reply.writeNoException();
                    if (uploadInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                        // value.
                        uploadInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null result is sent as a single 0 int, which Proxy turns back into null.
                    UploadInfo uploadInfo = this.checkStatus(data.readLong());
                    reply.writeNoException();
                    if (uploadInfo != null) {
                        reply.writeInt(1);
                        uploadInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_remove: {
                    data.enforceInterface(DESCRIPTOR);
                    // remove and setMaxFileSize return nothing, so their reply holds only the
                    // no-exception marker.
                    this.remove(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMaxFileSize: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setMaxFileSize(data.readLong());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static boolean setDefaultImpl(IUploader impl) {
            // Only the first non-null default is kept, and Proxy falls back on it when a
            // transaction is not handled.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUploader getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IUploader {
            public static IUploader sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public UploadInfo add(long to, String from, String uploader, String encrypted, byte[] hash, String tokenId, byte[] secret, IUploadCompleteListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(to);
                    data.writeString(from);
                    data.writeString(uploader);
                    data.writeString(encrypted);
                    data.writeByteArray(hash);
                    data.writeString(tokenId);
                    data.writeByteArray(secret);
                    // A null listener is sent as a null binder, which Stub decodes back to null
                    // through asInterface.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_add, data, reply, 0);
                    // False from transact means the remote side did not handle the code, and with
                    // a default registered the same call runs on it locally.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().add(to, from, uploader, encrypted, hash, tokenId, secret, listener);
                    }
                    // Throws here if the service side reported an exception, before any result is
                    // read.
                    reply.readException();
                    // Reads the presence flag written by Stub, where 0 means the service returned
                    // null.
                    if (reply.readInt() != 0) {
                        return UploadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        return null;
                    }
                } finally {
                    // Pooled parcels are recycled in finally so that a thrown RemoteException does
                    // not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public UploadInfo checkStatus(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The id is the only argument, and the reply is decoded the same way as in
                    // add.
                    data.writeLong(id);
                    boolean _status = mRemote.transact(TRANSACTION_checkStatus, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().checkStatus(id);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return UploadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        return null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void remove(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    boolean _status = mRemote.transact(TRANSACTION_remove, data, reply, 0);
                    // As in the other methods, the default runs only when transact reports the
                    // code unhandled.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().remove(id);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMaxFileSize(long maxFileSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(maxFileSize);
                    // The limit is sent as a plain long with no range check on this side.
                    boolean _status = mRemote.transact(TRANSACTION_setMaxFileSize, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMaxFileSize(maxFileSize);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Inert implementation: add and checkStatus return null, the other methods do nothing, and it
     * has no binder.
     */
    class Default implements IUploader {

        @Override
        public UploadInfo add(long to, String from, String uploader, String encrypted, byte[] hash, String tokenId, byte[] secret, IUploadCompleteListener listener) throws RemoteException {
            return null;
        }

        @Override
        public UploadInfo checkStatus(long id) throws RemoteException {
            return null;
        }

        @Override
        public void remove(long id) throws RemoteException {
        }

        @Override
        public void setMaxFileSize(long maxFileSize) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

}
