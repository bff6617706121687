/*
 * Displays one image in a PhotoView and offers a static helper that shares an image file through
 * the system chooser. onCreate reads the url argument and creates the ViewImageLoader. onResume
 * asks HttpQueue.getFile for the file each time: an existing file is shown at once, otherwise the
 * progress bar stays visible while handler, backed by PhotoMessageCallback, receives later
 * messages.
 */
package com.braratia.shop.mobile.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.utils.HttpQueue;
import com.braratia.shop.mobile.utils.LogUtils;
import com.braratia.shop.mobile.utils.ViewImageLoader;
import com.braratia.shop.mobile.views.PhotoView;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 单独的图片
 * 
 */
public class PhotoFragment extends Fragment implements View.OnClickListener {

	private String url;
	
	ViewImageLoader imageLoader;
	
	/**
	 * onCreate reads the url back; without arguments url is null.
	 */
	public static PhotoFragment newInstance(int index, String url) {
		PhotoFragment fragment = new PhotoFragment();
		
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("index", index);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		url = (getArguments() != null ? getArguments().getString("url") : null);
		imageLoader = new ViewImageLoader(getActivity());
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_photo, null, false);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		photoView = (PhotoView) rootView.findViewById(R.id.photo);
		photoView.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Needs imageLoader from onCreate and photoView and progressBar from onCreateView, so it
		// must run after both.
		imageFile = HttpQueue.getFile(url, handler);
		if(imageFile != null && imageFile.exists()) {
			imageLoader.setImageFile(photoView, imageFile);
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	ProgressBar progressBar;
	
	PhotoView photoView;
	
	File imageFile = null;
	
	/**
	 * Handler running PhotoMessageCallback with this fragment; onResume passes it to
	 * HttpQueue.getFile.
	 */
	Handler handler = new Handler(new PhotoMessageCallback(this));
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	
	public static void shareImage(Context c, String title, String subject, String content, File imageFile) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// A null file shares text only. An existing regular file is copied to its own path plus
		// ".jpg", for example /cache/abc to /cache/abc.jpg, and the copy is attached as
		// EXTRA_STREAM. A file that does not exist or is not a regular file gets neither a type
		// nor a stream.
		if (imageFile == null || imageFile.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
				intent.setType("image/*");
				// 先为文件加上扩展名：复制一份，缓存的原文件留在原处
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new FileInputStream(imageFile);
					out = new FileOutputStream(imageFile.getAbsolutePath() + ".jpg");
					IoUtils.copyStream(in, out, null);
				} catch (IOException e) {
					// An IOException during the copy is only logged; both streams are still closed
					// in finally.
					LogUtils.error(e.toString());
				} finally {
					IoUtils.closeSilently(in);
					IoUtils.closeSilently(out);
				}
				Uri u = Uri.fromFile(new File(imageFile.getAbsolutePath() + ".jpg"));
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// FLAG_ACTIVITY_NEW_TASK lets c be a non-activity context, such as the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(Intent.createChooser(intent, title));
	}

}
