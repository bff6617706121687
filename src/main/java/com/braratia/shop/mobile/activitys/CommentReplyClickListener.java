package com.braratia.shop.mobile.activitys;

import android.view.View;

import com.braratia.shop.mobile.R;

/**
 * Asks to delete the reply whose id is stored in the view's idtag. An empty tag does nothing.
 */
class CommentReplyClickListener implements View.OnClickListener
{
    final ShopCommentDetailActivity activity;

    CommentReplyClickListener(ShopCommentDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String replyId = v.getTag(R.id.idtag).toString();
        if (replyId != null && !replyId.equals(""))
        {
            this.activity.showDeleteDialog(replyId);
        }
    }

}
