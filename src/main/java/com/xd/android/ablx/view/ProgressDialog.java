/*
 * Static builders that fill the shared MyDialog instance with a message layout and button handlers
 * and return it without showing it. getDialog reuses the instance for the same context, so each
 * call replaces its content view and listeners. The first overload chooses a one-button or
 * two-button layout and forwards clicks to a DialogListener with the caller's flag. The second
 * overload only closes the dialog on OK.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xd.android.ablx.R;

public class ProgressDialog {
    public static Dialog createDialog(final Context context, String msg, final DialogListener listener, final int flag, boolean isOk, boolean isNoClose) {

        final MyDialog customProgressDialog = MyDialog.getDialog(context, R.style.MyDialog, isNoClose);
        // The back key can close the dialog, while touches outside do nothing.
        customProgressDialog.setCancelable(true);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // isOk true uses the layout with both buttons, and only then is tv_dialog_no looked up.
        if (!isOk) {
            customProgressDialog.setContentView(R.layout.is_no_ok_dialog);
        } else {
            customProgressDialog.setContentView(R.layout.is_ok_dialog);
        }
        WindowManager.LayoutParams params = customProgressDialog
                .getWindow().getAttributes();

        params.gravity = Gravity.CENTER;

        TextView tv_dialog_ok = (TextView) customProgressDialog.findViewById(R.id.tv_dialog_ok);
        if (isOk) {
            final TextView tv_dialog_no = (TextView) customProgressDialog.findViewById(R.id.tv_dialog_no);
            tv_dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, while the dialog is still showing; it must
                    // be non-null by the time a button is pressed.
                    listener.doCancel(flag);
                    customProgressDialog.dismiss();
                }
            });
        }
        final TextView tv_content = (TextView) customProgressDialog.findViewById(R.id.tv_content);
        tv_content.setText(msg);

        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doComfirm(flag);
                customProgressDialog.dismiss();
            }
        });


        return customProgressDialog;
    }

    public interface DialogListener {
        void doComfirm(int flag);

        void doCancel(int flag);

        void doBack(int flag);
    }

    public static Dialog createDialog(final Context context, String msg) {

        // With noClose false, a newly created dialog closes itself after 3000 ms; a reused one
        // keeps its earlier setting.
        final MyDialog customProgressDialog = MyDialog.getDialog(context, R.style.MyDialog, false);
        customProgressDialog.setCancelable(true);
        customProgressDialog.setCanceledOnTouchOutside(false);

        customProgressDialog.setContentView(R.layout.is_no_ok_dialog);

        WindowManager.LayoutParams params = customProgressDialog
                .getWindow().getAttributes();

        params.gravity = Gravity.CENTER;

        TextView tv_dialog_ok = (TextView) customProgressDialog.findViewById(R.id.tv_dialog_ok);


        TextView tv_content = (TextView) customProgressDialog.findViewById(R.id.tv_content);
        tv_content.setText(msg);

        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customProgressDialog.dismiss();
            }
        });
        return customProgressDialog;
    }

}
