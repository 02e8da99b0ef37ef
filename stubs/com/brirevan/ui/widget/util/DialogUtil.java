// Stand-in for the maker's watch UI library (com.brirevan.ui.widget), which no registry serves:
// plain Android views and dialogs built in code.
package com.brirevan.ui.widget.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.privacy.IPrivacyDialogListener;

public class DialogUtil {

    private static final String PRIVACY_TEXT = "Privacy: recordings are kept on this watch only. "
            + "Allow the recorder to use the storage and the microphone?";

    /**
     * Refuse on the left, allow on the right; either closes the dialog first.
     */
    public static Dialog makePrivacyDialog(Activity activity, IPrivacyDialogListener listener) {
        DoubleFlatBtnDialog dialog = makeDoubleFlatBtnDialog(activity,
                new DoubleFlatBtnBean(false, PRIVACY_TEXT, "Refuse", "Allow"));
        dialog.getBottomBtn().getLeftButton().setOnClickListener(v -> {
            dismissDialog(dialog);
            listener.refuse();
        });
        dialog.getBottomBtn().getRightArea().setOnClickListener(v -> {
            dismissDialog(dialog);
            listener.allow();
        });
        return dialog;
    }

    public static DoubleFlatBtnDialog makeDoubleFlatBtnDialog(Context context, DoubleFlatBtnBean bean) {
        return new DoubleFlatBtnDialog(context, bean);
    }

    public static void showDialog(Dialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
