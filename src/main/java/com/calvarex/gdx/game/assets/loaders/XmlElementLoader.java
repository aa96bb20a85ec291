/*
 * Parses an XML file into an XmlReader.Element tree synchronously, with no dependencies. The file
 * is read as UTF-8 unless the parameters name another charset.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class XmlElementLoader extends AssetLoader.SyncLoader<XmlReader.Element, XmlElementLoader.XmlElementParameters> {

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager assetManager, FileHandle assetFile
            , XmlElementParameters parameter) {
        // Null declares that an XML element depends on no other asset.
        return null;
    }

    @Override
    public XmlReader.Element load(AssetManager assetManager, FileHandle assetFile, XmlElementParameters parameter) {
        String charset = null;
        if (null != parameter) {
            charset = parameter.charset;
        }
        // Covers both missing parameters and a charset field set to null by the caller.
        if (null == charset) {
            charset = "UTF-8";
        }
        // A new XmlReader per call; the returned element is the document's root.
        return new XmlReader().parse(assetFile.reader(charset));
    }

    @Override
    public AssetLoader<XmlReader.Element, XmlElementParameters> copy() {
        return new XmlElementLoader();
    }

    /**
     * 参数
     */
    public static class XmlElementParameters extends AssetParameters<XmlReader.Element> {
        // 编码
        public String charset = "UTF-8";
    }
}
