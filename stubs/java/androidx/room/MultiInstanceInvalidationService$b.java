// Stand-in for Room's nested binder class MultiInstanceInvalidationService$b, written from its
// caller app.invalidation.InvalidationService, which casts itself to it. A source class nested in
// MultiInstanceInvalidationService could not be imported under this binary name, so it is a
// top-level class of the same name.
package androidx.room;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import app.invalidation.InvalidationCallback;
import app.invalidation.InvalidationService;

import java.util.HashMap;

public class MultiInstanceInvalidationService$b extends InvalidationService
{
    public int maxClientId;
    // The name each registered client id was registered under.
    public final HashMap<Integer, String> clientNames = new HashMap<Integer, String>();
    // Callbacks with their client id as cookie; a callback whose process dies is dropped.
    public final RemoteCallbackList<InvalidationCallback> callbackList = new RemoteCallbackList<InvalidationCallback>() {
        @Override
        public void onCallbackDied(final InvalidationCallback callback, final Object cookie) {
            synchronized (MultiInstanceInvalidationService$b.this) {
                clientNames.remove(cookie);
            }
        }
    };

    /**
     * Registers the callback under the name and answers its new client id.
     */
    public synchronized int x0(final InvalidationCallback callback, final String name) {
        final int clientId = ++maxClientId;
        callbackList.register(callback, clientId);
        clientNames.put(clientId, name);
        return clientId;
    }

    /**
     * Unregisters the callback of that client id.
     */
    public synchronized void B0(final InvalidationCallback callback, final int clientId) {
        callbackList.unregister(callback);
        clientNames.remove(clientId);
    }

    /**
     * Sends the table names to every other callback registered under the sender's name.
     */
    public synchronized void V(final int clientId, final String[] tables) {
        final String name = clientNames.get(clientId);
        final int count = callbackList.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                final Integer targetId = (Integer) callbackList.getBroadcastCookie(i);
                if (targetId != clientId && name != null && name.equals(clientNames.get(targetId))) {
                    try {
                        callbackList.getBroadcastItem(i).onInvalidated(tables);
                    }
                    catch (RemoteException e) {
                        Log.w("ROOM", "Error invoking a remote callback", e);
                    }
                }
            }
        }
        finally {
            callbackList.finishBroadcast();
        }
    }
}
