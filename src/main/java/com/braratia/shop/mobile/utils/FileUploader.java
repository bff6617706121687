/*
 * Sends one multipart/form-data POST over HttpURLConnection, writing every delimiter and part
 * header by hand. The outcome is reported twice: as the returned HTTP status and as a Message to
 * the caller's Handler. uploadFileWithParams writes one text part per map entry and then an
 * optional file part, while uploadFile writes only the optional file part; otherwise the steps are
 * the same. Both methods block while connecting, writing and reading, so on Android they belong
 * off the main thread, and the Handler carries the result back. The Message's obj is the body
 * String on status 200 and an IOException otherwise.
 */
package com.braratia.shop.mobile.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class FileUploader {

	/**
	 * This charset is named in the Charset header and in each part header, and the Scanner uses it
	 * to decode the response body.
	 */
	private static final String charsetName = "UTF-8";
	
	/**
	 * Receivers identify upload results by comparing msg.what with this value. It is non-final and
	 * shared by both methods, so reassigning it changes the code for every later upload.
	 */
	public static int uploadMessageWhat = 1003;
	private static final String logTag = "uploadFile"; 
	
	/**
	 * Returns the HTTP status, or 0 when no status was received. params must not be null:
	 * iterating a null map throws NullPointerException, which neither catch handles, so it leaves
	 * the method without any Message being sent.
	 */
	public static int uploadFileWithParams(final String formName, final File uploadFile, Map<String, String> params, final String requestURL, final Handler handler) {
		// The Content-Type header and every delimiter line in the body use this same boundary. A
		// fresh random UUID on each call makes it unlikely to appear inside the uploaded bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成  
		String PREFIX = "--" , LINE_END = "\r\n";  
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		
		String responseUploadResult = null; //上传图片后返回的结果
		int responseCode = 0; //返回结果
       
        try {  
        	URL url = new URL(requestURL);
        	HttpURLConnection connection = (HttpURLConnection) url.openConnection(); // 创建连接对象
    		// 5000*100 is 500000 ms, a 500-second read timeout. No connect timeout is set.
    		connection.setReadTimeout(5000*100); // 超时时间
    		connection.setDoInput(true); // 允许读取数据
    		connection.setDoOutput(true); //允许写出数据
    		connection.setUseCaches(false); //不使用缓存
    		connection.setRequestMethod("POST"); //请求模式
    		connection.setRequestProperty("Charset", charsetName);
    		connection.setRequestProperty("connection", "keep-alive");
    		connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY); // 设置内容类型
    		
    		//上传key-value数据
    		StringBuilder sb = new StringBuilder();  
    		// Each entry becomes one text part. With boundary B and the entry UserId=5, the part
    		// is --B, CRLF, three header lines each ending in CRLF, an empty line, 5, and CRLF. An
    		// empty map writes no text parts.
    		for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append(("Content-Type: text/plain; charset=" + charsetName) + LINE_END);
                sb.append(("Content-Transfer-Encoding: 8bit") + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
			}
    		
    		DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream()); // 输出的流
    		// getBytes() with no argument uses the platform default charset, which on Android is
    		// UTF-8, matching the charset named in the part headers.
    		outputStream.write(sb.toString().getBytes()); //输出key-value

        	// With a null file, only the text parts and the closing delimiter are sent.
        	if (uploadFile != null) {  
        		//上传图片数据
                StringBuilder sb1 = new StringBuilder();  
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);  
                
                //这里重点注意：name里面的值为服务器端需要key，用于接收参数
                sb1.append("Content-Disposition: form-data; name=\"" + formName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_END); 
                // The part is always labelled image/jpg, whatever the file actually contains.
                sb1.append(("Content-Type: image/jpg; charset=" + charsetName) + LINE_END);
                sb1.append(LINE_END);
                outputStream.write(sb1.toString().getBytes()); //输出图片数据
                
                InputStream is = new FileInputStream(uploadFile);  
                // The file is copied in 1024-byte chunks. The finally block closes the file even
                // when a write to the connection fails, and that IOException then reaches the
                // outer catch.
                byte[] bytes = new byte[1024];  
                int len = 0;  
                try {
                    while ((len = is.read(bytes)) != -1) {  
                         outputStream.write(bytes, 0, len);  
                    }  
                } finally {
                    is.close();
                }
                
                // This CRLF ends the file part, so the closing delimiter starts on its own line.
                outputStream.write(LINE_END.getBytes());  
        	}
            //请求正文结束
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();   
            // The closing delimiter is --B-- plus CRLF, which marks the last part. flush pushes
            // the body out before getResponseCode completes the request and waits for the status.
            outputStream.write(end_data);  
            outputStream.flush();  
            
            //发送请求
            responseCode = connection.getResponseCode();
            Log.i("res", responseCode+"");
            if (responseCode == 200) {  
                InputStream reader=connection.getInputStream();  
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token. An empty body leaves hasNext() false, and the result stays
                // null.
                Scanner s = new Scanner(reader, charsetName).useDelimiter("\\A");
	    		responseUploadResult = s.hasNext() ? s.next() : null; /*response*/
            } else {
            	Log.e(logTag, "request error");
            }  
            
            Message m = new Message();
			// For example, a status of 500 with the message Internal Server Error yields an
			// IOException reading HTTP/1.1 500 Internal Server Error. On status 200 the obj is the
			// body String, which may be null.
			m.obj = responseCode == 200 ? responseUploadResult : new IOException("HTTP/1.1 " + responseCode + " " + connection.getResponseMessage());
			m.what = uploadMessageWhat;
			handler.sendMessage(m);
        	
        	outputStream.close();
    		connection.disconnect();
        } catch (MalformedURLException e) {  
            // A malformed URL is only printed. The Handler receives nothing and the method returns
            // 0.
            e.printStackTrace(); 
        } catch (IOException e) {
        	 e.printStackTrace(); 
        	 // Any I/O failure reaches the Handler as the Message's obj. If it happens after the
        	 // status was read, for example while reading the body, the returned code is that
        	 // status even though the Message carries the exception.
        	 handler.obtainMessage(uploadMessageWhat, e).sendToTarget();
		} 
        
        return responseCode;
	}
	
	/**
	 * This runs the same connection, part format, Message and return rules as uploadFileWithParams
	 * but writes no text parts. With a null file, the body holds only the closing delimiter.
	 */
	public static int uploadFile(final String formName, final File uploadFile, final String requestURL, final Handler handler) {
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成  
		String PREFIX = "--" , LINE_END = "\r\n";  
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		
		String responseUploadResult = null; //上传图片后返回的结果
		int responseCode = 0; //返回结果
		
        try {  
        	URL url = new URL(requestURL);
        	HttpURLConnection connection = (HttpURLConnection) url.openConnection(); // 创建连接对象
    		connection.setReadTimeout(5000*100); // 超时时间
    		connection.setDoInput(true); // 允许读取数据
    		connection.setDoOutput(true); //允许写出数据
    		connection.setUseCaches(false); //不使用缓存
    		connection.setRequestMethod("POST"); //请求模式
    		connection.setRequestProperty("Charset", charsetName);
    		connection.setRequestProperty("connection", "keep-alive");
    		connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY); // 设置内容类型
    		
    		DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream()); // 输出的流
        	if (uploadFile != null) {  
        		//上传图片数据
                StringBuilder sb1 = new StringBuilder();  
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);  
                
                //这里重点注意：name里面的值为服务器端需要key，用于接收参数
                sb1.append("Content-Disposition: form-data; name=\"" + formName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_END); 
                sb1.append(("Content-Type: image/jpg; charset=" + charsetName) + LINE_END);
                sb1.append(LINE_END);
                outputStream.write(sb1.toString().getBytes()); //输出图片数据
                
                // A missing or unreadable file makes FileInputStream throw FileNotFoundException,
                // an IOException. The outer catch passes it to the Handler, and the method returns
                // 0.
                InputStream is = new FileInputStream(uploadFile);  
                byte[] bytes = new byte[1024];  
                int len = 0;  
                try {
                    while ((len = is.read(bytes)) != -1) {  
                         outputStream.write(bytes, 0, len);  
                    }  
                } finally {
                    is.close();
                }
                
                outputStream.write(LINE_END.getBytes());  
        	}
            //请求正文结束
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();   
            outputStream.write(end_data);  
            outputStream.flush();  
            
            //发送请求
            responseCode = connection.getResponseCode();
            Log.i("res", responseCode+"");
            if (responseCode == 200) {  
                InputStream reader=connection.getInputStream();  
                Scanner s = new Scanner(reader, charsetName).useDelimiter("\\A");
	    		responseUploadResult = s.hasNext() ? s.next() : null; //response
            } else {
            	Log.e(logTag, "request error");
            }  
            
            Message m = new Message();
			m.obj = responseCode == 200 ? responseUploadResult : new IOException("HTTP/1.1 " + responseCode + " " + connection.getResponseMessage());
			m.what = uploadMessageWhat;
			handler.sendMessage(m);
        	
        	outputStream.close();
    		connection.disconnect();
        } catch (MalformedURLException e) {  
            e.printStackTrace(); 
        } catch (IOException e) {
        	 e.printStackTrace(); 
        	 // As in uploadFileWithParams, the Handler gets the exception, and the returned value
        	 // stays 0 unless the status had already been read.
        	 handler.obtainMessage(uploadMessageWhat, e).sendToTarget();
		} 
        
        return responseCode;
	}
}
