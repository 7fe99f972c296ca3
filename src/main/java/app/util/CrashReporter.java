/*
 * Checks that a context and a throwable are both non-null. A failed check is logged under the tag
 * "CrashUtils". The method returns false whether or not the checks pass.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

public final class CrashReporter {
    public static boolean reportToDropBox(Context context, Throwable th) {
        try {
            // requireNonNull throws NullPointerException with the given message, which the catch
            // below turns into a log entry.
            Objects.requireNonNull(context, "null reference");
            Objects.requireNonNull(th, "null reference");
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
            return false;
        }
        return false;
    }
}
