/*
 * Plain Java form of the AIDL interface
 *
 *   package com.step.counter.aidl;
 *   interface IStepService {
 *       int getStepCount();
 *   }
 *
 * as the aidl tool generates it.
 */
package com.step.counter.aidl;

/**
 * Defines a Binder interface with one call that returns a step count as an int. Stub is the
 * service side: its constructor registers it under DESCRIPTOR, and onTransact answers
 * TRANSACTION_getStepCount by calling the subclass's getStepCount. asInterface gives clients
 * either the Stub itself when it lives in the same process, or a Proxy that writes the call into a
 * Parcel and sends it through transact. The descriptor string and transaction code must match on
 * both sides.
 */
public interface IStepService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.step.counter.aidl.IStepService {
        private static final java.lang.String DESCRIPTOR = "com.step.counter.aidl.IStepService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return this object, which
            // asInterface uses to detect a same-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.step.counter.aidl.IStepService interface,
         * generating a proxy if needed.
         */
        public static com.step.counter.aidl.IStepService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process caller gets the implementation directly, so calls skip Parcel
            // marshalling entirely.
            if (((iin != null) && (iin instanceof com.step.counter.aidl.IStepService))) {
                return ((com.step.counter.aidl.IStepService) iin);
            }
            return new com.step.counter.aidl.IStepService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Replies to the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getStepCount: {
                    // Checks the token the Proxy wrote with writeInterfaceToken and throws
                    // SecurityException if it differs.
                    data.enforceInterface(descriptor);
                    int _result = this.getStepCount();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.step.counter.aidl.IStepService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getStepCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStepCount, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise the
                    // int result follows.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Parcels come from a pool, so both are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * First code of the user range; onTransact and Proxy must both use this same value.
         */
        static final int TRANSACTION_getStepCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public int getStepCount() throws android.os.RemoteException;
}
