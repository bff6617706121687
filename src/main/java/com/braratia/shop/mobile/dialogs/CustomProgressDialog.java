/*
 * A loading dialog with an animated image and a message. It is built through the static create,
 * which stores the newest instance in a static field that the instance methods act on instead of
 * this. Both constructors also overwrite a static context shared by all instances. The back key
 * dismisses the dialog and finishes that context as an Activity.
 */
package com.braratia.shop.mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;

public class CustomProgressDialog extends Dialog {

	/**
	 * Replaced on every create, so the methods below always act on the most recently created
	 * dialog.
	 */
	private static CustomProgressDialog currentDialog = null ;
	private static Context context = null;

	public CustomProgressDialog(Context context) {
		super(context);
	    // The context of the last constructed dialog wins, and that is the one onKeyDown finishes.
	    CustomProgressDialog.context = context ;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	    CustomProgressDialog.context = context ;
	}

    public static CustomProgressDialog create(Context context) {
		currentDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		currentDialog.setContentView(R.layout.customprogressdialog);
		//点击弹出窗体字体提示部分使用居中显示。
		currentDialog.getWindow().getAttributes().gravity=Gravity.CENTER;

		
		// This has to follow setContentView, or the message TextView is not found and
		// setMessageText skips the update.
		currentDialog.setMessageText("少年，别着急，等等就出来了……");
		
		return currentDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (currentDialog != null) {
			// The animation is started on focus change, once the window exists. The view's
			// background must be an AnimationDrawable, or the cast throws.
			ImageView imageView = (ImageView) currentDialog.findViewById(R.id.loadingImageView);

			// 获取ImageView上的动画背景
			AnimationDrawable  spinner = (AnimationDrawable) imageView.getBackground();

			// 开始动画
			spinner.start();
		}
	}

	/**
	 * 不修改提示信息，直接返回当前Dialog
	 */
	public CustomProgressDialog setMessage(String text) {
		return currentDialog;
	}

	public void setMessageText(String text) {
		TextView message = (TextView) currentDialog.findViewById(R.id.id_tv_loadingmsg);
		if (message != null) {
			message.setText(text);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back requires the static context to be an Activity, or the cast throws.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (currentDialog != null)) {
        	currentDialog.dismiss();
        	((Activity)context).finish();
        }
           
		// Every key is reported as handled without calling super, so keys other than back have no
		// effect.
		return true;
	}
    
	
}
