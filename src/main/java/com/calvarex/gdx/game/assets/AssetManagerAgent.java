/*
 * Fronts an AssetManager and adds reference tracking per AssetUser. Loader setup, load requests
 * and progress queries pass straight through to the manager, while get records which users hold
 * which asset in two mirrored maps, user to signs and sign to users. unload removes a user from an
 * asset and asks the manager to unload it only when no user is left, so an asset shared by several
 * users stays loaded until the last one releases it. dispose tears down the manager and the pool
 * and forgets all tracking.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;

public class AssetManagerAgent extends ContextSystem implements AssetSystem, Disposable {

    final AssetManager mgr;
    final AssetPool pool;

    /**
     * Mirror of signUserSet: a sign is in a user's set exactly when that user is in the sign's
     * set, since get and both unload methods update the two together.
     */
    final ObjectMap<AssetUser, ObjectSet<AssetSign>> userSignSet;
    final ObjectMap<AssetSign, ObjectSet<AssetUser>> signUserSet;

    public AssetManagerAgent(Context context) {
        super(context);
        mgr = new AssetManager();
        pool = new AssetPool();

        userSignSet = new ObjectMap<>();
        signUserSet = new ObjectMap<>();
    }

    @Override
    protected void onInitialize() {
    }
    
    @Override
    public AssetPool getAssetPool() {
        return pool;
    }

    @Override
    public <A> AssetLoader getLoader(Class<A> type) {
        return mgr.getLoader(type);
    }

    @Override
    public <A> AssetLoader getLoader(Class<A> type, String fileName) {
        return mgr.getLoader(type, fileName);
    }

    @Override
    public <A, P extends AssetParameters<A>> void setLoader(Class<A> type, AssetLoader<A, P> loader) {
        mgr.setLoader(type, loader);
    }

    @Override
    public <A, P extends AssetParameters<A>> void setLoader(Class<A> type, String suffix, AssetLoader<A, P> loader) {
        mgr.setLoader(type, suffix, loader);
    }

    @Override
    public <A> boolean isLoaded(Class<A> assetClass, String assetPath) {
        return mgr.isLoaded(assetClass, assetPath);
    }

    @Override
    public <A> boolean isLoaded(Class<A> assetClass, String assetPath, Files.FileType assetType) {
        return mgr.isLoaded(assetClass, assetPath, assetType);
    }

    @Override
    public <A> boolean load(Class<A> assetClass, String assetPath) {
        return mgr.load(assetClass, assetPath);
    }

    @Override
    public <A> boolean load(Class<A> assetClass, String assetPath, Files.FileType assetType) {
        return mgr.load(assetClass, assetPath, assetType);
    }

    @Override
    public <A> boolean load(Class<A> assetClass, String assetPath, AssetParameters<A> parameter) {
        return mgr.load(assetClass, assetPath, parameter);
    }

    @Override
    public <A> boolean load(Class<A> assetClass, String assetPath, Files.FileType assetType, AssetParameters<A> parameter) {
        return mgr.load(assetClass, assetPath, assetType, parameter);
    }

    @Override
    public <A> A get(AssetUser user, Class<A> assetClass, String assetPath) {
        // Overloads without a file type default to internal files, and those without parameters
        // pass null.
        return get(user, assetClass, assetPath, Files.FileType.Internal, null);
    }

    @Override
    public <A> A get(AssetUser user, Class<A> assetClass, String assetPath, Files.FileType assetType) {
        return get(user, assetClass, assetPath, assetType, null);
    }

    @Override
    public <A> A get(AssetUser user, Class<A> assetClass, String assetPath, AssetParameters<A> assetParameters) {
        return get(user, assetClass, assetPath, Files.FileType.Internal, assetParameters);
    }

    @Override
    public <A> A get(AssetUser user, Class<A> assetClass, String assetPath, Files.FileType assetType, AssetParameters<A> assetParameters) {

        A asset = mgr.get(assetClass, assetPath, assetType, assetParameters);
        // A null result from the manager is returned without recording the user.
        if (asset != null) {
            AssetSign assetSign = AssetSign.get(assetClass, assetPath, assetType);

            ObjectSet<AssetSign> signSet = userSignSet.get(user);
            if (signSet == null) {
                signSet = new ObjectSet<>();
                userSignSet.put(user, signSet);
            }
            ObjectSet<AssetUser> userSet = signUserSet.get(assetSign);
            if (userSet == null) {
                userSet = new ObjectSet<>();
                signUserSet.put(assetSign, userSet);
            }
            // Sets ignore repeats, so fetching the same asset twice still counts the user once,
            // and one unload is enough to release it.
            signSet.add(assetSign);
            userSet.add(user);

            return asset;
        }

        return null;
    }

    @Override
    public <A> void unload(AssetUser user, Class<A> assetClass, String assetPath) {
        unload(user, assetClass, assetPath, Files.FileType.Internal);
    }

    @Override
    public <A> void unload(AssetUser user, Class<A> assetClass, String assetPath, Files.FileType assetType) {
        AssetSign assetSign = AssetSign.get(assetClass, assetPath, assetType);

        ObjectSet<AssetUser> userSet = signUserSet.get(assetSign);
        if (userSet != null) {
            // Nothing happens when this user never got the asset or has already released it.
            if (userSet.remove(user)) {
                // The user was in this sign's set, so by the mirror rule the user's sign set
                // exists.
                userSignSet.get(user).remove(assetSign);
                // Example: users A and B get the same texture; unloading A leaves {B} and the
                // manager keeps it, unloading B empties the set and the manager unloads it.
                if (userSet.size <= 0) {
                    mgr.unload(assetClass, assetPath, assetType);
                }
            }
        }
    }

    @Override
    public <A> void unload(AssetUser user) {
        // Releases every asset the user holds; the user's entry remains, mapped to an empty set.
        ObjectSet<AssetSign> signSet = userSignSet.get(user);
        if (signSet != null) {

            // A copy is iterated, since entries are removed from signSet; userSet is assumed
            // non-null because of the mirror invariant.
            for (AssetSign sign : new ObjectSet<AssetSign>(signSet)) {
                ObjectSet<AssetUser> userSet = signUserSet.get(sign);

                if (userSet.remove(user)) {
                    signSet.remove(sign);
                    if (userSet.size <= 0) {
                        // Same last-user rule as the single-asset unload, using the class, path
                        // and type stored in the sign.
                        mgr.unload(sign.assetClass, sign.assetPath, sign.assetType);
                    }
                }
            }
        }
    }

    @Override
    public boolean isFinishLoading() {
        return mgr.isFinishLoading();
    }

    @Override
    public boolean isFinishLoading(Class type) {
        return mgr.isFinishLoading(type);
    }

    @Override
    public float getProgress() {
        return mgr.getProgress();
    }

    @Override
    public void dispose() {
        // Manager and pool are disposed directly, without going through the per-user counts.
        mgr.dispose();
        pool.dispose();
        signUserSet.clear();
        userSignSet.clear();
    }

}
