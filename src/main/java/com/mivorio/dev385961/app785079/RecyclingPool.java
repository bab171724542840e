/*
 * Hands out lazily created elements by position from an array that subclasses type, fill and reset
 * through newArray, createItem and recycleItem. When the array is at least as long as count, a
 * position indexes it directly; otherwise positions wrap by modulo and the positions array records
 * which position each slot holds. ensureCapacity records count and grows the array in whole
 * blocks.
 */
package com.mivorio.dev385961.app785079;

import java.util.Arrays;

public abstract class RecyclingPool<E> {
	
	private int minSize;
	private int blockSize;
	/**
	 * positions[i] is the position items[i] currently serves, or -1 if none; it is null while
	 * indexing is direct.
	 */
	private int[] positions;
	private int count;
	private E[] items;

	protected RecyclingPool(final int minSize, final int blockSize) {
		this.minSize = minSize;
		this.blockSize = blockSize;
	}

	public final void ensureCapacity(final int newSize, final int count) {
		if((this.items != null) && (newSize > this.items.length)) {			
			// This always leaves at least one spare block: with blockSize 10, newSize 25 gives 3
			// blocks (30), and newSize 20 also gives 30.
			final int blocks = (newSize / this.blockSize) + 1;
			final int size = blocks * this.blockSize;			
			if(this.positions != null) {
				if((this.items != null) && (this.items.length < this.positions.length)) {
					throw new IllegalStateException("positions.length > elements.length");
				}
				final E[] newItems = newArray(size);
				final int[] newPositions = new int[size];
				Arrays.fill(newPositions, -1);				
				for(int i = 0; i < this.positions.length; ++i) {
					final int pos = this.positions[i];
					if(pos != -1) {
						// Slots are keyed by position modulo the new size, so two positions can
						// land on the same slot: the earlier item is recycled and the later one wins.
						final int newIndex = (pos % size); 
						if(newItems[newIndex] != null) {
							recycleItem(newItems[newIndex]);
						}
						newItems[newIndex] = this.items[i];
						newPositions[newIndex] = pos;
					} else {
						final E item = this.items[i];
						if(item != null) {
							recycleItem(item);
						}
					}
				}
				this.items = newItems;
				this.positions = newPositions;
			} else if(this.items != null) {				
				final E[] newItems = newArray(size);				
				// Without position tracking, elements keep their indexes and the new tail stays
				// null.
				System.arraycopy(this.items, 0, newItems, 0, this.items.length);				
				this.items = newItems;
			}
		}
		if(this.items == null) {
			// On first allocation, a count that fits within newSize or minSize gets a direct
			// array; otherwise the array is tracked, e.g. newSize 10, blockSize 10, minSize 5 and
			// count 40 give 10 wrapped slots.
			if(count <= Math.max(newSize, this.minSize)) {
				this.items = newArray(Math.max(count, newSize));
				this.positions = null;
			} else {
				final int size = Math.max(newSize, this.blockSize);
				this.items = newArray(size);
				this.positions = new int[size];
				Arrays.fill(this.positions, -1);
			}
		}
		this.count = count;
	}
	
	public final E get(final int position) {
		// Passing the current length never grows an existing array, so this only allocates
		// blockSize slots on first use.
		this.ensureCapacity(((this.items != null) ? this.items.length : this.blockSize), this.count);
		E item = null;
		if(this.items != null) {
			//The pool is big enough for the count:
			if(this.items.length >= this.count) {
				// Just fill in the nulls:
				if(this.items[position] == null) {
					this.items[position] = createItem();
				}
				item = this.items[position];
			} else {				
				// Example: with 10 slots and count 25, get(13) uses slot 3; a later get(3) finds
				// 13 recorded there, recycles that element and returns it for 3.
				final int index = (position % this.items.length);
				if(this.items[index] != null) {
					if((this.positions == null) || (this.positions[index] != position)) {
						recycleItem(this.items[index]);
					}
				} else {
					this.items[index] = createItem();
				}
				if(this.positions != null) {
					this.positions[index] = position;
				}
				item = this.items[index];
			}
		}
		return item;
	}

    protected abstract E createItem();
    protected abstract void recycleItem(E item);
    protected abstract E[] newArray(int size);
}
