/*
 * Wraps another AssetSystem and tracks, per asset, which AssetUsers hold it, so the wrapped system
 * is asked to unload an asset only when its last user here lets go. Loader, load, isLoaded and
 * progress calls pass straight through. get fetches from the wrapped system and records the user
 * in two mirrored maps, user to signs and sign to users, keyed by interned AssetSign instances.
 * The agent keeps its own AssetPool, returned by getAssetPool and disposed by dispose.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

/**资源管理委托 */
public class AssetSystemAgent implements AssetSystem, AssetUser, Disposable {
	final AssetPool pool;
	final AssetSystem sys;
	/**
	 * Mirrors signUserSet; unload relies on finding the user's sign set whenever the user was
	 * found in a sign's user set.
	 */
	final ObjectMap<AssetUser, ObjectSet<AssetSign>> userSignSet = new ObjectMap<AssetUser, ObjectSet<AssetSign>>();
	final ObjectMap<AssetSign, ObjectSet<AssetUser>> signUserSet = new ObjectMap<AssetSign, ObjectSet<AssetUser>>();

	public AssetSystemAgent(AssetSystem sys) {
		super();
		this.pool = new AssetPool();
		this.sys = sys;
	}

	@Override
	public AssetPool getAssetPool() {
		return this.pool;
	}

	@Override
	public <A> AssetLoader getLoader(Class<A> type) {
		return sys.getLoader(type);
	}

	@Override
	public <A> AssetLoader getLoader(Class<A> assetClass, String assetPath) {
		return sys.getLoader(assetClass, assetPath);
	}

	@Override
	public <A, P extends AssetParameters<A>> void setLoader(Class<A> assetClass, AssetLoader<A, P> loader) {
		sys.setLoader(assetClass, loader);
	}

	@Override
	public <A, P extends AssetParameters<A>> void setLoader(Class<A> assetClass, String assetSuffix, AssetLoader<A, P> loader) {
		sys.setLoader(assetClass, assetSuffix, loader);
	}

	@Override
	public <A> boolean isLoaded(Class<A> assetClass, String assetPath) {
		return sys.isLoaded(assetClass, assetPath);
	}

	@Override
	public <A> boolean isLoaded(Class<A> assetClass, String assetPath, FileType assetType) {
		return sys.isLoaded(assetClass, assetPath, assetType);
	}

	@Override
	public <A> boolean load(Class<A> assetClass, String assetPath) {
		return sys.load(assetClass, assetPath);
	}

	@Override
	public <A> boolean load(Class<A> assetClass, String assetPath, FileType assetType) {
		return sys.load(assetClass, assetPath, assetType);
	}

	@Override
	public <A> boolean load(Class<A> assetClass, String assetPath, AssetParameters<A> parameters) {
		return sys.load(assetClass, assetPath, parameters);
	}

	@Override
	public <A> boolean load(Class<A> assetClass, String assetPath, FileType assetType, AssetParameters<A> parameters) {
		return sys.load(assetClass, assetPath, assetType, parameters);
	}

	@Override
	public <A> A get(AssetUser assetUser, Class<A> assetClass, String assetName) {
		// Overloads without a FileType default to Internal, here and in the get and unload
		// overloads below.
		return get(assetUser, assetClass, assetName, FileType.Internal);
	}

	@Override
	public <A> A get(AssetUser assetUser, Class<A> assetClass, String assetName, FileType assetType) {
		return get(assetUser, assetClass, assetName, assetType, null);
	}

	@Override
	public <A> A get(AssetUser assetUser, Class<A> assetClass, String assetPath, AssetParameters<A> parameters) {
		return get(assetUser, assetClass, assetPath, FileType.Internal, parameters);
	}

	@Override
	public <A> A get(AssetUser assetUser, Class<A> assetClass, String assetName, FileType assetType, AssetParameters<A> parameters) {
		// Passes this, not assetUser, so the wrapped system sees the agent as one user while
		// individual users are counted here.
		A asset = sys.get(this, assetClass, assetName, assetType, parameters);
		// A null result records nothing, so a failed get leaves no entry for unload to release.
		if (asset != null) {
			AssetSign assetSign = AssetSign.get(assetClass, assetName, assetType);
			ObjectSet<AssetSign> signSet = this.userSignSet.get(assetUser);
			if (signSet == null) {
				signSet = new ObjectSet<AssetSign>();
				this.userSignSet.put(assetUser, signSet);
			}

			ObjectSet<AssetUser> userSet = this.signUserSet.get(assetSign);
			if (userSet == null) {
				userSet = new ObjectSet<AssetUser>();
				this.signUserSet.put(assetSign, userSet);
			}

			// Sets ignore repeats, so several get calls by one user count once and a single unload
			// releases that user's hold.
			signSet.add(assetSign);
			userSet.add(assetUser);
		}
		return asset;
	}

	@Override
	public <A> void unload(AssetUser assetUser, Class<A> assetClass, String assetName) {
		unload(assetUser, assetClass, assetName, FileType.Internal);
	}

	@Override
	public <A> void unload(AssetUser assetUser, Class<A> assetClass, String assetName, FileType assetType) {
		AssetSign assetSign = AssetSign.get(assetClass, assetName, assetType);

		ObjectSet<AssetUser> userSet = this.signUserSet.get(assetSign);
		if (userSet != null) {
			// Goes on only if this user held the asset; an unknown user or sign changes nothing.
			if (userSet.remove(assetUser)) {
				ObjectSet<AssetSign> signSet = this.userSignSet.get(assetUser);
				signSet.remove(assetSign);
				// 没有使用者时才真正释放
				if (userSet.size <= 0) {
					// Example: users A and B get the same texture; A's unload leaves {B}, size 1,
					// so nothing happens; B's unload empties the set and the wrapped system
					// unloads it. Emptied sets remain in the maps.
					sys.unload(this, assetClass, assetName, assetType);
				}
			}
		}

	}

	@Override
	public <A> void unload(AssetUser assetUser) {
		ObjectSet<AssetSign> signSet = this.userSignSet.get(assetUser);
		if (signSet != null) {
			// Loops over a copy because signSet.remove inside the loop would otherwise change the
			// set being iterated.
			for (AssetSign sign : new ObjectSet<AssetSign>(signSet)) {
				ObjectSet<AssetUser> userSet = this.signUserSet.get(sign);
				if (userSet.remove(assetUser)) {
					signSet.remove(sign);
					if (userSet.size <= 0) {
						sys.unload(this, sign.assetClass, sign.assetPath, sign.assetType);
					}
				}
			}
		}
	}

	@Override
	public boolean isFinishLoading() {
		return sys.isFinishLoading();
	}

	@Override
	public boolean isFinishLoading(Class assetClass) {
		return sys.isFinishLoading(assetClass);
	}

	@Override
	public float getProgress() {
		return sys.getProgress();
	}

	@Override
	public void dispose() {
		// Releases everything the wrapped system has recorded for the agent as a user, then
		// disposes the pool and drops the user-to-signs map.
		sys.unload(this);
		pool.dispose();
		this.userSignSet.clear();
	}

}
