package androidx.core.content;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for androidx core's ContextCompat (not served here): resource look-ups that work on
 * every SDK level the app supports.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }
}
