/*
 * Stores up to a fixed capacity of Item values by position, allocating the backing array on the
 * first set. The size field is one past the highest position ever given a non-null value, and get
 * returns null outside 0..size-1. equals, hashCode and toString look only at that used prefix, so
 * slots at or beyond size never affect them.
 */
package com.mivorio.dev385961.app785079;

import java.util.Arrays;

public final class BoundedItemStore implements ItemStore {
	
	private int capacity;
	Item[] items;
	int size;
	
	public BoundedItemStore() {
		this(10);
	}

	public BoundedItemStore(final int capacity) {
		this.capacity = capacity;
	}

	@Override
	public final Item get(final int position) {		
		if((position < 0) || (position >= this.size) || (this.items == null)) {
			return null;
		}
		return this.items[position];
	}

	@Override
	public final void set(final int position, final Item value) {
		if((position < 0) || (position >= capacity))
			return;
		if(this.items == null) {
			this.items = new Item[this.capacity];
		}
		this.items[position] = value;
		// Size only grows: set(4, x) on an empty store gives size 5 with slots 0 to 3 null, and
		// setting null never lowers it.
		if((value != null) && (position >= this.size)) {
			this.size = position + 1;
		}
	}
	
	@Override
	public final boolean equals(final Object obj) {
		if(obj == this) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		final BoundedItemStore other = (BoundedItemStore) obj;
		// Stores are equal when their sizes match and their first size slots hold equal items.
		return ObjectUtils.equal(this.size, other.size) &&
		       Arrays.equals(this.usedItems(), other.usedItems());
	}
	
	@Override
	public final int hashCode() {
		return HashUtils.hash(851 + this.size, this.usedItems());
	}

	private Item[] usedItems() {
		// A store whose array was never allocated yields an empty array here, so it matches any
		// store of size 0.
		return (this.items == null) ? new Item[0] : Arrays.copyOf(this.items, this.size);
	}
	
	@Override
	public final String toString() {
		String result = getClass().getName() + "{";
		for(int i = 0; i < this.size; ++i) {
			if(i > 0) {
				result += ", ";
			}
			if(this.items[i] == null) {
				result += i + ":null";
			} else {
				result += i + ":" + this.items[i].toString();
			}
		}
		result += "}";
		return result;
	}
}
