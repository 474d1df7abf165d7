/*
 * Dialog kept as one static instance per context. Unless noClose is set, it closes itself 3000 ms
 * after show by posting itself as a Runnable. dismiss cancels that pending run and clears the
 * static reference.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public class MyDialog extends Dialog implements Runnable {

   private Handler handler = new Handler();
   private boolean noClose;
   private Context context;

   private static MyDialog myDialog;

   /**
    * Reuses the existing instance for the same context, ignoring the new resid and noClose until
    * it is dismissed; another context gets a new instance.
    */
   public static MyDialog getDialog(Context context, int resid, boolean noClose) {
      if (myDialog == null || myDialog.context != context) {
         myDialog = new MyDialog(context, resid, noClose);
      }
      return myDialog;
   }


   private MyDialog(Context context, int resid) {
      super(context, resid);
      this.context = context;
   }

   private MyDialog(Context context, int resid, boolean noClose) {
      super(context, resid);
      this.context = context;
      this.noClose = noClose;
   }


   @Override
   public void show() {
      // A dialog that is already showing is not shown again and posts no second timer.
      if (!isShowing() && context != null) {
         super.show();
         if (!noClose) {
            handler.postDelayed(this, 3000);
         }
      }
   }

   @Override
   public void dismiss() {
      handler.removeCallbacks(this);
      myDialog = null;
      super.dismiss();
   }

   @Override
   public void run() {
      // Runs only if the dialog is still up when the 3000 ms delay ends.
      if (isShowing() && context != null) {
         dismiss();
      }
   }


}
