/*
 * Defines a Binder IPC contract with one one-way call that hands an array of table names to a
 * listener. The stub side receives transaction 1, checks the interface token and dispatches to
 * onInvalidated. The proxy side writes the same token and array and sends transaction 1 without
 * waiting for a reply. asInterface picks between the two: a binder living in this process yields
 * the local object, and any other binder is wrapped in a proxy. Both sides must use the identical
 * descriptor string, or enforceInterface rejects the parcel.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface
{
	void onInvalidated(String[] tableNames) throws RemoteException;

	abstract class InvalidationCallbackStub extends Binder implements InvalidationCallback
	{
		public InvalidationCallbackStub() {
			// Registers this object under the descriptor so queryLocalInterface in asInterface can
			// hand it straight back to callers in the same process, skipping parceling.
			this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
		}

		/**
		 * Transaction 1 (one-way) carries the table names to onInvalidated; other codes, such as
		 * INTERFACE_TRANSACTION, go to Binder.
		 */
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			if (code != 1) {
				return super.onTransact(code, data, reply, flags);
			}
			// The token is the first thing the proxy writes, so it must be read before
			// createStringArray for the array read to start at the right position.
			data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
			this.onInvalidated(data.createStringArray());
			return true;
		}

		public static InvalidationCallback asInterface(final IBinder b) {
			if (b == null) {
				// A null binder gives a null callback rather than a proxy around nothing.
				return null;
			}
			final IInterface queryLocalInterface = b.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
			if (queryLocalInterface != null && queryLocalInterface instanceof InvalidationCallback) {
				return (InvalidationCallback)queryLocalInterface;
			}
			// Binders from another process get a proxy that turns each call into a parceled
			// transaction.
			return new InvalidationCallbackProxy(b);
		}

		public static class InvalidationCallbackProxy implements InvalidationCallback
		{
			public IBinder remote;

			public InvalidationCallbackProxy(final IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}
			
			@Override
			public void onInvalidated(final String[] array) throws RemoteException {
				final Parcel obtain = Parcel.obtain();
				try {
					obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
					obtain.writeStringArray(array);
					// With FLAG_ONEWAY the call returns without waiting for the receiver, which is
					// why the reply parcel is null.
					this.remote.transact(1, obtain, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					obtain.recycle();
				}
			}
		}
	}
}
