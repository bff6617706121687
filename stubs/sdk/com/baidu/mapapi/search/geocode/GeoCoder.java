// Stand-in for the Baidu geocoder (a server): names a point by its coordinates, answering on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        // The address is built locally from the coordinates, to four decimals, never a street
        // address as Baidu's server returns.
        final ReverseGeoCodeResult result = p == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, p, String.format(Locale.US, "%s%.4f,%s%.4f",
                        p.latitude < 0 ? "南纬" : "北纬", Math.abs(p.latitude),
                        p.longitude < 0 ? "西经" : "东经", Math.abs(p.longitude)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
