/*
 * Checks that CrashReporter.reportToDropBox answers false in both cases and writes an error under
 * the CrashUtils tag only for a null throwable.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void answersFalseAndLogsANullArgument() {
        assertFalse(CrashReporter.reportToDropBox(RuntimeEnvironment.getApplication(), new RuntimeException("crash")));
        // Nothing is logged yet, so the single entry counted below comes from the null call alone.
        assertEquals(0, ShadowLog.getLogsForTag("CrashUtils").size());

        assertFalse(CrashReporter.reportToDropBox(RuntimeEnvironment.getApplication(), null));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashUtils");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        // The logged throwable is a NullPointerException, so the null is caught and logged rather
        // than thrown to the caller.
        assertEquals(NullPointerException.class, logs.get(0).throwable.getClass());
    }
}
