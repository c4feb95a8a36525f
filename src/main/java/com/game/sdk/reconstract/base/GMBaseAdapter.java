/*
 * Backs a list adapter with an ordered list of GMAdapterDataItem entries and exposes add, delete,
 * swap, move and replace operations. Each of these changes the list inside a block locked on mLock
 * and then calls notifyDataSetChanged so the attached view redraws. getItemViewType reads each
 * item's own view type, so VIEW_TYPE_COUNT has to cover every type stored. A separate map keyed by
 * view type records whether views of that type should refresh their data. deleteAllData clears
 * that map along with the list. getView returns null here, so row views come from an override.
 */
package com.game.sdk.reconstract.base;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 列表adapter的基类，提供线程安全的数据增删改操作
 */
public class GMBaseAdapter extends BaseAdapter {
	protected List<GMAdapterDataItem> mAdapterDataItemList;
	private Object mLock;
	/**
	 * Returned by getViewTypeCount; it is protected so a subclass with more row types can raise
	 * it.
	 */
	protected int VIEW_TYPE_COUNT = 1; // 目前总共类型数量
	/**
	 * Keyed by view type, not by list position.
	 */
	protected SparseBooleanArray updateArrary;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public GMBaseAdapter(Context context) {
		this.mAdapterDataItemList = new ArrayList<GMAdapterDataItem>();
		this.mLock = new Object();
		this.updateArrary = new SparseBooleanArray();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);

	}

	/**
	 * 设置内容
	 */
	public void setmAdapterDataItemList(List<GMAdapterDataItem> list) {
		// The existing list object is reused and only its contents are replaced, so a reference
		// obtained from getmAdapterDataItemList sees the new data.
		synchronized (mLock) {
			mAdapterDataItemList.clear();
			mAdapterDataItemList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除含有该type的所有数据
	 */
	public void deleteAdapterDataByType(int type) {
		synchronized (mLock) {
			if ( mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()) {
				return;
			}
			for (int i = 0; i < mAdapterDataItemList.size(); i++) {
				GMAdapterDataItem item = mAdapterDataItemList.get(i);
				if (item.getViewType() == type) {
					mAdapterDataItemList.remove(i);
					// Stepping i back after a removal keeps the element that shifted into slot i
					// from being skipped; e.g. types [2,2,3] with type 2 removes index 0, i
					// returns to 0, and the next 2 is checked and removed too.
					i--;
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 指定删除单个item
	 */
	public void deleteAdapterDataItem(GMAdapterDataItem item) {
		synchronized (mLock) {
			if (mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()
					|| item == null) {
				return;
			}
			if (mAdapterDataItemList.contains(item)) {
				mAdapterDataItemList.remove(item);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 通过列表位置获取某个item，删除该item数据
	 */
	public void deleteAdapterDataItem(int position) {
		synchronized (mLock) {
			if (mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()) {
				return;
			}
			// This overload does no range check, so an out-of-range position makes List.remove
			// throw.
			mAdapterDataItemList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 通过指定整个列表中从哪个位置到那个位置删除这一段
	 */
	public void deleteAdapterDataItem(int starIndex, int endIndex) {
		synchronized (mLock) {
			// Both bounds are inclusive; e.g. start 1 and end 2 on five items remove the second
			// and third, leaving three.
			if (mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()
					|| starIndex >= getCount() || endIndex >= getCount()
					|| starIndex > endIndex) {
				return;
			}
			// Removing through the iterator avoids a concurrent-modification error, and index
			// counts original positions, so the range does not shift as items go.
			Iterator<GMAdapterDataItem> iterator = mAdapterDataItemList
					.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				iterator.next();
				if (index >= starIndex && index <= endIndex) {
					iterator.remove();
				}
				index++;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 指定删除某个list列表
	 */
	public void deleteAdapterDataList(List<GMAdapterDataItem> list) {
		synchronized (mLock) {
			if (mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()
					|| list == null) {
				return;
			}
			// removeAll drops every element equal to any element of list, including repeated ones.
			mAdapterDataItemList.removeAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 交换两个数据的位置
	 */
	public void swapAdapterDataList(int position_one, int position_two) {
		synchronized (mLock) {
			if (position_one < 0 || position_two < 0
					|| position_one == position_two
					|| position_one >= getCount() || position_two >= getCount()) {
				return;
			}
			// set returns the old value at position_one, which is then written into position_two
			// to complete the swap.
			GMAdapterDataItem item = mAdapterDataItemList.set(position_one,
					getItem(position_two));
			mAdapterDataItemList.set(position_two, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 移动到第一条位置
	 */
	public void moveAdapterDataToTop(int index) {
		moveAdapterDataToSpecPos(index, 0);
	}

	/**
	 * 移动到最后一条位置
	 */
	public void moveAdapterDataToBottom(int index) {
		// The current size is passed as the target, which moveAdapterDataToSpecPos treats as
		// "append at the end".
		moveAdapterDataToSpecPos(index, getCount());
	}

	/**
	 * 移动到指定位置
	 */
	public void moveAdapterDataToSpecPos(int index, int position) {
		synchronized (mLock) {
			if (index < 0 || position < 0 || index == position
					|| index >= getCount() || position > getCount()) {
				return;
			}
			// count is taken before the removal, so position == count still means the end; e.g.
			// with 4 items, index 1 and position 4, the item is removed, leaving 3, and is then
			// appended as the last.
			int count = getCount();
			GMAdapterDataItem item = mAdapterDataItemList.remove(index);
			if (position == count) { // 后面添加
				mAdapterDataItemList.add(item);
			} else if (position < count) {
				mAdapterDataItemList.add(position, item);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除所有的数据
	 */
	public void deleteAllData() {
		synchronized (mLock) {
			if (mAdapterDataItemList != null) {
				mAdapterDataItemList.clear();
				// The refresh flags are reset too, so every view type reads as needing refresh
				// again.
				cleanUpdateArrayRefreshState();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更新其中的一个item位置的数据
	 */
	public void updateAdapterDataItem(int position, GMAdapterDataItem item) {
		synchronized (mLock) {
			if (mAdapterDataItemList == null || mAdapterDataItemList.isEmpty()
					|| item == null
					|| position >= mAdapterDataItemList.size()) {
				return;
			}
			mAdapterDataItemList.set(position, item);
			notifyDataSetChanged();
		}
	}

	public List<GMAdapterDataItem> getmAdapterDataItemList() {
		// Returns the live list, not a copy; changes made through it do not take mLock or call
		// notifyDataSetChanged.
		return mAdapterDataItemList;
	}

	/**
	 * 追加内容
	 */
	public void addMoreAdapterDataItemList(List<GMAdapterDataItem> list) {
		synchronized (mLock) {
			mAdapterDataItemList.addAll(list);
			notifyDataSetChanged();
		}

	}

	/**
	 * 向指定位置追加内容
	 */
	public void addMoreAdapterDataItemList(int position,List<GMAdapterDataItem> list) {
		synchronized (mLock) {
			mAdapterDataItemList.addAll(position, list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 指定增加某个条目
	 */
	public void addMoreAdapterDataItem(GMAdapterDataItem item) {
		synchronized (mLock) {
			mAdapterDataItemList.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 向指定位置添加数据
	 */
	public void addMoreAdapterDataItem(int position, GMAdapterDataItem item) {
		synchronized (mLock) {
			// A position equal to getCount() passes this check and appends the item.
			if (position < 0 || position > getCount()) {
				return;
			}
			mAdapterDataItemList.add(position, item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mAdapterDataItemList.size();
	}

	@Override
	public GMAdapterDataItem getItem(int position) {
		return mAdapterDataItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when it moves.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapterDataItemList.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
    /**
     * 针对特定类型的itemview是否需要刷新数据
     */
    public void updateItemViewRefreshDataState(int viewType,boolean refresh){
    	updateArrary.put(viewType, refresh);
    }
    
    /**
     * 获取这个item是否刷新数据的状态
     * @return true为刷新，false为不刷新
     */
    public boolean getItemViewRefreshDataState(int viewType){
    	// A view type that was never flagged, or whose flags were cleared by deleteAllData, reads
    	// as needing refresh.
    	return updateArrary.get(viewType,true);
    }
    
    private void cleanUpdateArrayRefreshState(){
    	updateArrary.clear();
    }
}
