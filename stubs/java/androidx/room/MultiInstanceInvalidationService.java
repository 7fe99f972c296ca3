// Stand-in for androidx.room.MultiInstanceInvalidationService (Room), written from its callers: the
// service that hands out the invalidation binder (MultiInstanceInvalidationService$b).
package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MultiInstanceInvalidationService extends Service
{
    public final MultiInstanceInvalidationService$b binder = new MultiInstanceInvalidationService$b();

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }
}
