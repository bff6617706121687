/*
 * Runnable that creates an UploadThread bound to the activity for the given file and starts it, so
 * the upload runs on that thread.
 */
package com.braratia.shop.mobile.activitys;

import java.io.File;

/**
 * @class 执行上传
 * 
 */
class UploadIdUploadTask implements Runnable
{
	final UploadIdActivity activity;
	final File file;
	UploadIdUploadTask(UploadIdActivity activity, File file)
	{
		this.activity = activity;
		this.file = file;
	}
	@Override
	public void run()
	{
		UploadIdActivity.UploadThread uploadThread = activity.new UploadThread(file);
		uploadThread.start();
	}
}
