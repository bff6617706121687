// Stand-in for the Baidu map SDK (a renderer): a plain view that draws its BaiduMap and turns touches into map events.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's centre is the view's centre; a pixel spans 360 / (256 * 2^zoom * density) degrees.
 * A tap is a map click at the tapped point (or an info window click); pressing a draggable
 * marker and moving beyond the touch slop drags it, and lifting the finger ends the drag.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean paused;
    private float downX;
    private float downY;
    private Marker pressed;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Latitude and longitude share one linear scale here, where the Baidu SDK uses a Mercator
     * projection, so points far from the centre sit elsewhere than on a real map.
     */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density);
    }

    private LatLng toLatLng(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(map.target.latitude - (y - getHeight() / 2f) * d,
                map.target.longitude + (x - getWidth() / 2f) * d);
    }

    private float[] toPixel(LatLng point) {
        double d = degreesPerPixel();
        return new float[] {(float) (getWidth() / 2f + (point.longitude - map.target.longitude) / d),
                (float) (getHeight() / 2f - (point.latitude - map.target.latitude) / d)};
    }

    /** Whether (x, y) is on the bitmap whose bottom centre is at point, yOffset pixels down, or within the touch slop of it. */
    private boolean hits(BitmapDescriptor image, LatLng point, int yOffset, float x, float y) {
        float[] p = toPixel(point);
        Bitmap b = image == null ? null : image.bitmap;
        float halfWidth = (b == null ? 0 : b.getWidth() / 2f) + touchSlop;
        float top = p[1] + yOffset - (b == null ? 0 : b.getHeight()) - touchSlop;
        return Math.abs(x - p[0]) <= halfWidth && y >= top && y <= p[1] + yOffset + touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            dragging = false;
            pressed = null;
            for (Marker marker : map.markers) {
                if (marker.draggable && hits(marker.icon, marker.position, 0, x, y)) {
                    pressed = marker;
                }
            }
            return true;
        // Moving a finger here only drags a pressed marker; the map itself never pans or zooms by
        // touch, unlike the Baidu SDK's map.
        case MotionEvent.ACTION_MOVE:
            // A drag starts as soon as the finger moves past the touch slop, with no long press
            // first as in the Baidu SDK.
            if (pressed != null && (dragging || Math.hypot(x - downX, y - downY) > touchSlop)) {
                if (!dragging) {
                    dragging = true;
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragStart(pressed);
                    }
                }
                pressed.position = toLatLng(x, y);
                invalidate();
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDrag(pressed);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                dragging = false;
                pressed.position = toLatLng(x, y);
                invalidate();
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDragEnd(pressed);
                }
            } else if (map.infoWindow != null && map.infoWindow.listener != null
                    && hits(map.infoWindow.bitmap, map.infoWindow.position, map.infoWindow.yOffset, x, y)) {
                map.infoWindow.listener.onInfoWindowClick();
            } else if (map.mapClickListener != null) {
                // onMapPoiClick is never called here, where the Baidu SDK calls it for taps on a
                // point of interest.
                map.mapClickListener.onMapClick(toLatLng(x, y));
            }
            pressed = null;
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            pressed = null;
            return true;
        default:
            return true;
        }
    }

    private void drawBitmap(Canvas canvas, BitmapDescriptor image, LatLng point, int yOffset) {
        if (image != null && image.bitmap != null) {
            float[] p = toPixel(point);
            canvas.drawBitmap(image.bitmap, p[0] - image.bitmap.getWidth() / 2f,
                    p[1] + yOffset - image.bitmap.getHeight(), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (map.myLocation != null) {
            float[] p = toPixel(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            paint.setColor(0xFF3385FF);
            canvas.drawCircle(p[0], p[1], 6 * getResources().getDisplayMetrics().density, paint);
        }
        for (Marker marker : map.markers) {
            drawBitmap(canvas, marker.icon, marker.position, 0);
        }
        if (map.infoWindow != null) {
            drawBitmap(canvas, map.infoWindow.bitmap, map.infoWindow.position, map.infoWindow.yOffset);
        }
    }
}
