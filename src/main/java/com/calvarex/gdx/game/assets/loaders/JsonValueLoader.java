/*
 * Parses a JSON file into a JsonValue tree in one synchronous step with no dependencies. The text
 * is read with the charset from the parameters, or UTF-8 when the parameters or their charset are
 * null.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class JsonValueLoader extends AssetLoader.SyncLoader<JsonValue, JsonValueLoader.JsonValueParameters> {


    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file
            , JsonValueParameters parameter) {
        // Null declares that a JSON value depends on no other asset.
        return null;
    }

    @Override
    public JsonValue load(AssetManager manager, FileHandle file, JsonValueParameters parameter) {
        String charset = null;
        if (null != parameter) {
            charset = parameter.charset;
        }
        // Covers both missing parameters and a charset field set to null by the caller.
        if (null == charset) {
            charset = JsonValueParameters.DEFAULT_CHARSET;
        }
        // A new JsonReader per call, so no parser state is shared between loads; the returned
        // value is the document's root.
        return new JsonReader().parse(file.reader(charset));
    }

    @Override
    public AssetLoader<JsonValue, JsonValueParameters> copy() {
        return new JsonValueLoader();
    }

    /**
     * 参数
     */
    public static class JsonValueParameters extends AssetParameters<JsonValue> {
        /**
         * Serves both as the field's initial value and as the fallback in load.
         */
        public static final String DEFAULT_CHARSET = "UTF-8";
        // 编码
        public String charset = DEFAULT_CHARSET;
    }
}
