/*
 * Runs HTTP requests and downloads on background threads and reports results to Android Handlers.
 * Callers enqueue a RequestTask under a shared lock; enqueue starts a new TaskThread whenever
 * fewer than maxThreads are active, and each thread keeps taking tasks from the head of the shared
 * queue until it is empty. A finished task reaches its Handler as a Message with the task's what
 * code and Bundle, carrying a String, a File or the thrown exception. Downloads are cached under
 * the MD5 of their URL, next to a .txt record of their length that decides later reuse.
 */
package com.braratia.shop.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Map;

/**
 * HTTP请求与下载类
 *
 * @描述 实现基于队列的多线程请求功能，默认线程数为3.
 * 重点在于对 {@link #maxThreads} 的控制
 */

public class HttpQueue {

	/**
	 * 任务信息
	 */
	public static class RequestTask {
		String method;
		String url;
		Map<String, String> params;
		/**
		 * Held weakly so a queued task does not keep its Handler alive; a null or collected
		 * Handler means the result is dropped.
		 */
		WeakReference<Handler> handler;
		File saveTo;
		int what;
		Bundle data;
		boolean download = false;
		boolean reportProgress = false;

		public RequestTask(String method, String url,Map<String, String> params, Handler handler, File saveTo, int what, Bundle data, boolean download, boolean reportProgress) {
			this.method = method;
			this.url = url;
			this.params = params;
			if(handler!=null) 
				this.handler = new WeakReference<Handler>(handler);
			this.saveTo = saveTo;
			this.what = what;
			this.data = data;
			this.download = download;
			this.reportProgress = reportProgress;
		}

		@Override
		public String toString() {
			return "Task[url=>"+url+",saveTo=>"+saveTo+",what=>"+what+",data=>"+data+"]";
		}
	}

	/**
	 * 任务执行类
	 */
	public static class TaskThread extends Thread {
		@Override
		public void run() {
			while (true) {
				RequestTask task;
				synchronized (lock) {
					// The empty check and the decrement share the lock with enqueue, so a task
					// added just as a thread leaves still sees activeThreads below the limit and
					// gets a new thread.
					if (taskQueue.size() == 0) {
						--activeThreads;
						break;
					}
					task = taskQueue.remove(0);
				}
				File saveTo = task.saveTo;
				try {
					if (task.download) {
						HttpHelper.ProgressListener listener = task.reportProgress ?
								new ProgressForwarder(this,task) : null;
						HttpHelper.downloadFile(task.url, saveTo, listener);
						// After a download, a sidecar file named after the cache file plus .txt
						// records its length in decimal, for example 2048 for a 2048-byte file;
						// isCacheValid later compares against it.
						if (saveTo.exists() && saveTo.isFile()) {
							OutputStream out = new FileOutputStream(new File(saveTo.getParent(), saveTo.getName()+".txt"));
							String length = String.valueOf(saveTo.length());
							out.write(length.getBytes());
							out.close();
							deliver(task,saveTo);
						}
						else {
							deliver(task,new IOException("Unknow Error"));
						}
					}
					else {
						// A method other than get or post delivers a null result.
						Object result = "get".equals(task.method) ? HttpHelper.fetchString(task.url) :
								"post".equals(task.method) ? HttpHelper.postString(task.url, task.params) : null;
						deliver(task,result);
					}
				} catch (Exception e) {
					LogUtils.errorTagged("Http TaskThread", e.toString());
					deliver(task,e);
				}
			}
		}
		void deliver(RequestTask task, Object obj) {
			if (task.handler != null) {
				Handler handler = task.handler.get();
				if (handler != null) {
					Message msg = handler.obtainMessage(task.what, obj);
					msg.setData(task.data);
					msg.sendToTarget();
				}
			}
		}
	}

	public static int maxThreads = 3;
	private static final Object lock = new Object();
	private static int activeThreads = 0;
	private static LinkedList<RequestTask> taskQueue = new LinkedList<RequestTask>();
	
	public static void get(String URL, Handler handler) {
		get(URL, handler, 0);
	}

	public static void get(String url, Handler handler, int what) {
		// URLs starting with either of the two fixed prefixes are sent unsigned; all others get a
		// sign parameter appended after ? or &, depending on whether a query string is already
		// present.
		if(!url.startsWith("http://api.map.baidu.com/telematics/v3/weather") && !url.startsWith("https://api.weixin.qq.com/")){
			if(url.contains("?")){
				url+="&sign="+CommonUtils.buildUrlSign(url);
			}else{
				url+="?sign="+CommonUtils.buildUrlSign(url);
			}
		}
		get(url, handler, what, null);
	}
	
	/**
	 * This overload adds no sign itself; only calls that pass through the three-argument get are
	 * signed.
	 */
	public static void get(String URL, Handler handler, int what, Bundle data) {
		enqueue("get", URL, null, handler, null, what, data, false, false);
	}

	public static void post(String URL, Map<String, String> params, Handler handler) {
		post(URL, params, handler, 0, null);
	}

