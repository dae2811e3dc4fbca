/* Adapter under a shrunk name: hands on to androidx ContextCompat. */
package a.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {

    /** The permission check. */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
