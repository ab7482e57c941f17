package com.garvavia.jincheng.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/** One loading dialog at a time. */
public class DialogUtils {

	private static ProgressDialog dialog;

	/** Shows the loading dialog (title and message may be empty), replacing one already shown. */
	public static void showLoadingDialog(Context context, String title, String message) {
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		dismisLoadingDialog();
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void dismisLoadingDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// its window is already gone with its activity
				}
			}
			dialog = null;
		}
	}
}
