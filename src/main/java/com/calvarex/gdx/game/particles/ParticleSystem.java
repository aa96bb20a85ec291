/*
 * Loads particle effects through the base context's asset loader and keeps reusable effect pools,
 * grouped first by file type and then by path. Callers normally use getPooledEffect, which finds
 * or lazily creates the pool for an asset and obtains an effect from it. getParticleEffect does
 * the actual load and registers this object as the loader's image provider. Atlases added with
 * addTextureAtlas form the list that getImageSign scans, so only atlases added before a lookup can
 * match, and clear empties both the pools and that list.
 */
package com.calvarex.gdx.game.particles;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;
import com.calvarex.gdx.game.assets.AssetSign;
import com.calvarex.gdx.game.assets.AssetTypeMap;
import com.calvarex.gdx.game.assets.loaders.ParticleEffectLoader;
import com.calvarex.gdx.game.assets.loaders.TextureAtlasLoader;

public class ParticleSystem extends ContextSystem implements ParticleEffectLoader.ImageProvider {
    /**
     * Two-level map from file type, then asset path, to the pool for that effect; the inner maps
     * are created on first use in setParticlePool.
     */
    private final AssetTypeMap<ObjectMap<String, ParticlePool>> particlePools = new AssetTypeMap<>();
    /**
     * Atlases kept in insertion order and keyed by their asset sign; that order decides which
     * atlas wins in getImageSign when several contain the same region name.
     */
    private final ArrayMap<AssetSign, TextureAtlas> textureAtlases = new ArrayMap<>();

    public ParticleSystem( Context baseContext ) {
        super( baseContext );
    }

    @Override
    protected void onInitialize() {

    }

    /**
     * Returns null both when no pool exists for the file type and when none exists for the path.
     */
    public ParticlePool getParticlePool( String assetPath, Files.FileType assetType ) {
        ObjectMap<String, ParticlePool> pools = particlePools.get( assetType );
        return pools == null ? null : pools.get( assetPath );
    }

    public void setParticlePool( ParticlePool particlePool, String assetPath, Files.FileType assetType ) {
        ObjectMap<String, ParticlePool> pools = particlePools.get( assetType );
        if( pools == null ) {
            particlePools.put( assetType, pools = new ObjectMap<>() );
        }
        // The displaced pool is cleared; passing the pool that is already stored clears that same
        // pool.
        ParticlePool oldPool = pools.put( assetPath, particlePool );
        if( oldPool != null ) oldPool.clear();
    }

    public ParticleEffect getParticleEffect( FileHandle assetFile ) {
        return getParticleEffect( assetFile.path(), assetFile.type() );
    }

    public ParticleEffect getParticleEffect( FileHandle assetFile, ParticleEffectLoader.ParticleEffectParameters assetParameters ) {
        return getParticleEffect( assetFile.path(), assetFile.type(), assetParameters );
    }

    public ParticleEffect getParticleEffect( String assetPath ) {
        return getParticleEffect( assetPath, Files.FileType.Internal );
    }

    public ParticleEffect getParticleEffect( String assetPath, Files.FileType assetType ) {
        return getParticleEffect( assetPath, assetType, null );
    }

    /**
     * A null parameter object is replaced with defaults, but a caller-supplied one is modified in
     * place: its provider is overwritten with this system, which is handed to the loader as its
     * ImageProvider.
     */
    public ParticleEffect getParticleEffect( String assetPath, Files.FileType assetType, ParticleEffectLoader.ParticleEffectParameters assetParameters ) {
        if( assetParameters == null ) assetParameters = new ParticleEffectLoader.ParticleEffectParameters();
        assetParameters.provider = this;
        return getBaseContext().getAsset( ParticleEffect.class, assetPath, assetType, assetParameters );
    }

    @Override
    public AssetSign getImageSign( FileHandle imageFile ) {
        String name = imageFile.nameWithoutExtension();
        ArrayMap<AssetSign, TextureAtlas> atlas = textureAtlases;
        for( int i = 0, n = atlas.size; i < n; i++ ) {
            if( atlas.getValueAt( i ).findRegion( name ) != null ) {
                return atlas.getKeyAt( i );
            }
        }
        return null;
    }

    public ParticlePool.PooledEffect getPooledEffect( FileHandle assetFile ) {
        return getPooledEffect( assetFile.path(), assetFile.type(), null );
    }

    public ParticlePool.PooledEffect getPooledEffect( FileHandle assetFile, ParticleEffectLoader.ParticleEffectParameters assetParameters ) {
        return getPooledEffect( assetFile.path(), assetFile.type(), assetParameters );
    }

    public ParticlePool.PooledEffect getPooledEffect( String assetPath ) {
        return getPooledEffect( assetPath, Files.FileType.Internal );
    }

    public ParticlePool.PooledEffect getPooledEffect( String assetPath, Files.FileType assetType ) {
        return getPooledEffect( assetPath, assetType, null );
    }

    /**
     * The first call for a path and type loads the effect and builds its pool; later calls reuse
     * that pool, so assetParameters only matter on that first call.
     */
    public ParticlePool.PooledEffect getPooledEffect( String assetPath, Files.FileType assetType, ParticleEffectLoader.ParticleEffectParameters assetParameters ) {
        ParticlePool pool = getParticlePool( assetPath, assetType );
        if( pool == null ) {
            pool = new ParticlePool( getParticleEffect( assetPath, assetType, assetParameters ) );
            setParticlePool( pool, assetPath, assetType );
        }
        return pool.obtain();
    }

    public void addTextureAtlas( FileHandle assetFile ) {
        addTextureAtlas( assetFile.path(), assetFile.type(), null );
    }

    public void addTextureAtlas( FileHandle assetFile, TextureAtlasLoader.TextureAtlasParameters assetParameters ) {
        addTextureAtlas( assetFile.path(), assetFile.type(), assetParameters );
    }

    public void addTextureAtlas( String assetPath ) {
        addTextureAtlas( assetPath, Files.FileType.Internal, null );
    }

    public void addTextureAtlas( String assetPath, Files.FileType assetType ) {
        addTextureAtlas( assetPath, assetType, null );
    }

    public void addTextureAtlas( String assetPath, Files.FileType assetType, TextureAtlasLoader.TextureAtlasParameters assetParameters ) {
        // Loads or fetches the atlas through the base context, then records it under a sign built
        // from the same path and type; adding again with an equal sign replaces the stored atlas
        // instead of adding a second entry.
        TextureAtlas textureAtlas = getBaseContext().getTextureAtlas( assetPath, assetType, assetParameters );
        AssetSign atlasSign = AssetSign.get( TextureAtlas.class, assetPath, assetType );
        textureAtlases.put( atlasSign, textureAtlas );
    }

    /**
     * Clears each pool before dropping the maps, the same release path used when a pool is
     * replaced; with the atlases removed, getImageSign returns null until new ones are added.
     */
    public void clear() {
        for( ObjectMap<String, ParticlePool> pools: particlePools.values() ) {
            for( ParticlePool pool : pools.values() ) {
                pool.clear();
            }
            pools.clear();
        }
        particlePools.clear();

        textureAtlases.clear();
    }

}
