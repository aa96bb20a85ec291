package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

/**
 * Loads a music in two steps: the file is opened in loadAsync and handed out in loadSync. One
 * music at a time per instance.
 */
public class MusicLoader extends AssetLoader.AsyncLoader<Music, MusicLoader.MusicParameters> {

    /**
     * Holds the music between loadAsync and loadSync. Because of this single field, one instance
     * serves one load at a time.
     */
    private Music music;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, MusicParameters parameter) {
        // No dependencies; the loading task reads null as none.
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, FileHandle file, MusicParameters parameter) {
        // Leftover music means an earlier loadSync was never reached for this instance.
        if (null != music) {
            throw new GdxRuntimeException("music != null");
        }
        // Runs on the executor thread, not the calling thread.
        music = Gdx.audio.newMusic(file);
    }

    @Override
    public Music loadSync(AssetManager manager, FileHandle file, MusicParameters parameter) {
        if (null == music) {
            throw new GdxRuntimeException("music == null");
        }
        // The field is cleared after the value is taken, so the next loadAsync on this instance
        // does not throw.
        try {
            return music;
        } finally {
            music = null;
        }
    }

    @Override
    public AssetLoader<Music, MusicParameters> copy() {
        // The copy starts with no music held.
        return new MusicLoader();
    }

    /**
     * 参数
     */
    public static class MusicParameters extends AssetParameters<Music> {
    }
}
