package com.braratia.shop.mobile.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.braratia.shop.mobile.adapters.BaseListAdapter;

/**
 * Ignores convertView and returns the activity's header view, filled again on each call.
 */
class CommentViewAdapter extends BaseListAdapter
{
    final ShopCommentDetailActivity activity;

    CommentViewAdapter(ShopCommentDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public View getHeaderView(View convertView, ViewGroup parent)
    {
        return this.activity.getTopView();
    }
}
