/*
 * Interns asset keys: get returns the same AssetSign instance for an equal (file type, class,
 * path) triple, creating the nested maps and the sign on first request. AssetSign does not
 * override equals or hashCode, so this interning is what lets signs serve as map keys by identity.
 * get is synchronized on the class, so two threads cannot create two signs for one triple.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 资源签名
 * */
public final class AssetSign {
	private static final AssetTypeMap<ObjectMap<Class, ObjectMap<String, AssetSign>>> singletons;
	static {
		singletons = new AssetTypeMap<ObjectMap<Class, ObjectMap<String, AssetSign>>>();
	}

	public static synchronized AssetSign get(Class assetClass, String assetPath, FileType assetType) {
		ObjectMap<Class, ObjectMap<String, AssetSign>> ins = singletons.get(assetType);
		if (ins == null) {
			ins = new ObjectMap<Class, ObjectMap<String, AssetSign>>();
			singletons.put(assetType, ins);
		}

		ObjectMap<String, AssetSign> ins_path = ins.get(assetClass);
		if (ins_path == null) {
			ins_path = new ObjectMap<String, AssetSign>();
			ins.put(assetClass, ins_path);
		}

		AssetSign assetSign = ins_path.get(assetPath);
		if (assetSign == null) {
			assetSign = new AssetSign(assetClass, assetPath, assetType);
			ins_path.put(assetPath, assetSign);
		}
		return assetSign;
	}

	/**
	 * 资源路径
	 * */
	public final String assetPath;
	/**
	 * 资源类型
	 * */
	public final Class assetClass;
	/**
	 * 所在资源系统
	 * */
	public final Files.FileType assetType;
	
	/**
	 * Private, so get is the only way to make a sign and every sign is registered in singletons.
	 */
	private AssetSign(Class assetClass, String assetPath, FileType assetType) {
		this.assetPath = assetPath;
		this.assetClass = assetClass;
		this.assetType = assetType;
	}

}
