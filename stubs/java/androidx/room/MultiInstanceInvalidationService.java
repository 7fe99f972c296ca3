// Stand-in for androidx.room.MultiInstanceInvalidationService (Room), written from its callers: the
// service that hands out the invalidation binder, app.invalidation.InvalidationService, which keeps
// the callbacks by client id and name.
package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import app.invalidation.InvalidationCallback;
import app.invalidation.InvalidationService;

import java.util.HashMap;

public class MultiInstanceInvalidationService extends Service
{
    public int maxClientId;
    // The name each registered client id was registered under.
    public final HashMap<Integer, String> clientNames = new HashMap<Integer, String>();
    // Callbacks with their client id as cookie; a callback whose process dies is dropped.
    public final RemoteCallbackList<InvalidationCallback> callbackList = new RemoteCallbackList<InvalidationCallback>() {
        @Override
        public void onCallbackDied(final InvalidationCallback callback, final Object cookie) {
            synchronized (clientNames) {
                clientNames.remove(cookie);
            }
        }
    };

    public final InvalidationService binder = new InvalidationService() {
        /**
         * Registers the callback under the name and answers its new client id.
         */
        @Override
        public int registerCallback(final InvalidationCallback callback, final String name) {
            synchronized (clientNames) {
                final int clientId = ++maxClientId;
                // Unlike Room, which answers 0 for a null name and for a register that fails, this
                // stub registers any name and keeps the new id and name even when register returns
                // false.
                callbackList.register(callback, clientId);
                clientNames.put(clientId, name);
                return clientId;
            }
        }

        /**
         * Unregisters the callback of that client id.
         */
        @Override
        public void unregisterCallback(final InvalidationCallback callback, final int clientId) {
            synchronized (clientNames) {
                callbackList.unregister(callback);
                clientNames.remove(clientId);
            }
        }

        /**
         * Sends the table names to every other callback registered under the sender's name.
         */
        @Override
        public void broadcastInvalidation(final int clientId, final String[] tables) {
            synchronized (clientNames) {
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
    };

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }
}
