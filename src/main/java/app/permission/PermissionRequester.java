package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs a task once its permissions are held. The host activity hands the answer to a request on
 * to onRequestPermissionsResult.
 */
public class PermissionRequester
{
    public static final int REQUEST_CODE = 125;
    // The task waiting for the answer to the last request, and the text shown if it is refused.
    public static BaseTask pendingTask;
    public static String pendingDeniedMessage;

    /**
     * Runs task.load() at once when every permission is held. Otherwise the rationale (when given)
     * is shown, the permissions are requested and the task waits for the answer.
     */
    public static void request(final Activity activity, final String[] permissions, final String rationale, final String deniedMessage, final BaseTask task) {
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (rationale != null) {
                    Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
                }
                pendingTask = task;
                pendingDeniedMessage = deniedMessage;
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        task.load();
    }

    /**
     * The answer to a request. The waiting task runs only when every permission was granted; an
     * empty answer means the request was cancelled.
     */
    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, final int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingTask == null) {
            return;
        }
        final BaseTask task = pendingTask;
        pendingTask = null;
        boolean granted = grantResults.length > 0;
        for (final int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            task.load();
        }
        else if (pendingDeniedMessage != null) {
            Toast.makeText(activity, pendingDeniedMessage, Toast.LENGTH_LONG).show();
        }
    }
}
