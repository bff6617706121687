/*
 * A dialog with four pickers for a start and an end time, each value a two-digit string. Builder
 * collects title, button texts and callbacks, then create() inflates the layout, fills the pickers
 * from the shared hour and minute lists and wires one small listener per picker and button. Picker
 * listeners write back into the builder's startHour, startMinute, endHour and endMinute, so
 * getStartTime and getEndTime report the latest choices as "HH:mm". The hour and minute lists are
 * static and refilled by every constructor, so a TimeDialog must exist before they hold entries.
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
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.views.PickerView;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog {
	
	
	
	public TimeDialog(Context context) {
		super(context);
		initData();
	}

	public TimeDialog(Context context, int theme) {
		super(context, theme);
		initData();
	}
	/**
	 * Shared by every TimeDialog and handed directly to the pickers; empty until the first
	 * constructor runs initData.
	 */
	static List<String> hours = new ArrayList<String>();
	static List<String> minutes = new ArrayList<String>();
	/**
	 * Prefixes 0 below ten: i=7 gives "07", i=15 gives "15", so hours hold "00" to "23" (24
	 * entries) and minutes "00" to "59" (60 entries).
	 */
	private void initData(){
		// the lists are shared by all dialogs, so refill them instead of appending again
		hours.clear();
		for(int i=0;i<24;i++){
			if(i<10){
				hours.add("0"+i);
			}else{
				hours.add(""+i);
			}
		}
	
		minutes.clear();
		for(int i=0;i<60;i++){
			if(i<10){
				minutes.add("0"+i);
			}else{
				minutes.add(""+i);
			}
		}
	}
	public static class Builder {

		private String title;

		private String positiveText;

		private String negativeText;
		

		/**
		 * Read by create() as a plain boolean, so setShowTitle must be called before create().
		 */
		private Boolean showTitle;
		// 确定按钮的点击事件
		DialogInterface.OnClickListener positiveListener;
		// 取消按钮的点击事件
		DialogInterface.OnClickListener negativeListener;
		private Context context;
		/**
		 * Written by the picker listeners on each selection; all four start at "00", matching the
		 * selection create() gives each picker.
		 */
		String startHour = "00";
		String startMinute = "00";
	
		String endHour = "00";
		String endMinute = "00";
		private PickerView startHourPicker;
		private PickerView startMinutePicker;
		private PickerView endHourPicker;
		private PickerView endMinutePicker;
		public Builder(Context context) {
			this.context = context;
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
		 * 设置确定按钮的显示字符和点击事件
		 * @param positiveButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮的显示字符和点击事件
		 * @param positiveButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮的显示字符和点击事件
		 * @param negativeButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context
					.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮的显示字符和点击事件
		 * @param negativeButtonText 显示字符
		 * @param listener 点击事件
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}
		
		/**
		 * Joins the latest start selections, e.g. hour "09" and minute "30" give "09:30"; with no
		 * selection it returns "00:00".
		 */
		public String getStartTime(){
			return startHour+":"+startMinute;
		}
		
		public String getEndTime(){
			return endHour+":"+endMinute;
		}
		/**
		 * 创建Dialog
		 */
		@SuppressLint("InflateParams") public TimeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Constructing the dialog first matters: its constructor fills the static lists that
			// the pickers receive just below.
			final TimeDialog dialog = new TimeDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_time, null);
			 startHourPicker = (PickerView) layout.findViewById(R.id.tp_start_hours_time);
			startHourPicker.setData(hours);
			startHourPicker.setSelected("00");
			// The listener stores the selection in this builder, not in the dialog, which is where
			// getStartTime and getEndTime read it.
			startHourPicker.setOnSelectListener(new StartHourListener(this));
			endHourPicker = (PickerView) layout.findViewById(R.id.tp_end_hours_time);
			endHourPicker.setData(hours);
			endHourPicker.setSelected("00");
			endHourPicker.setOnSelectListener(new EndHourListener(this));
			startMinutePicker = (PickerView) layout.findViewById(R.id.tp_start_minute_time);
			startMinutePicker.setData(minutes);
			startMinutePicker.setSelected("00");
			startMinutePicker.setOnSelectListener(new StartMinuteListener(this));
			endMinutePicker = (PickerView) layout.findViewById(R.id.tp_end_minute_time);
			endMinutePicker.setData(minutes);
			endMinutePicker.setSelected("00");
			endMinutePicker.setOnSelectListener(new EndMinuteListener(this));
			
			
			// After the layout is added, the title view is shown with Html.fromHtml(title) only
			// when showTitle is true, so markup in the title is rendered; otherwise it is GONE.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置标题
			if (showTitle) {
				( (TextView)layout.findViewById(R.id.title_time)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title_time))
				.setText(Html.fromHtml(title));
			}else{
				( (TextView)layout.findViewById(R.id.title_time)).setVisibility(View.GONE);
			}
			
			// 设置确定按钮文字以及点击事件
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton_time))
						.setText(positiveText);
				// With text but no listener the button stays visible and no click handler is
				// attached here.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton_time))
							.setOnClickListener(new TimePositiveButtonListener(this, 
									dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton_time).setVisibility(
						View.GONE);
			}
			// 设置取消按钮文字以及点击事件
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton_time))
						.setText(negativeText);
				// The cancel button is only wired when negativeListener is non-null, so
				// TimeNegativeButtonListener's unchecked call always finds a listener.
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton_time))
							.setOnClickListener(new TimeNegativeButtonListener(this,
									dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton_time).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
	}
}
