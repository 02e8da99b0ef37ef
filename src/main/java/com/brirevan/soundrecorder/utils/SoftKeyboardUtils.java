/*
 * Shows, hides or toggles the soft keyboard for a given EditText, using the InputMethodManager
 * from that view's context.
 */
package com.brirevan.soundrecorder.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtils {

    /**
     * 显示键盘
     *
     * @param editText 光标所在的editText
     */
    public static void show(EditText editText) {
        // The view is focused first so that showSoftInput targets it as the active input.
        // SHOW_FORCED asks the keyboard to stay up until it is hidden explicitly.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     *
     * @param editText 光标所在的editText
     */
    public static void hide(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the view's window token, so it does not depend on the view having
        // focus. A view that is not attached to a window has no token.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 自动切换键盘的显示与隐藏
     *
     * @param editText 光标所在的editText
     */
    public static void toggle(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Zero flags toggle the keyboard between shown and hidden without naming the view. The
        // requestFocus call above decides which field receives input once the keyboard appears.
        manager.toggleSoftInput(0, 0);
    }
}
