/*
 * ListView with a pull-down refresh header and a load-more footer. The header's shown height is
 * set through its top padding, and a drag at the top grows it by the drag divided by 1.8.
 * Releasing it past its natural height sets refreshing and calls onRefresh, and the header stays
 * open until stopRefresh. Dragging up at the last row or tapping the footer calls onLoadMore once,
 * until stopLoadMore or setPullLoadEnable clears loading.
 */
package com.braratia.shop.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shop.mobile.R;

/**
 * 下拉刷新、上拉加载更多的列表。头部是第0行，底部是最后一行。
 */
public class XListView extends ListView {

	/** 刷新和加载更多的回调 */
	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger pixels per pixel of header growth: 90 px of drag exposes 50 px of header.
	 */
	private static final float PULL_RATIO = 1.8f;

	private final LinearLayout headerView, footerView;
	private final View headerContent, headerArrow, headerProgress, footerContent, footerProgress;
	private final TextView headerHint, headerTime, footerHint;
	private final int headerHeight;
	private XListViewListener listener;
	private boolean pullRefreshEnable = true, pullLoadEnable, refreshing, loading;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = new LinearLayout(context);
		headerContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
		headerView.addView(headerContent);
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Measuring unconstrained gives the header's natural height before layout; that height is
		// the threshold a release must pass to refresh.
		headerContent.measure(0, 0);
		headerHeight = headerContent.getMeasuredHeight();
		// Hides the header with a top padding of minus its height.
		setHeaderHeight(0);
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerContent = inflater.inflate(R.layout.xlistview_footer, footerView, false);
		footerView.addView(footerContent);
		footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(GONE);
		// The footer is added as selectable so that a tap on it reaches performItemClick as the
		// last position.
		addFooterView(footerView, null, true);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/** 作为普通列表使用：不下拉刷新，也不加载更多 */
	public void initList() {
		pullRefreshEnable = false;
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Clears any load in progress and returns the footer to its idle hint.
		loading = false;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		footerProgress.setVisibility(GONE);
		footerHint.setVisibility(VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(GONE);
			footerHint.setVisibility(VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY is -1 between gestures, so a move arriving without a down starts measuring from
		// this event.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = headerVisibleHeight();
			// The header follows the finger only while the first row is shown and the header is
			// already open or the drag goes down. Dragging up shrinks it, and setHeaderHeight
			// clamps it at 0.
			if (pullRefreshEnable && getFirstVisiblePosition() == 0 && (visible > 0 || dy > 0)) {
				setHeaderHeight(visible + (int) (dy / PULL_RATIO));
			} else if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				// An upward drag while the footer row is visible asks for more.
				startLoadMore();
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			// A release past the natural height starts a refresh, for example an 80 px header
			// shown at 100 px.
			if (pullRefreshEnable && !refreshing && headerVisibleHeight() > headerHeight) {
				refreshing = true;
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// Snaps the header to its full height while refreshing and hides it otherwise.
			setHeaderHeight(refreshing ? headerHeight : 0);
		}
		// The list still scrolls normally from the same event.
		return super.onTouchEvent(ev);
	}

	/** 点击底部加载更多 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The last position is the footer.
		if (position == getCount() - 1) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			footerProgress.setVisibility(VISIBLE);
			footerHint.setVisibility(GONE);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private int headerVisibleHeight() {
		// Top padding runs upward from -headerHeight when hidden, so adding headerHeight gives the
		// shown height.
		return headerView.getPaddingTop() + headerHeight;
	}

	/** 头部露出 height 像素：多于头部高度时提示松开刷新 */
	private void setHeaderHeight(int height) {
		height = Math.max(height, 0);
		// For example, height 100 with an 80 px header gives padding 20, which shows the whole
		// header plus 20 px above it.
		headerView.setPadding(0, height - headerHeight, 0, 0);
		headerArrow.setVisibility(refreshing ? INVISIBLE : VISIBLE);
		headerProgress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
		// The arrow flips once the header is pulled past its full height.
		headerArrow.setRotation(height > headerHeight ? 180 : 0);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: height > headerHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}
}
