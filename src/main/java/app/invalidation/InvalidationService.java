/*
 * Server-side Binder skeleton for a service that holds invalidation callbacks and spreads
 * table-change notices among clients. onTransact decodes code 1 as register, 2 as unregister and 3
 * as broadcast, then calls the matching abstract method that a subclass supplies. Register hands
 * back an int client id, which callers later pass to unregister and broadcast. Each incoming
 * parcel must carry the descriptor token first, then the arguments in the order they are read
 * here.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InvalidationService extends Binder implements IInterface
{
    public InvalidationService() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Returns the id assigned to this callback; onTransact writes it to the reply after the
     * no-exception header.
     */
    public abstract int registerCallback(InvalidationCallback callback, String name) throws RemoteException;

    public abstract void unregisterCallback(InvalidationCallback callback, int clientId) throws RemoteException;

    /**
     * Receives the int read first from the parcel, then the table-name array.
     */
    public abstract void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // INTERFACE_TRANSACTION is answered with the descriptor so a client can ask
                    // which interface this binder speaks.
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }else {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // Code 3 writes nothing to the reply, not even the exception header.
                    broadcastInvalidation(data.readInt(), data.createStringArray());
                    return true;
                }
            }else {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // The binder is read before the int because arguments are unmarshalled in the
                // order the caller wrote them.
                unregisterCallback(InvalidationCallback.InvalidationCallbackStub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            }
        }else {
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            final InvalidationCallback callback = InvalidationCallback.InvalidationCallbackStub.asInterface(data.readStrongBinder());
            final String name = data.readString();
            int clientId = registerCallback(callback, name);
            // The exception header has to precede the id, since the client reads that header
            // before any result.
            reply.writeNoException();
            reply.writeInt(clientId);
            return true;
        }
    }
}
