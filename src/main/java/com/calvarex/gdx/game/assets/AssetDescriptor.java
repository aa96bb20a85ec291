/*
 * Describes one asset to load: its file, the class it loads as and its load parameters, with the
 * path and file type copied out of the file handle at construction.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/**
 * 文件加载描述
 */
public class AssetDescriptor<A> {

    /** 文件路径 */
    public FileHandle assetFile;
    /** 文件对应的数据类型 */
    public final Class<A> assetClass;
    /** 文件路径(保存assetFile中的文件路径,方便使用). */
    public final String assetPath;
    /** 文件目录类型(保存assetFile中的目录类型,方便使用). */
    public final Files.FileType assetType;
    /** 载入时候参数 */
    public final AssetParameters<A> assetParameters;

    public AssetDescriptor(Class<A> assetClass, FileHandle assetFile, AssetParameters<A> assetParameters) {
        this.assetFile = assetFile;
        this.assetClass = assetClass;
        this.assetParameters = assetParameters;
        // Path and type are fixed here; reassigning assetFile later leaves them unchanged.
        this.assetPath = assetFile.path();
        this.assetType = assetFile.type();
    }

    /**
     * Two descriptors match when class, file type and path agree; parameters are not compared.
     */
    public boolean equals(AssetDescriptor other) {
        if (this.assetClass == other.assetClass && this.assetType == other.assetType)
            return this.assetPath.equals(other.assetPath);
        return false;
    }
}
