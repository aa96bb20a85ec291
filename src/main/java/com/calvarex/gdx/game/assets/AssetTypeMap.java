/*
 * Maps each FileType to a value through an array indexed by the enum ordinal, so get and put are a
 * direct index with no hashing. A null value means no entry. keys and values refill and return the
 * same reused Array on every call, so callers must copy them before calling again.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.Array;

/**
 * 
 * 只针对{@link FileType}使用的轻量容器
 * 
 * */
public class AssetTypeMap<V> {

	/**
	 * Sized to the number of FileType constants, so every ordinal is in range; a null type throws
	 * NullPointerException at ordinal().
	 */
	private final V[] items = (V[]) new Object[FileType.values().length];
	private final Array<FileType> keys = new Array<FileType>();
	private final Array<V> values = new Array<V>();

	public V get(FileType type) {
		return items[type.ordinal()];
	}

	public V put(FileType type, V value) {
		V old = items[type.ordinal()];
		items[type.ordinal()] = value;
		return old;
	}

	/**
	 * Lists keys in FileType declaration order, skipping those whose value is null.
	 */
	public Array<FileType> keys() {
		keys.clear();
		for (FileType type : FileType.values()) {
			V tmp = items[type.ordinal()];
			if (tmp != null) {
				keys.add(type);
			}
		}
		return keys;
	}

	public Array<V> values() {
		values.clear();
		for (FileType type : FileType.values()) {
			V tmp = items[type.ordinal()];
			if (tmp != null) {
				values.add(tmp);
			}
		}
		return values;
	}

	public void clear() {
		for (FileType type : FileType.values()) {
			items[type.ordinal()] = null;
		}

		keys.clear();
		values.clear();
	}
}
