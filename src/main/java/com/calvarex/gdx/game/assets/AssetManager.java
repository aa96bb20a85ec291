/*
 * Loads, caches and releases assets, each held in a container found by file type, then class, then
 * path, and reference-linked from a root container. load creates a container and queues a
 * descriptor. Repeated calls to update (from the caller, from finishLoading, or from the
 * self-reposting autoLoadTask) move each queued descriptor onto a task stack and step the top
 * task, storing its result in the container. Dependencies reported while a task runs are pushed
 * above it, so they finish first. get instead loads on the calling thread, and unload drops
 * references, disposing a container once nothing holds it.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.ThreadUtils;
import com.calvarex.gdx.Libgdx;
import com.calvarex.gdx.game.assets.loaders.BitmapFontLoader;
import com.calvarex.gdx.game.assets.loaders.CsvSheetLoader;
import com.calvarex.gdx.game.assets.loaders.JsonValueLoader;
import com.calvarex.gdx.game.assets.loaders.MusicLoader;
import com.calvarex.gdx.game.assets.loaders.ParticleEffectLoader;
import com.calvarex.gdx.game.assets.loaders.SoundLoader;
import com.calvarex.gdx.game.assets.loaders.TextureAtlasLoader;
import com.calvarex.gdx.game.assets.loaders.TextureLoader;
import com.calvarex.gdx.game.assets.loaders.TexturePlistLoader;
import com.calvarex.gdx.game.assets.loaders.TiledMapLoader;
import com.calvarex.gdx.game.assets.loaders.XmlElementLoader;
import com.calvarex.gdx.graphics.g2d.TexturePlist;
import com.calvarex.gdx.utils.CsvSheet;

import java.util.Stack;

/**
 * Implements Disposable: dispose clears every container and then disposes the single-thread
 * executor shared by all loading tasks.
 */
public class AssetManager implements Disposable {
    /**
     * setLoader puts each loader here and the result of its copy() into asyncLoaders. loadAsset
     * and getLoader resolve from this registry, while tasks pushed on the stack resolve from the
     * other one.
     */
    private final AssetLoaderManager syncLoaders = new AssetLoaderManager();
    private final AssetLoaderManager asyncLoaders = new AssetLoaderManager();
    /**
     * Three levels, FileType to class to path. getAssetRefContainer creates missing levels on
     * demand, and removeAssetRefContainer only removes the path entry, leaving empty inner maps
     * behind.
     */
    private final AssetTypeMap<ObjectMap<Class, ObjectMap<String, AssetRefContainer>>> assets =
            new AssetTypeMap<ObjectMap<Class, ObjectMap<String, AssetRefContainer>>>();
    /**
     * Every asset requested through load or get is linked as a dependency of this root.
     * unload(descriptor) removes that link, and a container stays alive while any parent, root or
     * asset, still holds it.
     */
    private final AssetRefContainer rootRefContainer = new AssetRefContainer(null, null, null, null);
    /**
     * Descriptors waiting to start, taken in FIFO order from index 0 by nextTask. The same
     * descriptor may appear more than once.
     */
    private final Array<AssetDescriptor> taskQueue = new Array<AssetDescriptor>();
    /**
     * One worker thread, handed to every AssetLoadingTask. It is disposed only in dispose, so the
     * manager is unusable afterwards.
     */
    private final AsyncExecutor loaderExecutor = new AsyncExecutor(1);
    /**
     * The bottom entry is the descriptor taken from the queue, and entries above it are
     * dependencies pushed by injectDependency. Only the top is stepped by updateTask.
     */
    private final Stack<AssetLoadingTask> taskStack = new Stack<AssetLoadingTask>();

