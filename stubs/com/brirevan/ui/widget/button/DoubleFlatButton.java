// Stand-in for the maker's watch UI library (com.brirevan.ui.widget), which no registry serves:
// plain Android views and dialogs built in code.
package com.brirevan.ui.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two flat buttons side by side: a grey left one and a blue right area holding its text.
 */
public class DoubleFlatButton extends LinearLayout {

    private final TextView leftButton;
    private final LinearLayout rightArea;

    public DoubleFlatButton(Context context, String leftText, String rightText) {
        super(context);
        setOrientation(HORIZONTAL);
        leftButton = flatText(context, leftText);
        leftButton.setBackgroundColor(Color.DKGRAY);
        addView(leftButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        rightArea = new LinearLayout(context);
        rightArea.setGravity(Gravity.CENTER);
        rightArea.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        rightArea.addView(flatText(context, rightText));
        addView(rightArea, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static TextView flatText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 24, 16, 24);
        return view;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public LinearLayout getRightArea() {
        return rightArea;
    }
}
