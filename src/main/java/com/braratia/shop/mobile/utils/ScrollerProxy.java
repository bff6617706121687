/*
 * Gives fling-scrolling code one interface over two platform scrollers. create picks OverScroller
 * on Gingerbread (API 9) and later and plain Scroller before it, and each subclass forwards every
 * call to its own instance. The methods follow the scroller cycle: fling starts the motion,
 * computeScrollOffset advances it and reports whether it is still running, currX and currY read
 * the position, and forceFinished stops it.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerProxy {

    public static ScrollerProxy create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new PreGingerScroller(context);
        } else {
            return new GingerScroller(context);
        }
    }

    /**
     * Returns true while the motion is still running, and updates the current position as a side
     * effect.
     */
    public abstract boolean computeScrollOffset();

    /**
     * overX and overY are overscroll distances past the min/max bounds; only the
     * OverScroller-backed version uses them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int currX();

    public abstract int currY();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class GingerScroller extends ScrollerProxy {

        /**
         * OverScroller exists from API 9, which matches the TargetApi annotation and the version
         * check in create.
         */
        private OverScroller scroller;

        public GingerScroller(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int currX() {
            return scroller.getCurrX();
        }

        @Override
        public int currY() {
            return scroller.getCurrY();
        }
    }

    private static class PreGingerScroller extends ScrollerProxy {

        private Scroller scroller;

        public PreGingerScroller(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no overscroll parameters, so overX and overY are dropped and
            // the motion stops hard at the bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int currX() {
            return scroller.getCurrX();
        }

        @Override
        public int currY() {
            return scroller.getCurrY();
        }
    }

}
