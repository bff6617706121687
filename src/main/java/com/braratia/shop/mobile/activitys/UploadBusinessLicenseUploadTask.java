/*
 * Runnable that creates an UploadThread bound to the activity, as an inner-class instance, for the
 * given file and starts it, so the upload runs on that new thread.
 */
package com.braratia.shop.mobile.activitys;

import java.io.File;

/**
 * @class 执行上传
 * 
 */
class UploadBusinessLicenseUploadTask implements Runnable
{
	final UploadBusinessLicenseActivity activity;
	final File file;
	UploadBusinessLicenseUploadTask(UploadBusinessLicenseActivity activity, File file)
	{
		this.activity = activity;
		this.file = file;
	}
	@Override
	public void run()
	{
		UploadBusinessLicenseActivity.UploadThread uploadThread = activity.new UploadThread(file);
		uploadThread.start();
	}
}
