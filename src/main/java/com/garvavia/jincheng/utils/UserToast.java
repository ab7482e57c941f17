/*
 * Two Toast helpers: toSetToast shows plain short text, and showImageToast inflates toast_image
 * and puts the text into tv_toast. Both must be called on a thread with a Looper, normally the
 * main thread.
 */
package com.garvavia.jincheng.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_jincheng.R;

public class UserToast {

	public static void toSetToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A toast with the coin picture and the text, in the middle of the screen. */
	public static void showImageToast(Context context, String text) {
		// Inflating with a null parent drops the layout's root layout parameters.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_image, null);
		((TextView) view.findViewById(R.id.tv_toast)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
