/*
 * A single-button information dialog built through its Builder: setters store title, message or a
 * custom view, and the button text with its callback, and create() inflates the layout and applies
 * them. The title is hidden unless enabled, the button is hidden when it has no text, and the body
 * shows either the HTML-rendered message or the custom view. Clicks go through
 * TipPositiveButtonListener, which calls back into the builder's positiveListener with the dialog.
 */
package com.braratia.shop.mobile.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;

public class TipXinXiDialog extends Dialog {

	public TipXinXiDialog(Context context) {
		super(context);
	}

	public TipXinXiDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private String title;

		private String message;

		private String positiveText;


		/**
		 * create() reads this as a plain boolean; the title stays hidden until setShowTitle(true).
		 */
		private Boolean showTitle = false;
		// 确定按钮的点击事件
		DialogInterface.OnClickListener positiveListener;
		
		private Context context;
		/**
		 * Used only when message is null; create() then removes the message container's children
		 * and adds this view with WRAP_CONTENT in both directions.
		 */
		private View customView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置dialog显示的内容
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置dialog显示的内容
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * 设置Dialog的标题
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * 设置Dialog的标题
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		/**
		 * 设置Title是否显示
		 * @param showTitle
		 */
		public Builder setShowTitle(Boolean showTitle) {
			this.showTitle = showTitle;
			return this;
		}
		
		/**
		 * 设置自定义的View作为Dialog的内容
		 * 
		 * @param v view
		 */
		public Builder setCustomView(View v) {
			customView = v;
			return this;
		}

		/**
		 * 设置确定按钮的显示字符和点击事件
		 * @param positiveButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context
					.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮的显示字符和点击事件
		 * @param positiveButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

	
		/**
		 * 创建Dialog
		 */
		@SuppressLint("InflateParams") public TipXinXiDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final TipXinXiDialog dialog = new TipXinXiDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_xinxi_tip, null);
			// The title is shown, rendered from HTML, only when showTitle is true; with the
			// default false the title view is GONE and title may stay null.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置标题
			if (showTitle) {
				( (TextView)layout.findViewById(R.id.title_xinxi_tip)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title_xinxi_tip))
				.setText(Html.fromHtml(title));
			}else{
				( (TextView)layout.findViewById(R.id.title_xinxi_tip)).setVisibility(View.GONE);
			}
			
			// 设置确定按钮文字以及点击事件
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton_xinxi_tip))
						.setText(positiveText);
				// A button with text but no listener stays visible; the click handler that reaches
				// positiveListener is attached only when a listener exists.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton_xinxi_tip))
							.setOnClickListener(new TipPositiveButtonListener(this, 
									dialog ));
				}
			} else {
				// Null button text hides the only button, leaving the dialog without one of its
				// own.
				layout.findViewById(R.id.positiveButton_xinxi_tip).setVisibility(
						View.GONE);
			}
			// 设置dialog的内容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message_xinxi_tip)).setText(Html
						.fromHtml(message));
			} 
			// 设置自定义的view内容
			else if (customView != null) {
				((LinearLayout)layout.findViewById(R.id.ll_message_xinxi_tip)).removeAllViews();
				((LinearLayout)layout.findViewById(R.id.ll_message_xinxi_tip)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// The body now holds the HTML-rendered message if one was set; a custom view is used
			// only when message is null, and with neither the layout's own content stays.
			dialog.setContentView(layout);
			return dialog;
		}
		
	}
}
