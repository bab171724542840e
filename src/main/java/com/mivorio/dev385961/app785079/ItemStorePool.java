/*
 * Pools BoundedItemStore objects of one fixed capacity through RecyclingPool, which calls
 * createItem and recycleItem as slots are filled or reused.
 */
package com.mivorio.dev385961.app785079;

import android.support.v7.widget.RecyclerView;

public final class ItemStorePool extends RecyclingPool<BoundedItemStore> {
	
	private int capacity;
	public RecyclerView.AdapterDataObserver observer;

	public ItemStorePool(final int minSize, final int blockSize, final int capacity) {
		super(minSize, blockSize);
		this.capacity = capacity;
	}
	
	@Override
	protected final BoundedItemStore createItem() {
		return new BoundedItemStore(this.capacity);
	}

	@Override
	protected final BoundedItemStore[] newArray(final int size) {
		return new BoundedItemStore[size];
	}

	/**
	 * Nulls each used slot from the top down, leaving size 0 while keeping the array for reuse.
	 */
	@Override
	protected final void recycleItem(final BoundedItemStore item) {
		if(item.items != null) {
		while(item.size > 0) {
				item.items[--item.size] = null;
			}
		}
	}
}