    // counters for progress
    private int loaded;
    /**
     * toLoad grows once per queued descriptor and falls for each one removed by unload. loaded
     * grows when the whole stack empties or when nextTask finds an asset already loaded.
     * Dependencies therefore never count. Both reset when a descriptor is queued onto an empty
     * queue.
     */
    private int toLoad;
    private AssetErrorListener listener = null;
    /**
     * When true, queueChanged posts autoLoadTask whenever work is pending. autoLoading marks that
     * a post is outstanding, so queueChanged does not post a second one. finishLoading holds the
     * last result of update seen by autoLoadTask.
     */
    private boolean autoLoad = true;
    private boolean autoLoading = false;
    private boolean finishLoading = true;
    /**
     * Each run steps update once and reposts itself while update reports unfinished work and
     * autoLoad is still on. Turning autoLoad off therefore stops the chain after the current run.
     * autoLoading is cleared before update, because a loaded callback may queue more work during
     * it.
     */
    private Runnable autoLoadTask = new Runnable() {
        @Override
        public void run() {
            autoLoading = false;
            finishLoading = update();
            if (autoLoad && !finishLoading) {
                autoLoading = true;
                Libgdx.postRunnable(autoLoadTask);
            }
        }
    };

    /**
     * Registers the default loaders for textures, atlases, sheets, JSON, particles, plists, XML,
     * music, sounds, tiled maps and fonts.
     */
    public AssetManager() {
        this(true);
    }

    /**
     * With false, both registries start empty, so any load or get throws "No loader for type"
     * until setLoader is called.
     */
    public AssetManager(boolean defaultLoaders) {
        if (defaultLoaders) {
            setLoader(Texture.class, new TextureLoader());
            setLoader(TextureAtlas.class, new TextureAtlasLoader());
            setLoader(CsvSheet.class, new CsvSheetLoader());
            setLoader(JsonValue.class, new JsonValueLoader());
            setLoader(ParticleEffect.class, new ParticleEffectLoader());
            setLoader(TexturePlist.class, new TexturePlistLoader());
            setLoader(XmlReader.Element.class, new XmlElementLoader());
            setLoader(Music.class, new MusicLoader());
            setLoader(Sound.class, new SoundLoader());
            setLoader(TiledMap.class, new TiledMapLoader());
            setLoader(BitmapFont.class, new BitmapFontLoader());
        }
    }

    public synchronized <A> AssetLoader getLoader(final Class<A> type) {
        return syncLoaders.getLoader(type);
    }

    public synchronized <A> AssetLoader getLoader(final Class<A> type, final String suffix) {
        return syncLoaders.getLoader(type, suffix);
    }

    /**
     * Registers the given instance for get and synchronous lookups, and loader.copy() for stack
     * tasks. The two are separate registrations, so both must be set through this method.
     */
    public synchronized <A, P extends AssetParameters<A>> void setLoader(Class<A> type, AssetLoader<A, P> loader) {
        syncLoaders.setLoader(type, loader);
        asyncLoaders.setLoader(type, loader.copy());
    }

    public synchronized <A, P extends AssetParameters<A>> void setLoader(Class<A> type, String suffix,
                                                                         AssetLoader<A, P> loader) {
        syncLoaders.setLoader(type, suffix, loader);
        asyncLoaders.setLoader(type, suffix, loader.copy());
    }

    private <A> AssetLoader useLoader(AssetDescriptor<A> assetDescriptor) {
        return useLoader(assetDescriptor.assetClass, assetDescriptor.assetPath, false);
    }

    private <A> AssetLoader useLoader(Class<A> assetClass, String assetPath) {
        return useLoader(assetClass, assetPath, false);
    }

    private <A> AssetLoader useLoader(AssetDescriptor<A> assetDescriptor, boolean async) {
        return useLoader(assetDescriptor.assetClass, assetDescriptor.assetPath, async);
    }

    /**
     * The asset path is passed as the suffix argument of the registry lookup. A null result is
     * turned into a GdxRuntimeException naming the class, which stops load before anything is
     * created or queued.
     */
    private <A> AssetLoader useLoader(Class<A> assetClass, String assetPath, boolean async) {
        AssetLoaderManager assetLoaderManager = (async ? asyncLoaders : syncLoaders);
        AssetLoader assetLoader = assetLoaderManager.getLoader(assetClass, assetPath);
        if (assetLoader == null) {
            throw new GdxRuntimeException("No loader for type: " + assetClass.getSimpleName());
        }
        return assetLoader;
    }

    private AssetRefContainer getAssetRefContainer(AssetDescriptor assetDescriptor) {
        return getAssetRefContainer(assetDescriptor.assetClass, assetDescriptor.assetPath, assetDescriptor.assetType);
    }

