/*
 * A full-screen dialog that offers rename and delete actions for an item, plus a cancel text that
 * dismisses it. The caller supplies both actions through setListener after construction; until
 * then, taps on those icons trigger nothing.
 */
package com.brirevan.soundrecorder.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.soundrecorder.R;

public class DeleteElementDialog extends Dialog {

    private static final String TAG = "DeleteElementDialog";

    private ImageView ivRename;
    private ImageView ivDelete;

    /**
     * The only constructor.
     *
     * @param context The context used by the dialog
     */
    public DeleteElementDialog(Context context) {
        super(context, R.style.dialog_default_style_forbidSwipe);
        setContentView(R.layout.dialog_change_or_delete);
        // Runs after setContentView, because the lookups in initView search that layout.
        initView();
    }

    private void initView() {
        ivRename = findViewById(R.id.iv_rename);
        ivDelete = findViewById(R.id.iv_delete);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> cancel());
    }

    public void setListener(View.OnClickListener onClickRenameListener,
                            View.OnClickListener onClickDeleteListener) {
        ivRename.setOnClickListener(onClickRenameListener);
        ivDelete.setOnClickListener(onClickDeleteListener);
    }

    @Override
    public void show() {
        // The size change comes after super.show(), so it applies to the window the dialog is now
        // showing. Zero decor padding removes the theme's inset so the content reaches the screen
        // edges.
        super.show();
        // 对话框铺满全屏且无内边距
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }
}
