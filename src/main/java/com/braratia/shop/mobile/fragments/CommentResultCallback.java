/*
 * Handles CommentRecordFragment's HttpQueue responses for reply and delete posts, choosing the
 * case by msg.what. A String result is parsed as JSON: code "0" drops the cached list range and
 * refetches page 1 as loadReplace, and any other code shows the server message as an error. An
 * Exception result shows its message when it has one. In both handled cases the fragment's
 * submitDialog is dismissed and cleared afterwards, whatever the outcome.
 */
package com.braratia.shop.mobile.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.LogUtils;

import org.json.JSONObject;

class CommentResultCallback implements Handler.Callback {
	final CommentRecordFragment fragment;
	
	CommentResultCallback(CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case CommentRecordFragment.REPLY_REQUEST_CODE:
				// Only String and Exception results are acted on; other object types just close
				// the dialog.
				LogUtils.info(msg.obj.toString());
				// 可以直接获取结果数据
				if(msg.obj instanceof String){
					try {
						// 解析json字符串
						JSONObject jsonObject = CommonUtils.parseJsonObject((String) msg.obj);
		                String returnCode = jsonObject.getString("code"); 
		                String returnMsg = jsonObject.getString("message");
						// Only the exact string "0" counts as success. A body without "code" or
						// "message" throws and ends in the catch below.
						if(returnCode.equals("0")){
							// 成功提交消息
							//隐藏软键盘
							InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
							fragment.replyLayout.setVisibility(View.GONE);
							fragment.recordLoader.deleteRange(fragment.getCommentListUrl(), 0, -3);
							fragment.recordLoader.fetchPageSigned(fragment.getCommentListUrl(), fragment.pageIndex = 1, fragment.pageSize, CommentRecordFragment.loadReplace);
						}else {
							CommonUtils.showNetworkError(fragment.getActivity(), "回复失败！", returnMsg);
						}
					} catch (Exception e) {
						String errMsg = e.toString();
						// Parsing failures are reported with the exception text through the
						// application context.
						if(!TextUtils.isEmpty(errMsg))
							CommonUtils.showNetworkError(DZMRShopApplication.instance.getApplicationContext(), "回复失败！", errMsg);
						LogUtils.error(e.toString());
					}
				}else if(msg.obj instanceof Exception){
					String errMsg = ((Exception)msg.obj).getMessage();
					if(!TextUtils.isEmpty(errMsg))
						CommonUtils.showNetworkError(DZMRShopApplication.instance.getApplicationContext(), "回复失败！", errMsg);
				}
				// The dialog is closed on every outcome of this case and set to null, so the next
				// request creates its own.
				if(fragment.submitDialog != null){
					fragment.submitDialog.dismiss();
					fragment.submitDialog = null;
				}
				break;
			case CommentRecordFragment.DELETE_REQUEST_CODE:
				LogUtils.info(msg.obj.toString());
				// 可以直接获取结果数据
				if(msg.obj instanceof String){
					try {
						// 解析json字符串
						JSONObject jsonObject = CommonUtils.parseJsonObject((String) msg.obj);
		                String returnCode = jsonObject.getString("code"); 
		                String returnMsg = jsonObject.getString("message");
						if(returnCode.equals("0")){
							// 成功提交消息
							fragment.listView.setPullLoadEnable(true);
							fragment.recordLoader.deleteRange(fragment.getCommentListUrl(), 0, -3);
							fragment.recordLoader.fetchPageSigned(fragment.getCommentListUrl(), fragment.pageIndex = 1, fragment.pageSize, CommentRecordFragment.loadReplace);
						}else {
							CommonUtils.showNetworkError(fragment.getActivity(), "删除回复失败！", returnMsg);
						}
					} catch (Exception e) {
						String errMsg = e.toString();
						if(!TextUtils.isEmpty(errMsg))
							CommonUtils.showNetworkError(DZMRShopApplication.instance.getApplicationContext(), "删除回复失败！", errMsg);
						LogUtils.error(e.toString());
					}
				}else if(msg.obj instanceof Exception){
					String errMsg = ((Exception)msg.obj).getMessage();
					if(!TextUtils.isEmpty(errMsg))
						CommonUtils.showNetworkError(DZMRShopApplication.instance.getApplicationContext(), "删除回复失败！", errMsg);
				}
				if(fragment.submitDialog != null){
					fragment.submitDialog.dismiss();
					fragment.submitDialog = null;
				}
				break;
			default:
				break;
		}
		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
