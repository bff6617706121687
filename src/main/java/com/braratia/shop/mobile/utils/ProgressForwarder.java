/*
 * Sends each download progress callback to the task's Handler, if it is still reachable, as a
 * Message with the same what code and Bundle as the final result and the text total,chunk as its
 * object, for example 10240,512.
 */
package com.braratia.shop.mobile.utils;

import android.os.Handler;
import android.os.Message;

class ProgressForwarder implements HttpHelper.ProgressListener {
	final HttpQueue.TaskThread worker;
	final HttpQueue.RequestTask task;
	ProgressForwarder(HttpQueue.TaskThread worker, HttpQueue.RequestTask task) {
		this.worker = worker;
		this.task = task;
	}
	@Override
	public void onProgress(long total, long chunk) {
		if (task.handler != null) {
			Handler handler = task.handler.get();
			if (handler != null) {
				String report = total+","+chunk;
				Message msg = handler.obtainMessage(task.what, report);
				msg.setData(task.data);
				msg.sendToTarget();
			}
		}
	}
}
