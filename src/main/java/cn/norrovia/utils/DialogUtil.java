package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Confirm dialogs with one or two buttons; each button runs its listener (may be null) and closes the dialog. */
public class DialogUtil {
    private static DialogUtil instance;

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void showConfirmDialog(Activity activity, String msg, String buttonText, OnButtonClickListener listener) {
        showConfirmDialog(activity, msg, null, buttonText, null, listener);
    }

    /** left is the negative button, right the positive one; a null left text shows only the right button */
    public void showConfirmDialog(final Activity activity, final String msg, final String leftText, final String rightText,
                                  final OnButtonClickListener leftListener, final OnButtonClickListener rightListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false);
                if (leftText != null) {
                    builder.setNegativeButton(leftText, clickOf(leftListener));
                }
                builder.setPositiveButton(rightText, clickOf(rightListener));
                builder.show();
            }
        });
    }

    private static DialogInterface.OnClickListener clickOf(final OnButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
