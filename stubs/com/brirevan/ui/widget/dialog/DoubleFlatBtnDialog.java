// Stand-in for the maker's watch UI library (com.brirevan.ui.widget), which no registry serves:
// plain Android views and dialogs built in code.
package com.brirevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.ui.widget.button.DoubleFlatButton;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;

/**
 * The bean's text above its two flat buttons; the callers set what the buttons do.
 */
public class DoubleFlatBtnDialog extends Dialog {

    private final LinearLayout whole;
    private final DoubleFlatButton bottomBtn;

    public DoubleFlatBtnDialog(Context context, DoubleFlatBtnBean bean) {
        super(context);
        setCancelable(bean.cancelable);
        whole = new LinearLayout(context);
        whole.setOrientation(LinearLayout.VERTICAL);
        whole.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        TextView content = new TextView(context);
        content.setText(bean.content);
        content.setTextColor(Color.WHITE);
        content.setTextSize(16);
        content.setGravity(Gravity.CENTER);
        content.setPadding(24, 32, 24, 32);
        whole.addView(content);
        bottomBtn = new DoubleFlatButton(context, bean.leftText, bean.rightText);
        whole.addView(bottomBtn);
        setContentView(whole);
    }

    public DoubleFlatButton getBottomBtn() {
        return bottomBtn;
    }

    public void setWholeBackgroud(int colorRes) {
        whole.setBackgroundColor(getContext().getColor(colorRes));
    }
}
