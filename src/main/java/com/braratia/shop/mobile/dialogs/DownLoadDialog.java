/*
 * Shows download progress in a non-cancelable, full-window dialog. Call create first; it builds
 * the layout and stores the instance in the static currentDialog. Then call initViews, which finds
 * the percent text, the size text and the progress bar and shows the dialog. After that, call
 * updateProgress repeatedly with byte counts. initViews, showDialog, dismissDialog and onKeyDown
 * all act on currentDialog instead of this, so they target the most recently created dialog. The
 * back key dismisses the dialog and finishes its context as an Activity.
 */
package com.braratia.shop.mobile.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.CalculateUtils;
import com.braratia.shop.mobile.utils.NumberUtils;

/**
 * 自定义下载软件更新窗体
 *
 */
public class DownLoadDialog extends Dialog {

	private static DownLoadDialog currentDialog = null ;
	private static int dialogWidth = 0;

	/**
	 * Finished by onKeyDown when back is pressed, so it must be an Activity.
	 */
	private Context context = null;
	
	private TextView percentView ;
	
	private TextView progressView;
	
	private ProgressBar progressBar ;
	
	//下载文件总体大小（以M为单位）
	private double totalSize = 0;
	
	//文件下载比值（实际进度与最大值的比值）
	private double percent = 0;
	
	//文件下载百分比
	private double percentValue = 0;
	
	//已下载文件大小（以M为单位）
	private double downloadedSize = 0;	
	
	/**
	 * Both constructors reset this to true, so the progress bar's maximum is set once per dialog.
	 */
	private boolean firstUpdate = true;

	public DownLoadDialog(Context context) {
		super(context);
		firstUpdate = true;
	    this.context = context ;	    
	}

	public DownLoadDialog(Context context, int theme) {
		super(context, theme);
		firstUpdate = true;
	    this.context = context ;
	}

	/**
	 * 创建Dialog
	 */
    public static DownLoadDialog create(Context context) {
		currentDialog = new DownLoadDialog(context, R.style.CustomProgressDialog);
		currentDialog.setContentView(R.layout.item_downloaddialog);
		
		//获取屏幕分辩率，计算下载更新提示窗体宽度
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Adding 0.5 rounds to the nearest pixel before truncation; a 1080 px screen gives 864.5,
		// which becomes 864.
		dialogWidth = (int)(screenWidth *0.8 + 0.5);
		// The window is stretched to fill the parent in both directions.
		currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		currentDialog.getWindow().getAttributes().gravity=Gravity.CENTER;
		//设置提示窗体的背景颜色，使用透明色
		currentDialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);
		// With cancel disabled, back does not cancel the dialog by default; onKeyDown handles back
		// instead.
		currentDialog.setCancelable(false);
		return currentDialog;
	}
    
	/**初始化Dialog中的各控件，并显示Dialog
	 * 
	 */
	public void initViews() {
		//以实际百分比显示下载比例
		percentView = (TextView) currentDialog.findViewById(R.id.tv_percent);
		
		//以文件实际大小显示下载进度
		progressView = (TextView) currentDialog.findViewById(R.id.tv_progress);
		
		//设置进度条显示
		progressBar = (ProgressBar) currentDialog.findViewById(R.id.progressbar_dl);
		
		// initViews must run before updateProgress, or the view fields are still null there.
		currentDialog.showDialog();
	}

	/**
	 * 更新下载进度显示
	 */
	@SuppressLint("NewApi")
	public void updateProgress(long downloadedSize, long totalSize) {
		//只在第一次更新时设置一次最大值。
		if(firstUpdate){
			//获取文件的实际大小，并以M为单位显示。
			this.totalSize = NumberUtils.divideScale(totalSize, CalculateUtils.mul(1024d, 1024d).doubleValue(), 2);
			//设置总大小（最大值），单位为字节
			progressBar.setMax((int) totalSize);
	        // The parameters hide the fields of the same name. setMax and setProgress get the raw
	        // byte counts from the long parameters, while this.totalSize and this.downloadedSize
	        // hold the converted values shown as text. Only the first call's total sets the bar
	        // maximum, but every call's total is used for the percent. For example, with a total
	        // of 5242880 bytes and 2621440 downloaded, the bar's max is 5242880 and its progress
	        // 2621440.
	        firstUpdate = false;
		}
        
		//计算实际的下载百分比，返回值用于显示下载百分比时使用。
        this.percent = NumberUtils.divideScale(downloadedSize, totalSize, 2);
        
        //计算进度百分比
        this.percentValue = CalculateUtils.mul(this.percent, 100d).doubleValue();
        
        //将已下载的以字节为单位表示的文件大小换算成M为单位表示的大小
		this.downloadedSize = NumberUtils.divideScale(downloadedSize, CalculateUtils.mul(1024d, 1024d).doubleValue(), 2);
        
        //将progressBar设置成下载的实际字节数，而不是进度百分比。
        progressBar.setProgress((int) downloadedSize) ;
		
		//以百分比显示进度
		percentView.setText("下载中\t"+this.percentValue+"%");	
		
		//在进度文本上显示已下载大小和总大小
		progressView.setText(this.downloadedSize + "M/" + this.totalSize + "M");
	}
	
	/**显示dialog的方法
	 * 
	 */
	public void showDialog(){
		// The isShowing checks make repeated show or dismiss calls do nothing.
		if(currentDialog != null && !currentDialog.isShowing())
			currentDialog.show();
	}
	
	/**关闭dialog的方法
	 * 
	 */
	public void dismissDialog(){
		if(currentDialog != null && currentDialog.isShowing())
			currentDialog.dismiss();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (currentDialog != null) && (currentDialog.isShowing())) {
        	// Dismisses through the static reference, which is the latest created dialog.
        	DownLoadDialog.currentDialog.dismissDialog();
        	((Activity)context).finish();
        }
           
		// All keys are consumed, whether or not back closed the dialog.
		return true;
	}
}
