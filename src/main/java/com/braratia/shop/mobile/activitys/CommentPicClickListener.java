/*
 * Click listener for comment pictures: reads the view's idtag as an array of image URLs and asks
 * the activity to show them from the first one.
 */
package com.braratia.shop.mobile.activitys;

import android.view.View;

import com.braratia.shop.mobile.R;

class CommentPicClickListener implements View.OnClickListener
{
    final ShopCommentDetailActivity activity;

    CommentPicClickListener(ShopCommentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag(R.id.idtag);
        String[] urls = (String[])tag;
        // A null or empty tag opens nothing; otherwise the viewer starts at index 0.
        if (urls != null && urls.length > 0)
        {
            activity.showPhotos(urls, 0);
        }
    }

}
