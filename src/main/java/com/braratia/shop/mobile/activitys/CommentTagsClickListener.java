package com.braratia.shop.mobile.activitys;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * Shows the tag array stored in the view's idtag, starting at index 0. A null or empty array does
 * nothing.
 */
class CommentTagsClickListener implements View.OnClickListener
{
    final ShopCommentDetailActivity activity;

    CommentTagsClickListener(ShopCommentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag(R.id.idtag);
        String[] tags = (String[])tag;
        if (tags != null && tags.length > 0)
        {
            activity.showPhotos(tags, 0);
        }
    }

}
