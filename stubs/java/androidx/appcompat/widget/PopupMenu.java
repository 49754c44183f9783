package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for androidx appcompat's PopupMenu (not served here): the platform PopupMenu.
 */
public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
