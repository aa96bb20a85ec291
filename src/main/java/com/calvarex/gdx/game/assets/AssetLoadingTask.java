package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * One asset being loaded by the {@link AssetManager}, a step per update: its dependencies are
 * asked for and injected first (they are stacked above this task and load before it goes on);
 * then an async loader's loadAsync runs on the executor and its loadSync on the calling thread,
 * while a sync loader's load runs on the calling thread.
 */
class AssetLoadingTask implements AsyncTask<Void> {
    final AssetManager manager;
    final AssetDescriptor assetDescriptor;
    final AssetLoader loader;
    final AsyncExecutor executor;

    /** Set once the dependencies have been asked for and injected. */
    volatile boolean dependenciesLoaded;
    /**
     * Null when the loader reported none.
     */
    volatile Array<AssetDescriptor> dependencies;
    /** Set by the manager; a cancelled task stores no asset. */
    volatile boolean cancel;

    /**
     * Null until the async part is submitted. Set once per task, so loadAsync is submitted at most
     * once.
     */
    private volatile AsyncResult<Void> loadFuture;
    private volatile Object asset;

    AssetLoadingTask(AssetManager manager, AssetDescriptor assetDescriptor, AssetLoader loader, AsyncExecutor executor) {
        this.manager = manager;
        this.assetDescriptor = assetDescriptor;
        this.loader = loader;
        this.executor = executor;
    }

    /**
     * The async part, run on the executor.
     */
    @Override
    public Void call() throws Exception {
        // A task cancelled before the executor reaches it skips loadAsync.
        if (!cancel) {
            ((AssetLoader.AsyncLoader) loader).loadAsync(manager, assetDescriptor.assetFile, assetDescriptor.assetParameters);
        }
        return null;
    }

    /**
     * Runs the next step. Returns true once the asset is loaded.
     */
    public boolean update() {
        // The flag is set before the loader is asked, so the update after the dependencies are
        // done goes straight to loading.
        if (!dependenciesLoaded) {
            dependenciesLoaded = true;
            if (loader instanceof AssetLoader.SyncLoader) {
                dependencies = ((AssetLoader.SyncLoader) loader).getDependencies(manager, assetDescriptor.assetFile, assetDescriptor.assetParameters);
            } else {
                dependencies = ((AssetLoader.AsyncLoader) loader).getDependencies(manager, assetDescriptor.assetFile, assetDescriptor.assetParameters);
            }
            // A null or empty list both mean there are no dependencies.
            if (dependencies != null && dependencies.size > 0) {
                // The missing ones are stacked above this task; it goes on once they are done.
                manager.injectDependencies(assetDescriptor, dependencies);
                return false;
            }
        }
        // A sync loader finishes in a single update.
        if (loader instanceof AssetLoader.SyncLoader) {
            asset = ((AssetLoader.SyncLoader) loader).load(manager, assetDescriptor.assetFile, assetDescriptor.assetParameters);
        } else if (loadFuture == null) {
            loadFuture = executor.submit(this);
        } else if (loadFuture.isDone()) {
            try {
                // Rethrows a failure of loadAsync, wrapped with the asset path.
                loadFuture.get();
            } catch (Exception e) {
                throw new GdxRuntimeException("Couldn't load asset: " + assetDescriptor.assetPath, e);
            }
            asset = ((AssetLoader.AsyncLoader) loader).loadSync(manager, assetDescriptor.assetFile, assetDescriptor.assetParameters);
        }
        // A loader that gives null leaves the task unfinished, and the next update runs the same
        // step again.
        return asset != null;
    }

    public Object getAsset() {
        return asset;
    }
}
