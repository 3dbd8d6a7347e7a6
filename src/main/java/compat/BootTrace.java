/*
 * Constructing one writes the log line, and the object holds no state.
 */
package compat;

import android.util.Log;

/** Records in the log, at the given android.util.Log priority, that the boot receiver ran. */
public class BootTrace {
    public BootTrace(int priority) {
        Log.println(priority, "VPNBroadcastReceiver", "boot receiver ran");
    }
}