    /**
     * Always returns a container, creating one for an unknown key. justCreated is true only on the
     * call that created it and is overwritten by the next lookup of the same key, so callers must
     * read it right after calling.
     */
    private AssetRefContainer getAssetRefContainer(Class assetClass, String assetPath, Files.FileType assetType) {
        AssetRefContainer assetRefContainer = null;
        ObjectMap<Class, ObjectMap<String, AssetRefContainer>> assetsByType = assets.get(assetType);
        if (assetsByType == null) {
            assetsByType = new ObjectMap<Class, ObjectMap<String, AssetRefContainer>>();
            assets.put(assetType, assetsByType);
        }
        ObjectMap<String, AssetRefContainer> assetsByClass = assetsByType.get(assetClass);
        if (assetsByClass == null) {
            assetsByClass = new ObjectMap<String, AssetRefContainer>();
            assetsByType.put(assetClass, assetsByClass);
        }
        assetRefContainer = assetsByClass.get(assetPath);
        if (assetRefContainer == null) {
            assetRefContainer = new AssetRefContainer(null, assetClass, assetPath, assetType);
            assetsByClass.put(assetPath, assetRefContainer);
            assetRefContainer.justCreated = true;
        } else {
            assetRefContainer.justCreated = false;
        }
        return assetRefContainer;
    }

    private boolean removeAssetRefContainer(AssetDescriptor assetDescriptor) {
        return removeAssetRefContainer(assetDescriptor.assetClass, assetDescriptor.assetPath, assetDescriptor.assetType);
    }

    private boolean removeAssetRefContainer(AssetRefContainer assetRefContainer) {
        return removeAssetRefContainer(assetRefContainer.assetClass, assetRefContainer.assetPath,
                assetRefContainer.assetType);// remove self
    }

    /**
     * True only if a container was mapped at that path. Its asset is not disposed here; unload
     * disposes it before calling this.
     */
    private boolean removeAssetRefContainer(Class assetClass, String assetPath, Files.FileType assetType) {
        boolean removed = false;
        ObjectMap<Class, ObjectMap<String, AssetRefContainer>> assetsByType = assets.get(assetType);
        if (assetsByType != null) {
            ObjectMap<String, AssetRefContainer> assetsByClass = assetsByType.get(assetClass);
            if (assetsByClass != null) {
                if (assetsByClass.remove(assetPath) != null) {
                    removed = true;
                }
            }
        }
        return removed;
    }

    public synchronized <T> boolean isLoaded(Class<T> assetClass, String assetPath) {
        return isLoaded(assetClass, assetPath, Files.FileType.Internal);
    }

    public synchronized <T> boolean isLoaded(AssetDescriptor<T> assetDescriptor) {
        return isLoaded(assetDescriptor.assetClass, assetDescriptor.assetPath, assetDescriptor.assetType);
    }

    /**
     * Pure lookup: unlike getAssetRefContainer it creates nothing. It returns false for an asset
     * that is still queued or loading, since its container has no asset yet.
     */
    public synchronized <T> boolean isLoaded(Class<T> assetClass, String assetPath, Files.FileType assetType) {
        boolean result = false;
        ObjectMap<Class, ObjectMap<String, AssetRefContainer>> assetsByType = assets.get(assetType);
        if (assetsByType != null) {
            ObjectMap<String, AssetRefContainer> assetsByClass = assetsByType.get(assetClass);
            if (assetsByClass != null) {
                AssetRefContainer assetRefContainer = assetsByClass.get(assetPath);
                if (assetRefContainer != null) {
                    result = assetRefContainer.hasAsset();
                }
            }
        }
        return result;
    }

    private void addDependency(AssetRefContainer assetRefContainer) {
        rootRefContainer.addDependency(assetRefContainer);
    }

    private void removeDependency(AssetRefContainer assetRefContainer) {
        rootRefContainer.removeDependency(assetRefContainer);
    }

    /**
     * Counters reset when a new batch starts on an empty queue. For example, after a batch of 4
     * ends at loaded=4 and toLoad=4, the next load resets both and leaves toLoad=1, so progress
     * reads 0.
     */
    private void addTaskToQueue(AssetDescriptor assetDescriptor) {
        if (taskQueue.size == 0) {
            loaded = 0;
            toLoad = 0;
        }
        toLoad++;
        taskQueue.add(assetDescriptor);
        queueChanged();
    }

