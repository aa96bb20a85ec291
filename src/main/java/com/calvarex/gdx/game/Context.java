/*
 * Gives game code one object through which it reaches pooling, asset loading, particles and audio,
 * by forwarding each call to a system that a concrete subclass returns from the abstract getters.
 * Every asset request made through getAsset passes this context to the asset system as its user,
 * and dispose hands the same context to unload, so assets fetched here are grouped under it. The
 * typed getters for JSON, XML, CSV, textures, atlases, plists, fonts, maps, music and sound all
 * funnel into the generic getAsset overloads, splitting a FileHandle into its path and file type
 * first. Region, drawable and sprite helpers wrap a fetched texture in a new object on each call,
 * while particle, textmap font, one-pixel and audio calls skip getAsset and go straight to their
 * own system or to the asset pool.
 */
package com.calvarex.gdx.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.XmlReader;
import com.calvarex.gdx.Libgdx;
import com.calvarex.gdx.game.animates.AnimateSystem;
import com.calvarex.gdx.game.assets.AssetParameters;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.assets.AssetUser;
import com.calvarex.gdx.game.assets.loaders.BitmapFontLoader.BitmapFontParameters;
import com.calvarex.gdx.game.assets.loaders.CsvSheetLoader.CsvSheetParameters;
import com.calvarex.gdx.game.assets.loaders.JsonValueLoader.JsonValueParameters;
import com.calvarex.gdx.game.assets.loaders.MusicLoader.MusicParameters;
import com.calvarex.gdx.game.assets.loaders.ParticleEffectLoader.ParticleEffectParameters;
import com.calvarex.gdx.game.assets.loaders.SoundLoader.SoundParameters;
import com.calvarex.gdx.game.assets.loaders.TextureAtlasLoader.TextureAtlasParameters;
import com.calvarex.gdx.game.assets.loaders.TextureLoader.TextureParameters;
import com.calvarex.gdx.game.assets.loaders.TexturePlistLoader.TexturePlistParameters;
import com.calvarex.gdx.game.assets.loaders.TiledMapLoader.TiledMapParameters;
import com.calvarex.gdx.game.assets.loaders.XmlElementLoader.XmlElementParameters;
import com.calvarex.gdx.game.audios.AudioSystem;
import com.calvarex.gdx.game.particles.ParticlePool.PooledEffect;
import com.calvarex.gdx.game.particles.ParticleSystem;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.PoolSystem;
import com.calvarex.gdx.graphics.g2d.TextureDrawable;
import com.calvarex.gdx.graphics.g2d.TexturePlist;
import com.calvarex.gdx.graphics.g2d.textmap.TextmapFont;
import com.calvarex.gdx.utils.CsvSheet;

/**
 * A subclass supplies the {@link PoolSystem}, {@link AssetSystem} and other systems of the context.
 * Provides quick and uniform shortcuts to these systems.
 */
public abstract class Context extends Libgdx implements AssetUser, Disposable {

    /*--------------------------------------------------------
    --------                     CONTEXT                    --------
    ---------------------------------------------------------*/

    public abstract AnimateSystem getAnimateSystem();

    /**
     * Called afresh by every pool shortcut below; nothing in this class caches the result, so each
     * call reaches whatever system the subclass returns at that moment.
     */
    public abstract PoolSystem getPoolSystem();

    /**
     * Used by every asset shortcut, by dispose, and by the textmap font and one-pixel helpers, so
     * it must return a usable system for as long as any of these may be called, including during
     * dispose.
     */
    public abstract AssetSystem getAssetSystem();

    /**
     * Every music and sound shortcut below calls this once per call and forwards to the result;
     * none of them adds checks of its own.
     */
    public abstract AudioSystem getAudioSystem();

    /**
     * Particle effects are fetched through this system rather than through getAsset, so no call
     * below passes this context along with those requests.
     */
    public abstract ParticleSystem getParticleSystem();

    public abstract Context getGameContext();

    /*---------------------------------------------------------
    --------                     DISPOSABLE              --------
    ---------------------------------------------------------*/

    @Override
    public void dispose() {
        // Passes this context, the same object given as the user in every getAsset call, so the
        // unload covers what was requested under it; textures wrapped by the region, drawable and
        // sprite helpers were fetched the same way and are part of that group.
        getAssetSystem().unload(this);
    }

