// Stand-in for the maker's watch UI library (com.brirevan.ui.widget), which no registry serves:
// plain Android views and dialogs built in code.
package com.brirevan.ui.widget.dialog.bean.noIcon;

import android.content.Context;

/**
 * A dialog with a text and two flat buttons, left and right; cancelable lets back or a tap
 * outside close it.
 */
public class DoubleFlatBtnBean {

    public final boolean cancelable;
    public final String content;
    public final String leftText;
    public final String rightText;

    public DoubleFlatBtnBean(Context context, boolean cancelable, String content, int leftTextRes, int rightTextRes) {
        this(cancelable, content, context.getString(leftTextRes), context.getString(rightTextRes));
    }

    public DoubleFlatBtnBean(boolean cancelable, String content, String leftText, String rightText) {
        this.cancelable = cancelable;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
