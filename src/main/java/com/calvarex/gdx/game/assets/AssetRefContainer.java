/*
 * Holds one asset object with its path, class and file system, and links it into a two-way
 * dependency graph with other containers. addDependency and removeDependency update this
 * container's dependencies and the other container's parents in one step, so the two sets stay
 * mirrored. dispose releases only the held object and leaves the graph links as they are.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectSet;

/** 引用资源 */
public class AssetRefContainer implements Disposable {
	/**
	 * Starts true and nothing in this class changes it.
	 */
	public boolean justCreated = true;
	
	/** 依赖该资源的父级资源列表 */
	private final ObjectSet<AssetRefContainer> parents;

	/** 该资源的依赖资源列表 */
	private final ObjectSet<AssetRefContainer> dependencies;

	/**
	 * 资源对象
	 * */
	private Object asset;
	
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
	
	public AssetRefContainer(Object asset, Class assetClass, String assetPath, FileType assetType) {
		super();
		parents = new ObjectSet<AssetRefContainer>(1);
		dependencies = new ObjectSet<AssetRefContainer>(0);
		this.asset = asset;
		this.assetPath = assetPath;
		this.assetClass = assetClass;
		this.assetType = assetType;
	}
	@SuppressWarnings("unchecked")
	public <T> T getAsset() {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// assigns the result, not here.
		return (T) asset;
	}

	public boolean hasAsset() {
		return this.asset != null;
	}

	public void setAsset(Object asset) {
		this.asset = asset;
	}
	public ObjectSet<AssetRefContainer> getParents() {
		return parents;
	}
	public ObjectSet<AssetRefContainer> getDependencies() {
		return dependencies;
	}
	
	public void addDependency(AssetRefContainer assetRefContainer){
		this.dependencies.add(assetRefContainer);
		// Writes straight into the other container's private parents set, which keeps each parent
		// link paired with a dependency link; sets ignore repeats, so adding twice links once.
		assetRefContainer.parents.add(this);
	}
	public void removeDependency(AssetRefContainer assetRefContainer){
		this.dependencies.remove(assetRefContainer);
		assetRefContainer.parents.remove(this);
	}

	@Override
	public void dispose() {
		try {
			if (this.asset != null) {
				// AssetManaged is tested first, so an object that also implements Disposable gets
				// only disposeAsset.
				if (this.asset instanceof AssetManaged) {
					((AssetManaged) this.asset).disposeAsset();
				} else if (this.asset instanceof Disposable) {
					((Disposable) this.asset).dispose();
				}
			} 
		} catch (Exception e) {
			// 忽略释放时的异常
		}
	}
}
