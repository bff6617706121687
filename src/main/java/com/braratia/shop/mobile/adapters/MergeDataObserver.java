/*
 * Keeps a MergeAdapter in step with one of its children by rebuilding its position tables, then
 * forwarding the change notice.
 */
package com.braratia.shop.mobile.adapters;

import android.database.DataSetObserver;

class MergeDataObserver extends DataSetObserver {
	
	final MergeAdapter mergeAdapter;
	
	MergeDataObserver(MergeAdapter mergeAdapter) {
		super();
		
		this.mergeAdapter = mergeAdapter;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		
		// Must come before the notify, because the list reads the new count and positions right
		// after it.
		mergeAdapter.updatePositions();
		mergeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		
		mergeAdapter.updatePositions();
		mergeAdapter.notifyDataSetInvalidated();
	}
}
