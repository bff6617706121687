/*
 * Presents several BaseAdapters as one list by stacking their rows in order. updatePositions
 * builds running totals of row and view-type counts, plus a table mapping each merged row to its
 * adapter. Each lookup finds the owning adapter and subtracts the previous running total to get
 * the local position. A MergeDataObserver on each non-null child rebuilds these tables and
 * forwards the change.
 */
package com.braratia.shop.mobile.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 组合多个适配器
 *
 */
public class MergeAdapter  extends BaseAdapter {

    private BaseAdapter[] adapters;
    /**
     * Rows in adapters 0..i; with child counts 3 and 2 this is {3, 5}.
     */
    private int[] cumulativeCounts;
    /**
     * View types in adapters 0..i; used to shift each child's types past those of earlier
     * children.
     */
    private int[] cumulativeViewTypes;
    /**
     * Index of the adapter owning each merged row; for counts 3 and 2 this is {0, 0, 0, 1, 1}.
     */
    private int[] sectionIndexes;
    
    /**
     * 构造函数
     * @param adapters 适配器列表
     */
    public MergeAdapter(BaseAdapter... adapters) {
    	this.adapters = adapters;
    	
    	for (int i = 0; i != this.adapters.length; ++i) {
    		if (this.adapters[i] == null) {
    			continue;
    		}
    		
    		this.adapters[i].registerDataSetObserver(new MergeDataObserver(this));
    	}
    	
    	updatePositions();
    }
    
    /**
     * 更新每个适配器所占的位置
     */
    final void updatePositions() {
    	cumulativeCounts = new int[adapters.length];
    	cumulativeViewTypes = new int[adapters.length];
    	
    	for (int i = 0; i < adapters.length; ++i) {
    		if (i == 0) {
    			if (adapters[0] == null) {
    				continue;
    			}
    			
    			cumulativeCounts[0] = adapters[0].getCount();
				cumulativeViewTypes[0] = adapters[0].getViewTypeCount();
    		} else {
    			cumulativeCounts[i] = cumulativeCounts[i - 1] + adapters[i].getCount();
				cumulativeViewTypes[i] = cumulativeViewTypes[i - 1] + adapters[i].getViewTypeCount();
    		}
    	}
    	
    	// The last running total is the merged row count; at least one adapter is needed because
    	// index length - 1 is read.
    	sectionIndexes = new int[cumulativeCounts[adapters.length - 1]];
    	
    	for (int i = 0; i < adapters.length; ++i) {
    		// p is the first merged row that belongs to adapter i.
    		int p = i == 0 ? 0 : cumulativeCounts[i - 1];
    		
    		for (int j = p; j < cumulativeCounts[i]; ++j) {
    			sectionIndexes[j] = i;
    		}
    	}
    }

	@Override
	public int getCount() {
		return cumulativeCounts[adapters.length - 1];
	}

	@Override
	public Object getItem(int position) {
		int sectionIndex = sectionIndexes[position];
		Object item;

		if (sectionIndex == 0) {
			item = adapters[sectionIndex].getItem(position);
		} else {
			// Example with totals {3, 5}: row 4 maps to adapter 1 at local position 4 - 3 = 1.
			item = adapters[sectionIndex].getItem(position - cumulativeCounts[sectionIndex - 1]);
		}
		
		return item;
	}

	@Override
	public int getItemViewType(int position) {
		int sectionIndex = sectionIndexes[position];
		int viewType;

		if (sectionIndex == 0) {
			viewType = adapters[sectionIndex].getItemViewType(position);
		} else {
			viewType = adapters[sectionIndex].getItemViewType(position - cumulativeCounts[sectionIndex - 1]);
			// With 2 types in adapter 0, adapter 1's type 0 becomes 2, so types from different
			// children never collide and recycled views stay with their own adapter.
			viewType += cumulativeViewTypes[sectionIndex - 1];
		}
		
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return cumulativeViewTypes[adapters.length - 1];
	}
	
	@Override
	public long getItemId(int position) {
		int sectionIndex = sectionIndexes[position];
		long id;

		if (sectionIndex == 0) {
			id = adapters[sectionIndex].getItemId(position);
		} else {
			id = adapters[sectionIndex].getItemId(position - cumulativeCounts[sectionIndex - 1]);
			// Shifted by the rows before this adapter, so the same local id in two children gives
			// different merged ids.
			id += cumulativeCounts[sectionIndex - 1];
		}
		
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = sectionIndexes[position];
		View view;

		if (sectionIndex == 0) {
			view = adapters[sectionIndex].getView(position, convertView, parent);
		} else {
			// convertView is passed through unchanged; the type offset ensures the list only
			// offers views of the same child's type.
			view = adapters[sectionIndex].getView(position - cumulativeCounts[sectionIndex - 1], convertView, parent);
		}
		
		return view;
	}

}
