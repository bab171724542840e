package com.mivorio.dev385961.app785079;

/**
 * An entry held in an ItemStore.
 */
public class Item {
}
