package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files.FileType;

/**
 * Loads, hands out and releases assets identified by class, path and file type. get and unload
 * take an AssetUser so that release can be counted per user.
 */
public interface AssetSystem {

	public AssetPool getAssetPool();

	/**
	 * In AssetSystemAgent, overloads without a FileType fall back to FileType.Internal before
	 * reaching the tracking maps.
	 */
	public <A> boolean isLoaded(Class<A> assetClass, String assetPath);

	public <A> boolean isLoaded(Class<A> assetClass, String assetPath, FileType assetType);

	public <A> AssetLoader getLoader(Class<A> type);

	public <A> AssetLoader getLoader(Class<A> assetClass, String assetPath);

	/**
	 * Registers a loader for every asset of this class, as opposed to the suffix variant below.
	 */
	public <A, P extends AssetParameters<A>> void setLoader(Class<A> assetClass, AssetLoader<A, P> loader);

	/** 按资源后缀添加 loader */
	public <A, P extends AssetParameters<A>> void setLoader(final Class<A> assetClass, final String assetSuffix, final AssetLoader<A, P> loader);

	/**
	 * 加载一个资源 默认参数
	 * 
	 * @param <A>
	 *            资源类型
	 * @param assetClass
	 *            资源类型
	 * @param assetPath
	 *            资源路径
	 * */
	public <A> boolean load(final Class<A> assetClass, final String assetPath);

	/**
	 * 加载一个资源 默认参数
	 * 
	 * @param assetClass
	 * @param assetPath
	 * @param assetType
	 *            资源加载 系统
	 * */
	public <A> boolean load(final Class<A> assetClass, final String assetPath, final FileType assetType);

	/** 加载一个资源 不返回引用 */
	public <A> boolean load(final Class<A> assetClass, final String assetPath, final AssetParameters<A> parameters);
	
	/**
	 * Only starts or queues loading and gives no AssetUser, so nothing is recorded for later
	 * release.
	 */
	public <A> boolean load(final Class<A> assetClass, final String assetPath, final FileType assetType, final AssetParameters<A> parameters);

	/**
	 * 获取资源
	 * 
	 * @param <T>
	 *            资源类型
	 * @param assetUser 资源使用者
	 * @param assetClass
	 *            验证资源类型
	 * @param assetPath
	 *            资源路径
	 * @return 资源
	 * */
	public <T> T get(final AssetUser assetUser, final Class<T> assetClass, final String assetPath);

	/**
	 * 获取资源
	 * 
	 * @param <T>
	 *            资源类型
	 * @param assetUser 资源使用者
	 * @param assetClass
	 *            验证资源类型
	 * @param assetPath
	 *            资源路径
	 * @param assetType
	 *            指定资源所在系统
	 * @return 资源
	 * */
	public <T> T get(final AssetUser assetUser, final Class<T> assetClass, final String assetPath, final FileType assetType);

	/**
	 * @param <T>
	 *            资源类型
	 * @param assetUser 资源使用者
	 * @param assetClass
	 *            验证资源类型
	 * @param assetPath
	 *            资源路径
	 * @param parameters
	 *            资源加载参数
	 * @return 资源
	 * */
	public <T> T get(final AssetUser assetUser, final Class<T> assetClass, final String assetPath, final AssetParameters<T> parameters);
	
	/**
	 * @param <T>
	 *            资源类型
	 * @param assetUser 资源使用者
	 * @param assetClass
	 *            验证资源类型
	 * @param assetPath
	 *            资源路径
	 * @param assetType
	 *            指定资源所在系统
	 * @param parameters
	 *            资源加载参数
	 * @return 资源
	 * */
	public <T> T get(final AssetUser assetUser, final Class<T> assetClass, final String assetPath, final FileType assetType, final AssetParameters<T> parameters);

	/**
	 * 释放资源
	 * @param <T>
	 * @param assetUser 资源使用者
	 * @param assetClass
	 * @param assetName
	 */
	public <T> void unload(final AssetUser assetUser, final Class<T> assetClass, final String assetName);

	/**
	 * 释放资源
	 * @param <T>
	 * @param assetUser 资源使用者
	 * @param assetClass
	 * @param assetName
	 * @param assetType
	 */
	public <T> void unload(final AssetUser assetUser, final Class<T> assetClass, final String assetName, final FileType assetType);
	/**
	 * 释放资源
	 * @param <T>
	 * @param assetUser 资源使用者
	 */
	public <T> void unload(final AssetUser assetUser);

	/**
	 * Check together with getProgress while assets are loading in the background.
	 */
	public boolean isFinishLoading();

	/**
	 * 返回加载器是否已经处理完 <b>所有</b> 某一类资源 :<br>
	 * boolean b = assetManager.isFinishLoading(Texture.class); <br>
	 * 
	 * */
	public boolean isFinishLoading(Class assetClass);

	/**
	 * Overall load progress, as reported by the implementation.
	 */
	public float getProgress();
}
