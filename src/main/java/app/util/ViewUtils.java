package app.util;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog window steps shared by every popup: style and show the dialog, copy its window attributes,
 * then apply the changed attributes and find a view of its content.
 */
public class ViewUtils {

    public static WindowManager.LayoutParams prepareDialogWindow(Dialog dialog, int backgroundResource, boolean cancelOnTouchOutside) {
        dialog.getWindow().setBackgroundDrawableResource(backgroundResource);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return new WindowManager.LayoutParams();
    }

    public static void loadDialogAttributes(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    public static View applyDialogAttributes(Dialog dialog, WindowManager.LayoutParams params, View view, int id) {
        dialog.getWindow().setAttributes(params);
        return view.findViewById(id);
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder stringBuilderWith(String text) {
        return new StringBuilder(text);
    }
}