    /*---------------------------------------------------------
    --------                     POOL                         --------
    ---------------------------------------------------------*/

    public <T> Pool<T> getPool(Class<T> clazz) {
        // Typed by the class token, so callers get a Pool<T> with no cast; which pool backs it is
        // up to the pool system.
        return getPoolSystem().getPool(clazz);
    }

    public <T> Pool<T> getPool(Class<T> clazz, int max) {
        // Same lookup as the one-argument overload, with the extra int forwarded unchanged to the
        // pool system.
        return getPoolSystem().getPool(clazz, max);
    }

    public <T> void setPool(Class<T> clazz, Pool<T> pool) {
        // The shared type variable ties the class token to the pool, so the compiler rejects
        // registering, say, a Pool<String> under Integer.class.
        getPoolSystem().setPool(clazz, pool);
    }

    public <T> T obtainObject(Class<T> clazz) {
        // Returns T directly, so the caller needs no cast; pair each obtained object with a later
        // freeObject call.
        return getPoolSystem().obtainObject(clazz);
    }

    public void freeObject(Object obj) {
        // Takes a bare Object and no class token, so finding the pool for the object is left
        // entirely to the pool system.
        getPoolSystem().freeObject(obj);
    }

    public void freeObjectAll(Array objs) {
        // Takes a raw Array, so the element type is not checked here; the whole array is handed on
        // unchanged.
        getPoolSystem().freeObjectAll(objs);
    }

    public void freeObjectAll(Array objs, boolean samePool) {
        // Same as the one-argument form, with the samePool flag forwarded as given.
        getPoolSystem().freeObjectAll(objs, samePool);
    }

    /*---------------------------------------------------------
    ---------                     ASSETS                        --------
    ---------------------------------------------------------*/

    /** Gets an asset for this context from the asset system. */
    public <A> A getAsset(Class<A> type, FileHandle file) {
        // Splits the handle into path and file type because the asset system is keyed by those two
        // values plus this context, not by the handle object itself.
        return getAssetSystem().get(this, type, file.path(), file.type());
    }

    /** Gets an asset for this context from the asset system. */
    public <A> A getAsset(Class<A> type, FileHandle file, AssetParameters<A> parameter) {
        // The parameter type is tied to A, so a parameter object for one asset type cannot be
        // passed when asking for another.
        return getAssetSystem().get(this, type, file.path(), file.type(), parameter);
    }

    /** Gets an asset for this context from the asset system. */
    public <A> A getAsset(Class<A> type, String filename) {
        // No file type is given here, so which file type applies is chosen inside the asset
        // system.
        return getAssetSystem().get(this, type, filename);
    }

    /** Gets an asset for this context from the asset system. */
    public <A> A getAsset(Class<A> type, String filename, FileType fileType) {
        // Same as the handle overload above, but the caller supplies path and file type
        // separately.
        return getAssetSystem().get(this, type, filename, fileType);
    }

