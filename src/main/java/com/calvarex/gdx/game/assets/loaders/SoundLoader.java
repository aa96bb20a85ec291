package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

/**
 * Loads a sound in two steps: the file is decoded in loadAsync and handed out in loadSync. One
 * sound at a time per instance.
 */
public class SoundLoader extends AssetLoader.AsyncLoader<Sound, SoundLoader.SoundParameters> {

    /**
     * Holds the sound between loadAsync and loadSync. Because of this single field, one instance
     * serves one load at a time.
     */
    private Sound sound;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, SoundParameters parameter) {
        // No dependencies; the loading task reads null as none.
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, FileHandle file, SoundParameters parameter) {
        // Leftover sound means an earlier loadSync was never reached for this instance.
        if (null != sound) {
            throw new GdxRuntimeException("sound != null");
        }
        // Runs on the executor thread, not the calling thread.
        sound = Gdx.audio.newSound(file);
    }

    @Override
    public Sound loadSync(AssetManager manager, FileHandle file, SoundParameters parameter) {
        if (null == sound) {
            throw new GdxRuntimeException("sound == null");
        }
        // The field is cleared after the value is taken, so the next loadAsync on this instance
        // does not throw.
        try {
            return sound;
        } finally {
            sound = null;
        }
    }

    @Override
    public AssetLoader<Sound, SoundParameters> copy() {
        // The copy starts with no sound held.
        return new SoundLoader();
    }

    /**
     * 参数
     */
    public static class SoundParameters extends AssetParameters<Sound> {
    }
}
