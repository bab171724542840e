/*
 * Defines position-indexed reads and writes of Item values.
 */
package com.mivorio.dev385961.app785079;

public interface ItemStore {
	
	Item get(int position);
	
	void set(int position, Item value);	
}
