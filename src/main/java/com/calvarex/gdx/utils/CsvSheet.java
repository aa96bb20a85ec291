/*
 * Parses CSV text into rows of string cells and serves lookups by column x and row y, both counted
 * from 0. read replaces all rows and records the widest row as the width. Rows keep their own
 * lengths: getCell pads short rows only on lookup, returning an empty string past the end of a row
 * or past the last row. The typed getters read an empty cell as false or zero and otherwise parse
 * the text.
 */
package com.calvarex.gdx.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.Libgdx;
import com.csvreader.CsvReader;

import java.io.IOException;
import java.io.Reader;

/**
 * CSV表读取类, 根据xy从0开始取值
 */
public class CsvSheet {
    /**
     * Stored in place of null cells and returned for positions beyond the data.
     */
    private static final String emptyCell = "";

    /**
     * Outer array is indexed by y (row) and each inner array by x (column).
     */
    private final Array<Array<String>> datas = new Array<Array<String>>();

    /**
     * Widest row seen by the last read; stays 0 for empty input or the no-argument constructor.
     */
    private int columnCount;

    public CsvSheet() {
        super();
    }

    /**
     * Files are resolved through Libgdx.internal and decoded as GBK unless a charset is given.
     */
    public CsvSheet(String path) {
        this(Libgdx.internal(path), "GBK");
    }

    public CsvSheet(String path, String charsetName) {
        this(Libgdx.internal(path), charsetName);
    }

    public CsvSheet(FileHandle file) {
        this(file.reader("GBK"));
    }

    public CsvSheet(FileHandle file, String charsetName) {
        this(file.reader(charsetName));
    }

    public CsvSheet(Reader reader) {
        read(reader);
    }

    /**
     * Clears the previous contents first, so a second read replaces the data rather than appending
     * to it. Example: rows "a,b" and "c" give width 2 and height 2. The reader is always closed,
     * and an IOException is rethrown as GdxRuntimeException.
     */
    public void read(Reader reader) {
        final CsvReader csvReader = new CsvReader(reader);
        try {
            datas.clear();
            columnCount = 0;
            while (csvReader.readRecord()) {// 逐行读入数据
                final int length = csvReader.getColumnCount();
                if (length > columnCount) {
                    columnCount = length;
                }
                final Array<String> data = new Array<String>(length);
                for (int i = 0; i < length; i++) {
                    String value = csvReader.get(i);
                    if (value == null) {
                        value = emptyCell;
                    }
                    data.add(value);
                }
                datas.add(data);
                // Trims each row's backing array to its size, because rows are kept for the
                // sheet's lifetime.
                data.shrink();
            }
            datas.shrink();
        } catch (IOException e) {
            throw new GdxRuntimeException("csv file parse error.", e);
        } finally {
            csvReader.close();
        }
    }

    /**
     * A negative index returns null, while an index past the data returns the empty string.
     */
    public String getCell(int x, int y) {
        if (x < 0 || y < 0) {
            return null;
        }
        if (y >= datas.size) {
            return emptyCell;
        }
        final Array<String> data = datas.get(y);
        if (x >= data.size) {
            return emptyCell;
        }
        return data.get(x);
    }

    public boolean getBoolean(int x, int y) {
        final String cell = getCell(x, y);
        // Boolean.parseBoolean yields true only for "true" in any case; any other text is false.
        return cell.isEmpty() ? false : Boolean.parseBoolean(cell);
    }

    public int getInteger(int x, int y) {
        final String cell = getCell(x, y);
        // parseInt does not trim, so a cell such as " 5" or "5.0" throws NumberFormatException.
        return cell.isEmpty() ? 0 : Integer.parseInt(cell);
    }

    public long getLong(int x, int y) {
        final String cell = getCell(x, y);
        return cell.isEmpty() ? 0 : Long.parseLong(cell);
    }

    public float getFloat(int x, int y) {
        final String cell = getCell(x, y);
        return cell.isEmpty() ? 0 : Float.parseFloat(cell);
    }

    public double getDouble(int x, int y) {
        final String cell = getCell(x, y);
        return cell.isEmpty() ? 0 : Double.parseDouble(cell);
    }

    public String getString(int x, int y) {
        final String cell = getCell(x, y);
        return cell.isEmpty() ? emptyCell : cell;
    }

    public int getWidth() {
        return columnCount;
    }

    public int getHeight() {
        return datas.size;
    }

    @Override
    public String toString() {
        // Every row is written out to the full sheet width, with empty cells shown as '_'; rows
        // "a,b" and "c" print as "a,b\nc,_\n".
        final StringBuilder sb = new StringBuilder();
        for (int y = 0, hy = datas.size; y < hy; y++) {
            for (int x = 0, wx = columnCount; x < wx; x++) {
                if (x != 0) {
                    sb.append(',');
                }
                final String cell = getCell(x, y);
                if (cell.isEmpty()) {
                    sb.append('_');
                }
                sb.append(cell);
            }
            sb.append('\n');
        }
        return sb.toString();
    }

}
