/*
 * Sets up process-wide state when the app starts: a device description, the map SDK, a
 * carrier-dependent default SMS code in AppConfig, cached user JSON and the shared ImageLoader.
 * Results are kept in static fields (instance, userInfo, deviceInfo, isLoggedIn, locationInfo) so
 * that other code can reach them without a Context. User info lives in ResourceCache under one
 * fixed key. loadUserInfo, saveUserInfo and clearUserInfo each open a cache, refresh the static
 * userInfo from the stored value, and close the cache. prefs is created in onCreate, so the flag
 * and preference methods depend on onCreate having run first.
 */
package com.braratia.shop.mobile;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.SDKInitializer;
import com.braratia.shop.mobile.upload.LocationInfo;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CommonUtils;
import com.braratia.shop.mobile.utils.ResourceCache;
import com.braratia.shop.mobile.utils.SpUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import org.json.JSONObject;

public class DZMRShopApplication extends Application {
	public static final String LOG_TAG = "DZMRShopApplication";
	public static final String TAG = "DZMRShopApplication";
	public static DZMRShopApplication instance;
	public static boolean isLoggedIn = false;

	public static LocationInfo locationInfo = new LocationInfo();
    public SpUtil prefs;

	public static JSONObject userInfo;
	public String cityName = "";
	public static String deviceInfo;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initDeviceInfo();
		instance = this;
        // saveFlag, loadFlag and clearPreferences dereference prefs, so calling them before this
        // line would throw a NullPointerException.
        prefs = new SpUtil(this);


		SDKInitializer.initialize(this);

		initDeviceInfo();
		// Reads the subscriber ID from TelephonyManager; without the phone-state permission the
		// carrier is unknown.
		initCarrierConfig();

		loadUserInfo();

		// These options become the loader's defaults through defaultDisplayImageOptions. ARGB_4444
		// uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.considerExifParams(true)
				.build();



        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheSize(40 * 1024 * 1024)
				.discCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(defaultOptions).build();
		// Every use of ImageLoader.getInstance() depends on this init call having run first.
		ImageLoader.getInstance().init(config);
        L.disableLogging();
	}
	
	public void loadUserInfo() {
		ResourceCache resourceCache = null;
		try {
			resourceCache = new ResourceCache(this, null);
			// Any exception, including a failure inside the cache, leaves userInfo null, so
			// readers must check it for null. The finally block closes the cache on both paths.
			userInfo = CommonUtils.parseJsonObject(resourceCache.getLocalValue("DZMRShopApplication"));
		} catch (Exception e) {
			userInfo = null;
		} finally {
			if (resourceCache != null)
				resourceCache.close();
		}
	}


    public void saveFlag(boolean flag){
        prefs.saveFlag(flag);

    }
	//获取登录状态
	public boolean loadFlag() {
		// Besides returning the stored flag, this refreshes the static isLoggedIn copy.
		isLoggedIn = prefs.getFlag();
		return isLoggedIn;
	}

    public void clearPreferences(){
        prefs.clearGuideActivities();

    }

    /**
     * Only the two names compared here get a non-zero code: the first gives 2 and the second gives
     * 1. Null, "unkwon" and every other name, including the one getCarrierName returns by default,
     * give 0.
     */
    public int carrierCode(String carrierName){
        int code = 0;
        if (carrierName != null) {
            if (carrierName.equals("中国电信")) {
                code =2;
            } else if (carrierName.equals("中国联通")){
                code =1;

            }
        }
        return code;

	   }

    public void initCarrierConfig(){
        // carrierCode only returns 0, 1 or 2, so the default branch repeats case 0 as a fallback.
        AppConfig.carrierCode = carrierCode(getCarrierName());
        switch (AppConfig.carrierCode){
            case 0:
                AppConfig.smsSpCodeDefault = "106900000000000";
                break;
            case 1:
                AppConfig.smsSpCodeDefault = "1069000001";
                break;
            case 2:
                AppConfig.smsSpCodeDefault = "10650000000000002";
                break;
            default:
                AppConfig.smsSpCodeDefault = "106900000000000";
                break;
        }
    }

    public String getCarrierName(){
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // With no subscriber ID, or no right to read it, the result is "unkwon", which carrierCode maps to 0.
        String subscriberId;
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            subscriberId = null;
        }

        // A subscriber ID starting with 46001 or 46003 maps to one of the two names that
        // carrierCode recognizes. Every other non-null ID, whether it matches the first prefix
        // group or no group at all, returns the remaining name and so ends up as code 0.
        if (subscriberId == null)
            //判断sim卡类型
            return "unkwon";
        else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"))
            return "中国移动";
        else {
            if (subscriberId.startsWith("46001"))
                return "中国联通";
            else if (subscriberId.startsWith("46003"))
                return "中国电信";
            else
                return "中国移动";
        }
    }

	private void initDeviceInfo() {
		// The result looks like "Android <release> id:<ANDROID_ID>", with the ID read from secure
		// settings.
		deviceInfo = "Android " + Build.VERSION.RELEASE
				+ " id:" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public void saveUserInfo(String content) {
		ResourceCache resourceCache = null;
		try {
			resourceCache = new ResourceCache(this, null);
			resourceCache.saveLocalValue("DZMRShopApplication", content);
			// userInfo is parsed back from the stored value, not from content, so it matches what
			// a later loadUserInfo would read.
			userInfo = CommonUtils.parseJsonObject(resourceCache.getLocalValue("DZMRShopApplication"));
		} catch (Exception e) {
			userInfo = null;
		} finally {
			if (resourceCache != null)
				resourceCache.close();
		}
	}

	public void clearUserInfo() {
		ResourceCache resourceCache = null;
		try {
			resourceCache = new ResourceCache(this, null);
			// This overwrites the key with an empty string instead of deleting it, then rereads
			// the key the same way saveUserInfo does.
			resourceCache.saveLocalValue("DZMRShopApplication", "");
			userInfo = CommonUtils.parseJsonObject(resourceCache.getLocalValue("DZMRShopApplication"));
		} catch (Exception e) {
			userInfo = null;
		} finally {
			if (resourceCache != null)
				resourceCache.close();
		}
	}
}
