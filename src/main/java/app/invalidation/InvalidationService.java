package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

/**
 * Binder stub for the Room invalidation service. attachInterface lets callers in the same process
 * get this object directly.
 */
public abstract class InvalidationService extends Binder implements IInterface
{
    public InvalidationService() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Dispatches on the transaction code, and every handled code checks the interface token first.
     * Codes 1 and 2 write a reply, while code 3 writes none.
     */
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    // 1598968902 is Binder's INTERFACE_TRANSACTION, answered with the descriptor
                    // string.
                    if (n != 1598968902) {
                        return super.onTransact(n, parcel, parcel2, n2);
                    }
                    parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }else {
                    // Reads an int and then a string array, in the order the caller wrote them.
                    parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    ((MultiInstanceInvalidationService$b) this).V(parcel.readInt(), parcel.createStringArray());
                    return true;
                }
            }else {
                // Reads a callback binder and then an int, in the order the caller wrote them.
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                ((MultiInstanceInvalidationService$b) this).B0(InvalidationCallback.InvalidationCallbackStub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
        }else {
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            // Reads a callback binder and then a string. The int result goes into the reply after
            // the no-exception marker.
            final InvalidationCallback inv = InvalidationCallback.InvalidationCallbackStub.asInterface(parcel.readStrongBinder());
            final String s = parcel.readString();
            int value = ((MultiInstanceInvalidationService$b) this).x0(inv, s);
            parcel2.writeNoException();
            parcel2.writeInt(value);
            return true;
        }
    }
}