    /** Gets an asset for this context from the asset system. */
    public <A> A getAsset(Class<A> type, String filename, FileType fileType, AssetParameters<A> parameter) {
        // The most complete form; every typed getter with a parameter object ends here or in the
        // handle overload, and both make the same asset-system call.
        return getAssetSystem().get(this, type, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     JSONVALUE                  --------
    ---------------------------------------------------------*/

    public JsonValue getJsonValue(FileHandle file) {
        // Goes through the path-and-type overload of getAsset rather than the handle one; both
        // make the same asset-system call with the same path, type and this context, so either
        // route yields the same asset.
        return getAsset(JsonValue.class, file.path(), file.type());
    }

    public JsonValue getJsonValue(FileHandle file, JsonValueParameters parameter) {
        // JsonValueParameters is accepted in the AssetParameters<JsonValue> slot, so loader
        // options travel through the generic path without a cast.
        return getAsset(JsonValue.class, file.path(), file.type(), parameter);
    }

    public JsonValue getJsonValue(String filename) {
        // Leaves the file type to the asset system, as the matching getAsset overload does.
        return getAsset(JsonValue.class, filename);
    }

    public JsonValue getJsonValue(String filename, FileType fileType) {
        return getAsset(JsonValue.class, filename, fileType);
    }

    public JsonValue getJsonValue(String filename, FileType fileType, JsonValueParameters parameter) {
        return getAsset(JsonValue.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     XMLELEMENT                 --------
    ---------------------------------------------------------*/

    public XmlReader.Element getXmlElement(FileHandle file) {
        // Returns the parsed root element; like the JSON getters it reaches the asset system
        // through getAsset with this context as the user.
        return getAsset(XmlReader.Element.class, file.path(), file.type());
    }

    public XmlReader.Element getXmlElement(FileHandle file, XmlElementParameters parameter) {
        // XmlElementParameters fills the AssetParameters<XmlReader.Element> slot of getAsset.
        return getAsset(XmlReader.Element.class, file.path(), file.type(), parameter);
    }

    public XmlReader.Element getXmlElement(String filename) {
        // Path only; the file type is chosen by the asset system.
        return getAsset(XmlReader.Element.class, filename);
    }

    public XmlReader.Element getXmlElement(String filename, FileType fileType) {
        return getAsset(XmlReader.Element.class, filename, fileType);
    }

    public XmlReader.Element getXmlElement(String filename, FileType fileType, XmlElementParameters parameter) {
        return getAsset(XmlReader.Element.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     CSVSHEET                   --------
    ---------------------------------------------------------*/

    public CsvSheet getCsvSheet(FileHandle file) {
        // Loaded the same way as the JSON and XML getters; only the requested class differs, and
        // that class decides which loader the asset system uses.
        return getAsset(CsvSheet.class, file.path(), file.type());
    }

    public CsvSheet getCsvSheet(FileHandle file, CsvSheetParameters parameter) {
        // CsvSheetParameters is passed through untouched as the loader options.
        return getAsset(CsvSheet.class, file.path(), file.type(), parameter);
    }

    public CsvSheet getCsvSheet(String filename) {
        // Path only; the file type is chosen by the asset system.
        return getAsset(CsvSheet.class, filename);
    }

    public CsvSheet getCsvSheet(String filename, FileType fileType) {
        return getAsset(CsvSheet.class, filename, fileType);
    }

    public CsvSheet getCsvSheet(String filename, FileType fileType, CsvSheetParameters parameter) {
        return getAsset(CsvSheet.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     TEXTURE                    --------
    ---------------------------------------------------------*/

    public Texture getTexture(FileHandle file) {
        // The texture belongs to the asset system under this context; the region, drawable and
        // sprite helpers below all start from this getter or its string overloads.
        return getAsset(Texture.class, file.path(), file.type());
    }

    public Texture getTexture(FileHandle file, TextureParameters parameter) {
        // Texture loader options such as those in TextureParameters reach the loader only through
        // this overload or the path-and-type one with a parameter.
        return getAsset(Texture.class, file.path(), file.type(), parameter);
    }

    public Texture getTexture(String filename) {
        // Used by the string-only region, drawable and sprite helpers, so they inherit its choice
        // of file type.
        return getAsset(Texture.class, filename);
    }

    public Texture getTexture(String filename, FileType fileType) {
        // Used by the path-and-type region, drawable and sprite helpers.
        return getAsset(Texture.class, filename, fileType);
    }

    public Texture getTexture(String filename, FileType fileType, TextureParameters parameter) {
        return getAsset(Texture.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     TEXTUREATLAS               --------
    ---------------------------------------------------------*/

    public TextureAtlas getTextureAtlas(FileHandle file) {
        // The atlas comes back whole; picking regions out of it is left to the caller.
        return getAsset(TextureAtlas.class, file.path(), file.type());
    }

    public TextureAtlas getTextureAtlas(FileHandle file, TextureAtlasParameters parameter) {
        // TextureAtlasParameters travels as the generic loader parameter.
        return getAsset(TextureAtlas.class, file.path(), file.type(), parameter);
    }

    public TextureAtlas getTextureAtlas(String filename) {
        return getAsset(TextureAtlas.class, filename);
    }

    public TextureAtlas getTextureAtlas(String filename, FileType fileType) {
        return getAsset(TextureAtlas.class, filename, fileType);
    }

    public TextureAtlas getTextureAtlas(String filename, FileType fileType, TextureAtlasParameters parameter) {
        return getAsset(TextureAtlas.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     TEXTUREPLIST               --------
    ---------------------------------------------------------*/

    public TexturePlist getTexturePlist(FileHandle file) {
        // Same route as the atlas getter, asking for TexturePlist instead.
        return getAsset(TexturePlist.class, file.path(), file.type());
    }

    public TexturePlist getTexturePlist(FileHandle file, TexturePlistParameters parameter) {
        // TexturePlistParameters travels as the generic loader parameter.
        return getAsset(TexturePlist.class, file.path(), file.type(), parameter);
    }

    public TexturePlist getTexturePlist(String filename) {
        return getAsset(TexturePlist.class, filename);
    }

    public TexturePlist getTexturePlist(String filename, FileType fileType) {
        return getAsset(TexturePlist.class, filename, fileType);
    }

    public TexturePlist getTexturePlist(String filename, FileType fileType, TexturePlistParameters parameter) {
        return getAsset(TexturePlist.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     BITMAPFONT                 --------
    ---------------------------------------------------------*/

    public BitmapFont getBitmapFont(FileHandle file) {
        // Fonts are requested like any other asset, so a font fetched here is grouped under this
        // context with the rest.
        return getAsset(BitmapFont.class, file.path(), file.type());
    }

    public BitmapFont getBitmapFont(FileHandle file, BitmapFontParameters parameter) {
        // BitmapFontParameters travels as the generic loader parameter.
        return getAsset(BitmapFont.class, file.path(), file.type(), parameter);
    }

    public BitmapFont getBitmapFont(String filename) {
        return getAsset(BitmapFont.class, filename);
    }

    public BitmapFont getBitmapFont(String filename, FileType fileType) {
        return getAsset(BitmapFont.class, filename, fileType);
    }

    public BitmapFont getBitmapFont(String filename, FileType fileType, BitmapFontParameters parameter) {
        return getAsset(BitmapFont.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     TEXTMAPFONT                --------
    ---------------------------------------------------------*/

    public TextmapFont getTextmapFont() {
        // Comes straight from the asset pool without a file or this context, unlike the
        // getAsset-based fonts above.
        return getAssetSystem().getAssetPool().getTextmapFont();
    }

    public TextmapFont getTextmapFont(String fontName) {
        // Named lookup in the same asset pool; the name is forwarded unchanged.
        return getAssetSystem().getAssetPool().getTextmapFont(fontName);
    }

    /*--------------------------------------------------------
    --------                     TILEDMAP                   --------
    ---------------------------------------------------------*/

    public TiledMap getTiledMap(FileHandle file) {
        // Requested through getAsset like the other file-based assets, so a map is grouped under
        // this context.
        return getAsset(TiledMap.class, file.path(), file.type());
    }

    public TiledMap getTiledMap(FileHandle file, TiledMapParameters parameter) {
        // TiledMapParameters travels as the generic loader parameter.
        return getAsset(TiledMap.class, file.path(), file.type(), parameter);
    }

    public TiledMap getTiledMap(String filename) {
        return getAsset(TiledMap.class, filename);
    }

    public TiledMap getTiledMap(String filename, FileType fileType) {
        return getAsset(TiledMap.class, filename, fileType);
    }

    public TiledMap getTiledMap(String filename, FileType fileType, TiledMapParameters parameter) {
        return getAsset(TiledMap.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     MUSIC                      --------
    ---------------------------------------------------------*/

    public Music getMusic(FileHandle file) {
        // The Music object is fetched as an asset here; the playMusic calls further down go
        // through the audio system instead.
        return getAsset(Music.class, file.path(), file.type());
    }

    public Music getMusic(FileHandle file, MusicParameters parameter) {
        // MusicParameters travels as the generic loader parameter.
        return getAsset(Music.class, file.path(), file.type(), parameter);
    }

    public Music getMusic(String filename) {
        return getAsset(Music.class, filename);
    }

    public Music getMusic(String filename, FileType fileType) {
        return getAsset(Music.class, filename, fileType);
    }

    public Music getMusic(String filename, FileType fileType, MusicParameters parameter) {
        return getAsset(Music.class, filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     SOUND                      --------
    ---------------------------------------------------------*/

    public Sound getSound(FileHandle file) {
        // The Sound object is fetched as an asset here; playSound and the other sound controls
        // below go through the audio system instead.
        return getAsset(Sound.class, file.path(), file.type());
    }

    public Sound getSound(FileHandle file, SoundParameters parameter) {
        // SoundParameters travels as the generic loader parameter.
        return getAsset(Sound.class, file.path(), file.type(), parameter);
    }

    public Sound getSound(String filename) {
        return getAsset(Sound.class, filename);
    }

    public Sound getSound(String filename, FileType fileType) {
        return getAsset(Sound.class, filename, fileType);
    }

    public Sound getSound(String filename, FileType fileType, SoundParameters parameter) {
        return getAsset(Sound.class, filename, fileType, parameter);
    }



    /*--------------------------------------------------------
    --------                     TEXTUREREGION              --------
    ---------------------------------------------------------*/

    public TextureRegion getTextureRegion(FileHandle file) {
        // Builds a new region on each call; the libgdx TextureRegion(Texture) constructor covers
        // the whole texture, and the texture underneath is the one fetched through getTexture
        // under this context.
        return new TextureRegion(getTexture(file));
    }

    public TextureRegion getTextureRegion(String filename) {
        // Same as the handle form, taking the texture from the path-only getTexture.
        return new TextureRegion(getTexture(filename));
    }

    public TextureRegion getTextureRegion(String filename, FileType fileType) {
        // Same as the handle form, taking the texture from the path-and-type getTexture.
        return new TextureRegion(getTexture(filename, fileType));
    }

    /*--------------------------------------------------------
    --------                     DRAWABLE                   --------
    ---------------------------------------------------------*/

    public TextureDrawable getTextureDrawable(FileHandle file) {
        // Builds a new drawable on each call around the texture from getTexture, so repeated calls
        // share one texture but not one drawable.
        return new TextureDrawable(getTexture(file));
    }

    public TextureDrawable getTextureDrawable(String filename) {
        // Same as the handle form, taking the texture from the path-only getTexture.
        return new TextureDrawable(getTexture(filename));
    }

    public TextureDrawable getTextureDrawable(String filename, FileType fileType) {
        // Same as the handle form, taking the texture from the path-and-type getTexture.
        return new TextureDrawable(getTexture(filename, fileType));
    }

    /*--------------------------------------------------------
    ---------                    SPRITE                         --------
    ---------------------------------------------------------*/

    public Sprite getTextureSprite(FileHandle file) {
        // Builds a new Sprite on each call; in libgdx Sprite(Texture) takes the full texture as
        // its region and sets the sprite size to the texture width and height, so a 64 by 32
        // texture gives a 64 by 32 sprite.
        return new Sprite(getTexture(file));
    }

    public Sprite getTextureSprite(String filename) {
        // Same as the handle form, taking the texture from the path-only getTexture.
        return new Sprite(getTexture(filename));
    }

    public Sprite getTextureSprite(String filename, FileType fileType) {
        return new Sprite(getTexture(filename, fileType));
    }

    /*--------------------------------------------------------
    --------                     PIXEL                      --------
    ---------------------------------------------------------*/

    public Texture getOnePixelTexture() {
        // Taken from the asset pool with no file and without this context, unlike the texture
        // getters above.
        return getAssetSystem().getAssetPool().getOnePixelTexture();
    }

    public TextureDrawable getOnePixelTextureDrawable() {
        // Also from the asset pool; returned as the pool gives it, not built new here as
        // getTextureDrawable does.
        return getAssetSystem().getAssetPool().getOnePixelTextureDrawable();
    }

    /*--------------------------------------------------------
    ---------                     PARTICLE                       --------
    ---------------------------------------------------------*/

    public ParticleEffect getParticleEffect(FileHandle file) {
        // Passes the handle itself to the particle system, whereas the parameter overload below
        // splits it into path and type.
        return getParticleSystem().getParticleEffect(file);
    }

    public ParticleEffect getParticleEffect(FileHandle assetFile, ParticleEffectParameters parameter) {
        // Split into path and type so it matches the particle system's path, type and parameter
        // method.
        return getParticleSystem().getParticleEffect(assetFile.path(), assetFile.type(), parameter);
    }

    public ParticleEffect getParticleEffect(String filename) {
        // Path only; the file type is decided by the particle system.
        return getParticleSystem().getParticleEffect(filename);
    }

    public ParticleEffect getParticleEffect(String filename, FileType fileType) {
        return getParticleSystem().getParticleEffect(filename, fileType);
    }

    public ParticleEffect getParticleEffect(String filename, FileType fileType, ParticleEffectParameters parameter) {
        return getParticleSystem().getParticleEffect(filename, fileType, parameter);
    }

    public PooledEffect getPooledEffect(FileHandle file) {
        // Same lookups as getParticleEffect, but asks the particle system for a PooledEffect
        // instead of a plain ParticleEffect.
        return getParticleSystem().getPooledEffect(file);
    }

    public PooledEffect getPooledEffect(FileHandle assetFile, ParticleEffectParameters parameter) {
        // Split into path and type to match the particle system's path, type and parameter method.
        return getParticleSystem().getPooledEffect(assetFile.path(), assetFile.type(), parameter);
    }

    public PooledEffect getPooledEffect(String filename) {
        // Path only; the file type is decided by the particle system.
        return getParticleSystem().getPooledEffect(filename);
    }

    public PooledEffect getPooledEffect(String filename, FileType fileType) {
        return getParticleSystem().getPooledEffect(filename, fileType);
    }

    public PooledEffect getPooledEffect(String filename, FileType fileType, ParticleEffectParameters parameter) {
        return getParticleSystem().getPooledEffect(filename, fileType, parameter);
    }

    /*--------------------------------------------------------
    --------                     AUDIO                      --------
    ---------------------------------------------------------*/

    public void setMusicVolumeScale(FileHandle file, float volumeScale) {
        // Scale is set per music file rather than per key id, and the float is forwarded
        // unchanged.
        getAudioSystem().setMusicVolumeScale(file, volumeScale);
    }

    public void setMusicVolumeScale(String filename, float volumeScale) {
        getAudioSystem().setMusicVolumeScale(filename, volumeScale);
    }

    public void setMusicVolumeScale(String filename, FileType fileType, float volumeScale) {
        getAudioSystem().setMusicVolumeScale(filename, fileType, volumeScale);
    }

    public boolean playMusic(int keyId, FileHandle file) {
        // The int key id names the music slot that later calls such as pauseMusic and stopMusic
        // take; the boolean result is the audio system's answer, returned as is.
        return getAudioSystem().playMusic(keyId, file);
    }

    public boolean playMusic(int keyId, String filename) {
        return getAudioSystem().playMusic(keyId, filename);
    }

    public boolean playMusic(int keyId, String filename, FileType fileType) {
        return getAudioSystem().playMusic(keyId, filename, fileType);
    }

    public boolean playMusic(int keyId, FileHandle file, Music.OnCompletionListener onCompletionListener) {
        // Adds a completion listener, forwarded as given to the audio system.
        return getAudioSystem().playMusic(keyId, file, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, Music.OnCompletionListener onCompletionListener) {
        return getAudioSystem().playMusic(keyId, filename, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, FileType fileType, Music.OnCompletionListener onCompletionListener) {
        return getAudioSystem().playMusic(keyId, filename, fileType, onCompletionListener);
    }

    public boolean playMusic(int keyId, FileHandle file, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        // The fullest music form: key id, file, looping flag and listener are all forwarded as
        // given.
        return getAudioSystem().playMusic(keyId, file, isLooping, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        return getAudioSystem().playMusic(keyId, filename, isLooping, onCompletionListener);
    }

    public boolean playMusic(int keyId, String filename, FileType fileType, boolean isLooping, Music.OnCompletionListener onCompletionListener) {
        return getAudioSystem().playMusic(keyId, filename, fileType, isLooping, onCompletionListener);
    }

    public boolean isMusicEnable() {
        // Global music switch, separate from the per-key controls below.
        return getAudioSystem().isMusicEnable();
    }

    public void setMusicEnable(boolean musicEnable) {
        getAudioSystem().setMusicEnable(musicEnable);
    }

    public float getMusicVolume() {
        // Global music volume, separate from the per-file scale set by setMusicVolumeScale.
        return getAudioSystem().getMusicVolume();
    }

    public void setMusicVolume(float volume) {
        getAudioSystem().setMusicVolume(volume);
    }

    public boolean hasMusic(int keyId) {
        // Checks by key id, the same id given to playMusic.
        return getAudioSystem().hasMusic(keyId);
    }

    public boolean isMusicLooping(int keyId) {
        return getAudioSystem().isMusicLooping(keyId);
    }

    public boolean isMusicPlaying(int keyId) {
        return getAudioSystem().isMusicPlaying(keyId);
    }

    public float getMusicPosition(int keyId) {
        // Position, like the other key-id getters, is read from the audio system for that key.
        return getAudioSystem().getMusicPosition(keyId);
    }

    public boolean setMusicPan(int keyId, float pan) {
        // The boolean results of these per-key setters come straight from the audio system.
        return getAudioSystem().setMusicPan(keyId, pan);
    }

    public boolean setMusicLooping(int keyId, boolean isLooping) {
        return getAudioSystem().setMusicLooping(keyId, isLooping);
    }

    public boolean setMusicPosition(int keyId, float position) {
        return getAudioSystem().setMusicPosition(keyId, position);
    }

    public boolean pauseMusic(int keyId) {
        return getAudioSystem().pauseMusic(keyId);
    }

    public boolean resumeMusic(int keyId) {
        return getAudioSystem().resumeMusic(keyId);
    }

    public boolean stopMusic(int keyId) {
        return getAudioSystem().stopMusic(keyId);
    }

    public void pauseMusics() {
        // Acts on all music at once, with no key id.
        getAudioSystem().pauseMusics();
    }

    public void resumeMusics() {
        getAudioSystem().resumeMusics();
    }

    public void stopMusics() {
        getAudioSystem().stopMusics();
    }

    public void setSoundVolumeScale(FileHandle file, float volumeScale) {
        // Per-file sound scale, separate from the global setSoundVolume.
        getAudioSystem().setSoundVolumeScale(file, volumeScale);
    }

    public void setSoundVolumeScale(String filename, float volumeScale) {
        getAudioSystem().setSoundVolumeScale(filename, volumeScale);
    }

    public void setSoundVolumeScale(String filename, FileType fileType, float volumeScale) {
        getAudioSystem().setSoundVolumeScale(filename, fileType, volumeScale);
    }

    public boolean setSoundPan(FileHandle file, long soundId, float pan) {
        // The long sound id is the one returned by playSound, and the file and id are forwarded
        // together.
        return getAudioSystem().setSoundPan(file, soundId, pan);
    }

    public boolean setSoundPan(String filename, long soundId, float pan) {
        return getAudioSystem().setSoundPan(filename, soundId, pan);
    }

    public boolean setSoundPan(String filename, FileType fileType, long soundId, float pan) {
        return getAudioSystem().setSoundPan(filename, fileType, soundId, pan);
    }

    public boolean setSoundLooping(FileHandle file, long soundId, boolean isLooping) {
        // Looping for one playing instance, picked out by the file and the id returned from
        // playSound.
        return getAudioSystem().setSoundLooping(file, soundId, isLooping);
    }

    public boolean setSoundLooping(String filename, long soundId, boolean isLooping) {
        return getAudioSystem().setSoundLooping(filename, soundId, isLooping);
    }

    public boolean setSoundLooping(String filename, FileType fileType, long soundId, boolean isLooping) {
        return getAudioSystem().setSoundLooping(filename, fileType, soundId, isLooping);
    }

    public boolean setSoundPitch(FileHandle file, long soundId, float pitch) {
        // Pitch for one playing instance, picked out by file and sound id.
        return getAudioSystem().setSoundPitch(file, soundId, pitch);
    }

    public boolean setSoundPitch(String filename, long soundId, float pitch) {
        return getAudioSystem().setSoundPitch(filename, soundId, pitch);
    }

    public boolean setSoundPitch(String filename, FileType fileType, long soundId, float pitch) {
        return getAudioSystem().setSoundPitch(filename, fileType, soundId, pitch);
    }

    public boolean setSoundPriority(FileHandle file, long soundId, int priority) {
        // Priority for one playing instance, picked out by file and sound id.
        return getAudioSystem().setSoundPriority(file, soundId, priority);
    }

    public boolean setSoundPriority(String filename, long soundId, int priority) {
        return getAudioSystem().setSoundPriority(filename, soundId, priority);
    }

    public boolean setSoundPriority(String filename, FileType fileType, long soundId, int priority) {
        return getAudioSystem().setSoundPriority(filename, fileType, soundId, priority);
    }

    public long playSound(FileHandle file, boolean isLooping) {
        // Returns the long id of the new instance, which the pan, pitch, pause, resume and stop
        // calls that take a sound id expect.
        return getAudioSystem().playSound(file, isLooping);
    }

    public long playSound(String filename, boolean isLooping) {
        return getAudioSystem().playSound(filename, isLooping);
    }

    public long playSound(String filename, FileType fileType, boolean isLooping) {
        return getAudioSystem().playSound(filename, fileType, isLooping);
    }

    public long playSound(FileHandle file) {
        // Shortcut that passes false for looping; the same holds for the two overloads below.
        return getAudioSystem().playSound(file, false);
    }

    public long playSound(String filename) {
        return getAudioSystem().playSound(filename, false);
    }

    public long playSound(String filename, FileType fileType) {
        return getAudioSystem().playSound(filename, fileType, false);
    }

    public boolean pauseSound(FileHandle file, long soundId) {
        // Pauses one instance chosen by file and sound id.
        return getAudioSystem().pauseSound(file, soundId);
    }

    public boolean pauseSound(String filename, long soundId) {
        return getAudioSystem().pauseSound(filename, soundId);
    }

    public boolean pauseSound(String filename, FileType fileType, long soundId) {
        return getAudioSystem().pauseSound(filename, fileType, soundId);
    }

    public boolean pauseSound(FileHandle file) {
        // No sound id is passed, so which instances of the file are paused is up to the audio
        // system.
        return getAudioSystem().pauseSound(file);
    }

    public boolean pauseSound(String filename) {
        return getAudioSystem().pauseSound(filename);
    }

    public boolean pauseSound(String filename, FileType fileType) {
        return getAudioSystem().pauseSound(filename, fileType);
    }

    public boolean resumeSound(FileHandle file, long soundId) {
        // Resumes one instance chosen by file and sound id.
        return getAudioSystem().resumeSound(file, soundId);
    }

    public boolean resumeSound(String filename, long soundId) {
        return getAudioSystem().resumeSound(filename, soundId);
    }

    public boolean resumeSound(String filename, FileType fileType, long soundId) {
        return getAudioSystem().resumeSound(filename, fileType, soundId);
    }

    public boolean resumeSound(FileHandle file) {
        // No sound id is passed; the file alone is forwarded.
        return getAudioSystem().resumeSound(file);
    }

    public boolean resumeSound(String filename) {
        return getAudioSystem().resumeSound(filename);
    }

    public boolean resumeSound(String filename, FileType fileType) {
        return getAudioSystem().resumeSound(filename, fileType);
    }

    public boolean stopSound(FileHandle file, long soundId) {
        // Stops one instance chosen by file and sound id.
        return getAudioSystem().stopSound(file, soundId);
    }

    public boolean stopSound(String filename, long soundId) {
        return getAudioSystem().stopSound(filename, soundId);
    }

    public boolean stopSound(String filename, FileType fileType, long soundId) {
        return getAudioSystem().stopSound(filename, fileType, soundId);
    }

    public boolean stopSound(FileHandle file) {
        // No sound id is passed; the file alone is forwarded.
        return getAudioSystem().stopSound(file);
    }

    public boolean stopSound(String filename) {
        return getAudioSystem().stopSound(filename);
    }

    public boolean stopSound(String filename, FileType fileType) {
        return getAudioSystem().stopSound(filename, fileType);
    }

    public boolean isSoundEnable() {
        // Global sound switch, separate from the music switch.
        return getAudioSystem().isSoundEnable();
    }

    public void setSoundEnable(boolean soundEnable) {
        getAudioSystem().setSoundEnable(soundEnable);
    }

    public float getSoundVolume() {
        return getAudioSystem().getSoundVolume();
    }

    public void setSoundVolume(float soundVolume) {
        getAudioSystem().setSoundVolume(soundVolume);
    }

    public void pauseSounds() {
        // Acts on all sounds at once, with no file or id.
        getAudioSystem().pauseSounds();
    }

    public void resumeSounds() {
        getAudioSystem().resumeSounds();
    }

    public void stopSounds() {
        getAudioSystem().stopSounds();
    }

    public void stopAudios() {
        // One call covering both music and sound; it is forwarded as a single call, not built from
        // stopMusics and stopSounds here.
        getAudioSystem().stopAudios();
    }
}
