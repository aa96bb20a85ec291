/*
 * Reads a CSV file into a CsvSheet in one synchronous step with no dependencies. The charset comes
 * from the parameters, or GBK when there are no parameters or their charset is null.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;
import com.calvarex.gdx.utils.CsvSheet;

public class CsvSheetLoader extends AssetLoader.SyncLoader<CsvSheet, CsvSheetLoader.CsvSheetParameters> {

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, CsvSheetParameters parameter) {
        // Null declares that a CSV sheet depends on no other asset.
        return null;
    }

    @Override
    public CsvSheet load(AssetManager manager, FileHandle file, CsvSheetParameters parameter) {
        String charset = null;
        if (null != parameter) {
            charset = parameter.charset;
        }
        // Covers both missing parameters and a charset field set to null by the caller.
        if (null == charset) {
            charset = CsvSheetParameters.DEFAULT_CHARSET;
        }
        // The reader is built from the file with the chosen charset, so a file saved in another
        // encoding needs a matching charset parameter.
        return new CsvSheet(file.reader(charset));
    }

    @Override
    public AssetLoader<CsvSheet, CsvSheetParameters> copy() {
        return new CsvSheetLoader();
    }

    /**
     * 参数
     */
    public static class CsvSheetParameters extends AssetParameters<CsvSheet> {
        /**
         * Serves both as the field's initial value and as the fallback in load.
         */
        public static final String DEFAULT_CHARSET = "GBK";
        // 编码
        public String charset = DEFAULT_CHARSET;
    }
}