    private boolean isQueuing(AssetDescriptor assetDescriptor) {
        boolean found = false;
        for (AssetDescriptor task : taskQueue) {
            if (task.equals(assetDescriptor)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Iterates from the end so removing an index does not skip the next element. Every matching
     * entry is removed, and no longer counts toward the progress.
     */
    private void removeTaskFromQueue(AssetDescriptor assetDescriptor) {
        for (int i = taskQueue.size - 1; i >= 0; i--) {
            if (taskQueue.get(i).equals(assetDescriptor)) {
                taskQueue.removeIndex(i);
                toLoad--;
            }
        }
    }

    /**
     * Resolves the loader from the async registry, so a missing loader throws here, before
     * anything is pushed.
     */
    private void addTaskToStack(AssetDescriptor assetDescriptor) {
        AssetLoader assetLoader = useLoader(assetDescriptor, true);
        taskStack.push(new AssetLoadingTask(this, assetDescriptor, assetLoader, loaderExecutor));
    }

    /**
     * Linear scan by AssetDescriptor.equals over every stack entry, not only the top. get and
     * unload loop on it while stepping update.
     */
    private boolean isLoading(AssetDescriptor assetDescriptor) {
        boolean found = false;
        for (AssetLoadingTask task : taskStack) {
            if (task.assetDescriptor.equals(assetDescriptor)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The failing task is always the top of the stack. Its already-injected dependencies are
     * released, and the whole stack is dropped, including parents waiting on it. The asset asked
     * for, at the bottom, is released from the root, so a later load of it tries again. Without a
     * listener the error is rethrown to the caller of update.
     */
    private void handleTaskError(Throwable t) {
        // The stack is empty when the error came before a push, for example a missing loader in
        // nextTask. Then there is nothing to roll back, and the error is rethrown even if a
        // listener is set.
        if (taskStack.isEmpty()) {
            throw new GdxRuntimeException(t);
        }
        AssetLoadingTask task = taskStack.pop();
        AssetDescriptor assetDescriptor = task.assetDescriptor;
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetDescriptor);
        // Dependency links exist only after the task injected them. Unloading each from the
        // failing container lets a dependency with no other parent be disposed.
        if (task.dependenciesLoaded && task.dependencies != null) {
            for (AssetDescriptor dependency : task.dependencies) {
                unload(assetRefContainer, getAssetRefContainer(dependency));
            }
        }
        // When the failing task was the only one, it is itself the requested asset, so its own
        // container is released from the root.
        AssetLoadingTask first = taskStack.isEmpty() ? task : taskStack.firstElement();
        unload(rootRefContainer, getAssetRefContainer(first.assetDescriptor));
        taskStack.clear();
        if (listener == null) {
            throw new GdxRuntimeException(t);
        }
        // The listener gets the descriptor of the task that failed, which may be a dependency
        // rather than the asset originally requested.
        listener.error(assetDescriptor, t);
    }

    public synchronized void setErrorListener(AssetErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Not synchronized: it reads the flag that autoLoadTask and queueChanged write, and it only
     * changes while autoLoad drives loading.
     */
    public boolean isFinishLoading() {
        return finishLoading;
    }

    /**
     * Switching on with work pending posts autoLoadTask at once through queueChanged.
     */
    public synchronized void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        queueChanged();
    }

    /**
     * With an empty queue and stack, finishLoading is left unchanged. Only autoLoadTask sets it
     * back to true.
     */
    protected void queueChanged() {
        if (taskQueue.size > 0 || taskStack.size() > 0) {
            finishLoading = false;
            if (autoLoad && !autoLoading) {
                autoLoading = true;
                Libgdx.postRunnable(autoLoadTask);
            }
        }
    }

    /**
     * Compares classes with ==, so a task for a subclass does not count. Dependency tasks on the
     * stack do count, not only queued descriptors.
     */
    public synchronized boolean isFinishLoading(Class type) {
        for (AssetDescriptor task : taskQueue) {
            if (task.assetClass == type) {
                return false;
            }
        }
        for (AssetLoadingTask stackTask : taskStack) {
            if (stackTask.assetDescriptor.assetClass == type) {
                return false;
            }
        }
        return true;
    }

    public FileHandle getAssetFile(String assetPath, Files.FileType assetType) {
        return Libgdx.getFileHandle(assetPath, assetType);
    }

    /**
     * Only builds a descriptor around the resolved file handle; no container is created or queued.
     */
    public <T> AssetDescriptor<T> getAssetDescriptor(Class<T> assetClass, String assetPath, Files.FileType assetType,
                                                     AssetParameters<T> assetParameters) {
        return new AssetDescriptor<T>(assetClass, getAssetFile(assetPath, assetType), assetParameters);
    }

    public synchronized <T> boolean load(Class<T> assetClass, String assetPath) {
        return load(assetClass, assetPath, Files.FileType.Internal, null);
    }

    public synchronized <T> boolean load(Class<T> assetClass, String assetPath, Files.FileType assetType) {
        return load(assetClass, assetPath, assetType, null);
    }

    public synchronized <T> boolean load(Class<T> assetClass, String assetPath, AssetParameters<T> assetParameters) {
        return load(assetClass, assetPath, Files.FileType.Internal, assetParameters);
    }

    public synchronized <T> boolean load(AssetDescriptor<T> assetDescriptor) {
        return load(assetDescriptor.assetClass, assetDescriptor.assetPath, assetDescriptor.assetType,
                assetDescriptor.assetParameters);
    }

    /**
     * The loader is looked up first so a missing loader throws before any container is created.
     * Returns false when a container already exists, whether loaded or still pending. In that case
     * the new parameters are ignored and nothing is queued, but the root still takes the asset, so
     * one held only as another asset's dependency stays while the caller uses it.
     */
    public synchronized <T> boolean load(Class<T> assetClass, String assetPath, Files.FileType assetType,
                                         AssetParameters<T> assetParameters) {
        boolean queued = true;
        useLoader(assetClass, assetPath, true);
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetClass, assetPath, assetType);
        // Add dependency to the root.
        addDependency(assetRefContainer);
        // Only the call that created the container queues a descriptor. A later load before
        // completion still links the root again without queuing.
        if (assetRefContainer.justCreated) {
            // Add task to the queue.
            AssetDescriptor assetDescriptor = getAssetDescriptor(assetClass, assetPath, assetType, assetParameters);
            addTaskToQueue(assetDescriptor);
        } else {
            queued = false;
        }
        return queued;
    }
    public synchronized <T> T get(Class<T> assetClass, String assetPath) {
        return get(assetClass, assetPath, Files.FileType.Internal, null);
    }

    public synchronized <T> T get(Class<T> assetClass, String assetPath, Files.FileType assetType) {
        return get(assetClass, assetPath, assetType, null);
    }

    public synchronized <T> T get(Class<T> assetClass, String assetPath, AssetParameters<T> assetParameters) {
        return get(assetClass, assetPath, Files.FileType.Internal, assetParameters);
    }

    public synchronized <T> T get(AssetDescriptor<T> assetDescriptor) {
        return get(assetDescriptor.assetClass, assetDescriptor.assetPath, assetDescriptor.assetType,
                assetDescriptor.assetParameters);
    }

    /**
     * Loads synchronously on the calling thread. If the container is new, it is linked to the root
     * so a later unload releases it. If it already existed without an asset, queued or loading, no
     * link is added, because load already made one.
     */
    public synchronized <T> T get(Class<T> assetClass, String assetPath, Files.FileType assetType,
                                  AssetParameters<T> assetParameters) {
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetClass, assetPath, assetType);
        if (!assetRefContainer.hasAsset()) {
            if (assetRefContainer.justCreated) {
                // Add dependency to the root.
                addDependency(assetRefContainer);
            }
            // This also works when the descriptor is still queued: the asset is loaded here, and
            // when nextTask later reaches the queued entry, it finds the asset, runs the callback
            // and counts it.
            loadAsset(getAssetDescriptor(assetClass, assetPath, assetType, assetParameters));
        }
        return (T) assetRefContainer.getAsset();
    }

    /**
     * Recursive synchronous load. Dependencies are loaded depth-first on the same thread and
     * linked to this asset's container before the asset itself is built.
     */
    private <T> void loadAsset(AssetDescriptor<T> assetDescriptor) {
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetDescriptor);
        if (!assetRefContainer.hasAsset()) {
            // An existing container may have a task on the stack. update is stepped until no entry
            // equals this descriptor, which can also complete other queued or stacked assets
            // first.
            if (!assetRefContainer.justCreated) {
                while (isLoading(assetDescriptor)) {
                    update();
                }
            }
            // Checked again because the waited-for task may have stored the asset.
            if (!assetRefContainer.hasAsset()) {
                FileHandle file = assetDescriptor.assetFile;
                AssetLoader assetLoader = useLoader(assetDescriptor);
                AssetParameters<T> assetParameters = assetDescriptor.assetParameters;
                T asset = null;
                if (assetLoader instanceof AssetLoader.SyncLoader) {
                    AssetLoader.SyncLoader syncLoader = (AssetLoader.SyncLoader) assetLoader;
                    Array<AssetDescriptor> dependencies = syncLoader.getDependencies(this, file, assetParameters);
                    if (dependencies != null) {
                        // Duplicates are removed so each dependency is loaded and linked once.
                        removeDuplicates(dependencies);
                        for (AssetDescriptor dependency : dependencies) {
                            loadAsset(dependency);
                            // injectDependency pushes a stack task only if the dependency still
                            // has no asset.
                            injectDependency(assetDescriptor, dependency);
                        }
                    }
                    asset = (T) syncLoader.load(this, file, assetParameters);
                } else if (assetLoader instanceof AssetLoader.AsyncLoader) {
                    AssetLoader.AsyncLoader asyncLoader = (AssetLoader.AsyncLoader) assetLoader;
                    Array<AssetDescriptor> dependencies = asyncLoader.getDependencies(this, file, assetParameters);
                    if (dependencies != null) {
                        removeDuplicates(dependencies);
                        for (AssetDescriptor dependency : dependencies) {
                            loadAsset(dependency);
                            injectDependency(assetDescriptor, dependency);
                        }
                    }
                    // Both halves run back to back on the calling thread; loaderExecutor is not
                    // used on this path.
                    asyncLoader.loadAsync(this, file, assetParameters);
                    asset = (T) asyncLoader.loadSync(this, file, assetParameters);
                } else {
                    // Reached when the sync-registry loader implements neither loader interface.
                    throw new GdxRuntimeException("loader is illegal.");
                }
                assetRefContainer.setAsset(asset);
            }
        }
    }

    /**
     * Package-private path for linking a running task's dependencies. The given array is
     * de-duplicated in place before each entry is linked.
     */
    synchronized void injectDependencies(AssetDescriptor parentDescriptor,
                                         Array<AssetDescriptor> dependenciesDescriptor) {
        removeDuplicates(dependenciesDescriptor);
        for (AssetDescriptor dependencyDescriptor : dependenciesDescriptor) {
            injectDependency(parentDescriptor, dependencyDescriptor);
        }
    }

    /**
     * The dependency is linked as a child of the parent's container. If it has no asset yet, a
     * task is pushed on top, so it is stepped before the parent resumes.
     */
    private synchronized void injectDependency(AssetDescriptor parentDescriptor,
                                               AssetDescriptor dependencyDescriptor) {
        AssetRefContainer parentRefContainer = getAssetRefContainer(parentDescriptor);
        AssetRefContainer dependencyRefContainer = getAssetRefContainer(dependencyDescriptor);
        parentRefContainer.addDependency(dependencyRefContainer);
        if (!dependencyRefContainer.hasAsset()) {
            addTaskToStack(dependencyDescriptor);
        }
    }

    /**
     * Keeps the first occurrence of each equal descriptor, comparing pairs in O(n²). ordered is
     * forced true so removeIndex shifts elements instead of moving the last one into the gap,
     * which would reorder the list. Example: [a,b,a,c] at i=0 removes index 2, giving [a,b,c]. The
     * original flag is restored afterwards.
     */
    private void removeDuplicates(Array<AssetDescriptor> array) {
        boolean ordered = array.ordered;
        array.ordered = true;
        for (int i = 0; i < array.size; i++) {
            for (int j = array.size - 1; j > i; --j) {
                if (array.get(i).equals(array.get(j))) {
                    array.removeIndex(j);
                }
            }
        }
        array.ordered = ordered;
    }

    public synchronized void unload(Class assetClass, String assetPath) {
        AssetDescriptor assetDescriptor = getAssetDescriptor(assetClass, assetPath, Files.FileType.Internal, null);
        unload(assetDescriptor);
    }

    public synchronized void unload(Class assetClass, String assetPath, Files.FileType assetType) {
        AssetDescriptor assetDescriptor = getAssetDescriptor(assetClass, assetPath, assetType, null);
        unload(assetDescriptor);
    }

    /**
     * Queued copies are dropped first. If this asset is at the bottom of the stack and appears
     * nowhere above it, all tasks except the top are cancelled and update is stepped until no
     * entry matches. If it is also somewhere above the bottom, loading continues. Finally the root
     * link is released.
     */
    public synchronized void unload(AssetDescriptor assetDescriptor) {
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetDescriptor);
        removeTaskFromQueue(assetDescriptor);
        if (taskStack.size() > 0) {
            AssetLoadingTask first = taskStack.firstElement();
            AssetLoadingTask current = taskStack.peek();
            boolean isFirst = first.assetDescriptor.equals(assetDescriptor);
            boolean isLoading = false;
            for (AssetLoadingTask task : taskStack) {
                if (task != first && task.assetDescriptor.equals(assetDescriptor)) {
                    isLoading = true;
                    break;
                }
            }

            if (!isLoading && isFirst) {
                for (AssetLoadingTask task : taskStack) {
                    // The top task is not cancelled, so it completes through update and is popped.
                    // Cancelled tasks below are then popped without storing their result.
                    if (task == current) {
                        continue;
                    }

                    task.cancel = true;
                }

                while (isLoading(assetDescriptor)) {
                    update();
                }
            }
        }
        unload(rootRefContainer, assetRefContainer);
    }

    /**
     * Removes one parent link. When no parents remain, dependencies are released first, each
     * through this method, and then the asset is disposed and its container unmapped. A shared
     * dependency survives while another parent holds it.
     */
    private void unload(AssetRefContainer parentRefContainer, AssetRefContainer dependencyRefContainer) {
        parentRefContainer.removeDependency(dependencyRefContainer);
        if (dependencyRefContainer.getParents().size <= 0) {
            ObjectSet<AssetRefContainer> dependencies = dependencyRefContainer.getDependencies();
            // Unload dependencies. A copy is iterated, since each unload removes from the set.
            for (AssetRefContainer dependency : new ObjectSet<AssetRefContainer>(dependencies)) {
                unload(dependencyRefContainer, dependency);
            }
            // Empties the original set after walking the copy, so the disposed container keeps no
            // links.
            dependencies.clear();
            // Dispose self asset.
            dependencyRefContainer.dispose();
            // Remove self.
            removeAssetRefContainer(dependencyRefContainer);
        }
    }

    /**
     * Returns true once both queue and stack are empty. With an empty stack, it pulls queued
     * descriptors until one is pushed, and already-loaded ones are finished and counted on the
     * way. It then steps the top task once. Example: with queue [A loaded, B], A is counted, B is
     * pushed, and B is stepped in the same call.
     */
    public synchronized boolean update() {
        try {
            if (taskStack.size() == 0) {
                while (taskQueue.size != 0 && taskStack.size() == 0) {
                    nextTask();
                }
                if (taskStack.size() == 0) {
                    return true;
                }
            }
            if (updateTask() && taskQueue.size == 0 && taskStack.size() == 0) {
                return true;
            }

            return false;
        } catch (Throwable t) {
            handleTaskError(t);
            // handleTaskError has dropped the whole stack, so only the queue decides whether work
            // remains. Without a listener it throws instead, and this line is not reached.
            return taskQueue.size == 0;
        }
    }

    /**
     * Returns true when the top task completed, was cancelled, or failed, and pops it in each
     * case. A cancelled or failed task stores no asset and runs no callback.
     */
    private boolean updateTask() {
        AssetLoadingTask task = taskStack.peek();
        boolean complete = true;
        try {
            if (task.cancel || task.update()) {
                complete = true;
            } else {
                complete = false;
            }
        } catch (RuntimeException ex) {
            // cancel is set before taskFailed, so a subclass that does not rethrow gets the task
            // popped without its result. The default rethrows, and the exception then leaves
            // through update into handleTaskError with the task still on top.
            task.cancel = true;
            taskFailed(task.assetDescriptor, ex);
            complete = true;
        }
        if (complete) {
            taskStack.pop();
            if (taskStack.size() == 0) {
                // Counts only when the bottom task leaves. Example: asset A with dependencies B
                // and C has toLoad=1; popping B and C leaves loaded at 0, and popping A makes it
                // 1.
                loaded++;
            }
            if (!task.cancel) {
                AssetDescriptor assetDescriptor = task.assetDescriptor;
                AssetRefContainer assetRefContainer = getAssetRefContainer(assetDescriptor);
                assetRefContainer.setAsset(task.getAsset());
                finished(assetDescriptor);
            }
            return true;
        }
        return false;
    }

    private void nextTask() {
        // FIFO: the oldest queued descriptor is taken.
        final AssetDescriptor assetDescriptor = taskQueue.removeIndex(0);
        AssetRefContainer assetRefContainer = getAssetRefContainer(assetDescriptor);
        // already loaded, only notify and count it
        if (assetRefContainer.hasAsset()) {
            finished(assetDescriptor);
            loaded++;
        } else {
            addTaskToStack(assetDescriptor);
        }
    }

    /**
     * The callback runs only when the descriptor's parameters carry one. It receives class, path
     * and file type, not the asset, and can fetch the asset through get.
     */
    private void finished(AssetDescriptor assetDescriptor) {
        AssetParameters assetParameters = assetDescriptor.assetParameters;
        if (assetParameters != null) {
            AssetParameters.LoadedCallback loadedCallback = assetParameters.loadedCallback;
            if(loadedCallback != null) {
                Class assetClass = assetDescriptor.assetClass;
                String assetPath  = assetDescriptor.assetPath;
                Files.FileType assetType = assetDescriptor.assetType;
                loadedCallback.finishedLoading(this, assetClass, assetPath, assetType);
            }
        }
    }

    /**
     * Hook for failed task updates. The default rethrows, and a subclass may override it to
     * swallow the error.
     */
    protected void taskFailed(AssetDescriptor assetDescriptor, RuntimeException ex) {
        throw ex;
    }

    /**
     * Blocking and not synchronized: it calls update repeatedly, yielding between calls, until
     * queue and stack are empty. Load errors without a listener propagate out of update.
     */
    public void finishLoading() {
        while (!update()) {
            ThreadUtils.yield();
        }
    }

    /**
     * Example: loaded=2 and toLoad=3 give 0.667. Math.min caps the value at 1.
     */
    public synchronized float getProgress() {
        if (toLoad == 0) {
            return 1;
        } else {
            return Math.min(1, loaded / (float) toLoad);
        }
    }

    /**
     * Queued work is dropped first. On the stack, every task except the top is cancelled, and
     * update is spun until done, so the top task finishes before anything is disposed.
     */
    public synchronized void clear() {
        // cancel any tasks that were added
        taskQueue.clear();
        if (taskStack.size() > 0) {
            AssetLoadingTask current = taskStack.peek();
            for (AssetLoadingTask task : taskStack) {
                if (task == current) {
                    continue;
                }
                task.cancel = true;
            }
            while (!update()) {
            }
        }
        // Every container is disposed directly rather than through unload, so parent links are not
        // walked. The maps and the root's links are then emptied.
        for(ObjectMap<Class, ObjectMap<String, AssetRefContainer>> assetsByType : assets.values()) {
            for(ObjectMap<String, AssetRefContainer> assetsByClass : assetsByType.values()) {
                for(AssetRefContainer assetRefContainer : assetsByClass.values()) {
                    assetRefContainer.dispose();
                }
                assetsByClass.clear();
            }
            assetsByType.clear();
        }
        assets.clear();
        rootRefContainer.getDependencies().clear();
        // reset data
        taskQueue.clear();
        taskStack.clear();
        this.loaded = 0;
        this.toLoad = 0;
    }

    /**
     * clear runs first, while the executor is still alive for the task that may be running.
     */
    @Override
    public synchronized void dispose() {
        clear();
        loaderExecutor.dispose();
    }
}
