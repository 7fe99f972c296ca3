/*
 * Drives Room's MultiInstanceInvalidationService through raw Binder transactions, as a database in
 * another process would. call builds each parcel by hand for code 1 (register a callback under a
 * name, which replies with an id), code 2 (unregister by callback and id) and code 3 (one-way
 * broadcast of table names from an id). Callback collects whatever onInvalidated receives, so the
 * tests can see which clients were told.
 */
package app.invalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import androidx.room.MultiInstanceInvalidationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvalidationServiceTest {
    /**
     * Must match the token the service's stub checks, and it is what the binder answers to
     * INTERFACE_TRANSACTION.
     */
    static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationService";

    // A client's callback: it records the table names it is sent.
    static class Callback extends InvalidationCallback.InvalidationCallbackStub {
        final List<String> tables = new ArrayList<>();

        /**
         * Returning itself lets the callback be written into a parcel as its own binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onInvalidated(String[] tableNames) {
            tables.addAll(Arrays.asList(tableNames));
        }
    }

    final IBinder service = Robolectric.buildService(MultiInstanceInvalidationService.class).create().get().onBind(new Intent());

    /**
     * The write order must match the service's read order with the token first, e.g. register
     * writes token, callback, name; unregister writes token, callback, id; broadcast writes token,
     * id, tables.
     */
    Parcel call(int code, Callback callback, String name, int id, String[] tables) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (callback != null) data.writeStrongBinder(callback);
        if (code == 1) data.writeString(name); else data.writeInt(id);
        if (code == 3) data.writeStringArray(tables);
        // The broadcast is one-way, so the service writes no reply and only the other codes have a
        // reply to check.
        service.transact(code, data, reply, code == 3 ? IBinder.FLAG_ONEWAY : 0);
        data.recycle();
        // readException rethrows any exception the service wrote and leaves the reply positioned
        // at the result, which register reads as an int.
        if (code != 3) reply.readException();
        return reply;
    }

    int register(Callback callback, String name) throws Exception {
        return call(1, callback, name, 0, null).readInt();
    }

    @Test
    public void tablesReachOnlyTheOtherCallbacksOfTheSenderName() throws Exception {
        // Two callbacks share the sender's name and one has another name, so filtering by name and
        // by sender are both visible.
        Callback sender = new Callback(), sameName = new Callback(), otherName = new Callback();
        int senderId = register(sender, "app.db");
        // Ids rise by one per registration whatever the name, e.g. 1, 2, 3 when the first id is 1.
        assertEquals(senderId + 1, register(sameName, "app.db"));
        assertEquals(senderId + 2, register(otherName, "other.db"));

        // Only the other app.db client should receive both names, in the order sent.
        call(3, null, null, senderId, new String[]{"downloads", "videos"});

        assertEquals(Arrays.asList("downloads", "videos"), sameName.tables);
        assertTrue(sender.tables.isEmpty());
        assertTrue(otherName.tables.isEmpty());

        // INTERFACE_TRANSACTION with an empty parcel makes the binder reply with its descriptor
        // string.
        Parcel reply = Parcel.obtain();
        service.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        assertEquals(DESCRIPTOR, reply.readString());
    }

    @Test
    public void unregisteredCallbackReceivesNothing() throws Exception {
        Callback sender = new Callback(), gone = new Callback();
        int senderId = register(sender, "app.db");
        // The register call, as an argument, runs first, and its id is then used to unregister the
        // same callback.
        call(2, gone, null, register(gone, "app.db"), null);

        call(3, null, null, senderId, new String[]{"downloads"});

        assertTrue(gone.tables.isEmpty());
    }

    @Test
    public void callbackInAnotherProcessTakesTablesThroughTransactionOne() throws Exception {
        Callback callback = new Callback();

        // The proxy wraps the callback as a remote caller would see it; tables arriving in the
        // list show that the proxy's transaction reaches the stub's onInvalidated.
        new InvalidationCallback.InvalidationCallbackStub.InvalidationCallbackProxy(callback).onInvalidated(new String[]{"downloads"});

        assertEquals(Arrays.asList("downloads"), callback.tables);
    }
}