	public static void post(String URL, Map<String, String> params, Handler handler, int what) {
		// This overload puts sign into the caller's own map; the three-argument post goes straight
		// to the five-argument one and sends no sign.
		params.put("sign", CommonUtils.buildSign(params, URL));
		post(URL, params, handler, what, null);
	}

	public static void post(String URL, Map<String, String> params, Handler handler, int what, Bundle data) {
		enqueue("post",URL, params, handler, null, what, data, false, false);
	}
	
	/*
	 * Returns the cached file if it is valid; otherwise returns null
	 * and queues the download. Be aware of NullPointer
	 */
	public static File getFile(String URL, Handler handler) {
		return getFile(URL, handler, 0, null);
	}
	
	public static File getFile(String URL, Handler handler, int what) {
		return getFile(URL, handler, what, null);
	}

	public static File getFile(String URL, Handler handler, int what, Bundle data) {
		// Returns the cached file at once when its length matches the record; otherwise returns
		// null and queues a download whose File arrives at the handler. With no storage directory
		// it returns null and queues nothing.
		File saveAt = cacheFileFor(URL);
		File file = null;
		if (saveAt != null) {
			if(isCacheValid(saveAt)){
				file = saveAt;
			}else{
				enqueue("get",URL, null, handler, saveAt, what, data, true, false);
			}
		}
		return file;
	}

	public static File getVerifiedFile(String URL, Handler handler) {
		return getVerifiedFile(URL, handler, 0, null);
	}
	
	public static File getVerifiedFile(String URL, Handler handler, int what) {
		return getVerifiedFile(URL, handler, what, null);
	}

	public static File getVerifiedFile(String URL, Handler handler, int what, Bundle data) {
		File saveAt = cacheFileFor(URL);
		File file = null;
		if (saveAt != null) {
			if(isCacheValid(saveAt)){
				file = saveAt;
			}else{
				// Same as getFile, except that progress messages are also sent while downloading.
				enqueue("get",URL, null, handler, saveAt, what, data, true, true);
			}
		}
		return file;
	}

	private static File cacheFileFor(String url) {
		if(StorageUtil.getExternalStorageDirPath()==null){
			return null;
		}
		String file = md5(url);
		return new File(StorageUtil.getExternalStorageDirPath(), file);
	}

	private static boolean isCacheValid(File cache){
		//比较缓存文件和记录信息
		boolean flag = false;
		if (cache.exists() && cache.isFile()) {
			File record = new File(StorageUtil.getExternalStorageDirPath(), cache.getName()+".txt");
			if(record.exists() && record.isFile()){
				InputStream in = null;
				try{
					in = new FileInputStream(record);
					// The record is read as a decimal integer; a missing, unreadable or
					// non-numeric record leaves the cache invalid.
					byte[] recordContent = new byte[in.available()];
					in.read(recordContent);
					int oldLength = Integer.parseInt(new String(recordContent));
					if(cache.length()==oldLength){
						flag = true;
					}
				}catch(Exception e){
					LogUtils.errorTagged("isCachedFileValid:", e.toString());
				}finally{
					if(in!=null){
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
				return flag;
			}
		}
		return flag;
	}

	/**
	 * 队列的控制单元
	 */
	private static void enqueue(String method, String URL, Map<String, String> params, Handler handler, File saveTo, int what, Bundle data, boolean download, boolean reportProgress) {
		synchronized (lock) {
			taskQueue.add(new RequestTask(method,URL, params, handler, saveTo, what, data, download, reportProgress));
			// The thread is counted as it starts and decrements the count itself when it finds the
			// queue empty.
			if (activeThreads < maxThreads) {
				new TaskThread().start();
				++activeThreads;
			}
		}
	}

	/*
	 * URL的MD5十六进制字符串，用作缓存文件名；出错时返回null
	 */
	public static String md5(String url) {
		String textout=null;
		try{
			byte[] input = url.getBytes("UTF-8");
			
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			
			byte[] buffer = messageDigest.digest(input);
			StringBuffer digestStrBuf = new StringBuffer();
			int digital;
		    for (int i = 0; i < buffer.length; i++) {
		    	digital = buffer[i];
		    	// Converts signed bytes to 0..255 and writes two lowercase hex digits, high nibble
		    	// first: -1 becomes 255 and then ff, 10 becomes 0a, so 16 digest bytes give 32
		    	// characters.
		    	if(digital<0) {
		    		digital += 256;
		    	}
	    		if(digital/16>9) {
	    			digestStrBuf.append((char)(digital/16-10+'a'));
	    		}else {
	    			digestStrBuf.append((char)(digital/16+'0'));
	    		}
	    		if(digital%16>9) {
	    			digestStrBuf.append((char)(digital%16-10+'a'));
	    		}else {
	    			digestStrBuf.append((char)(digital%16+'0'));
	    		}
		    }
			textout = digestStrBuf.toString();
		}catch(Exception e){
			LogUtils.error(e.toString());
			textout = null;
		}
		return textout;
	}
}
