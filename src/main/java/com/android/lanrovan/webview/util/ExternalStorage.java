/*
 * Checks whether external storage is mounted for read-write use and, if it is not, shows a long
 * toast explaining the current state.
 */
package com.android.lanrovan.webview.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.lanrovan.webview.R;

public class ExternalStorage {
    public static boolean checkExternalStorage(Context context) {
        final String state = Environment.getExternalStorageState();
        boolean canUse = false;
        // Only MEDIA_MOUNTED counts as usable, so read-only mounts fall into the error branch.
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            canUse = true;
        } else {
            canUse = false;
            String errStatus[] = {Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED,
                    Environment.MEDIA_UNMOUNTABLE, Environment.MEDIA_BAD_REMOVAL,
                    Environment.MEDIA_REMOVED, Environment.MEDIA_NOFS, Environment.MEDIA_CHECKING,
                    Environment.MEDIA_MOUNTED_READ_ONLY};
            // msgIds must stay index-aligned with errStatus: entry i is the message for state i,
            // e.g. MEDIA_REMOVED at index 4 shows webv_Alert_MEDIA_REMOVED.
            int msgIds[] = {R.string.webv_Alert_MEDIA_SHARED, R.string.webv_Alert_MEDIA_UNMOUNTED,
                    R.string.webv_Alert_MEDIA_UNMOUNTABLE, R.string.webv_Alert_MEDIA_BAD_REMOVAL,
                    R.string.webv_Alert_MEDIA_REMOVED, R.string.webv_Alert_MEDIA_NOFS, R.string.webv_Alert_MEDIA_CHECKING,
                    R.string.webv_Alert_MEDIA_MOUNTED_READ_ONLY};
            // A state not in the list shows no toast but still returns false.
            for (int i = 0; i < errStatus.length; i++) {
                if (state.equalsIgnoreCase(errStatus[i])) {
                    Toast.makeText(context, msgIds[i], Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }

        return canUse;
    }
}
