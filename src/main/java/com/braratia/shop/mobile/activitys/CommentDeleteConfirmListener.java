package com.braratia.shop.mobile.activitys;

import android.content.DialogInterface;

/**
 * Confirms a delete. userId is read from the activity when the button is clicked, not when
 * the listener is created.
 */
class CommentDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final ShopCommentDetailActivity activity;
    final String replyId;

    CommentDeleteConfirmListener(ShopCommentDetailActivity activity, String replyId)
    {
        this.activity = activity;
        this.replyId = replyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.deleteReply(this.replyId, this.activity.userId);
        dialog.dismiss();
    }

}
