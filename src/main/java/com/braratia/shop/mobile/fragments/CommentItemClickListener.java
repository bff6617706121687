/*
 * Opens the comment detail screen when a row of the comment list is tapped, passing the id stored
 * in the row view's R.id.idtag tag as the "id" extra.
 */
package com.braratia.shop.mobile.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.ShopCommentDetailActivity;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final CommentRecordFragment fragment;

    CommentItemClickListener(CommentRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(fragment.getActivity(), ShopCommentDetailActivity.class);
        // The id comes from the row's tag, not from position i; a tag that is not a String makes
        // this cast throw ClassCastException.
        intent.putExtra("id", (String) view.getTag(R.id.idtag));
        fragment.startActivity(intent);
    }

}
