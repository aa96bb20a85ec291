/*
 * Writes a small GBK encoded CSV file and checks CsvSheet's width and height, quoted cells holding
 * commas, the typed getters, empty strings and zeros for cells beyond the data, null for negative
 * indexes, and read replacing earlier contents.
 */
package com.calvarex.gdx.utils;

import com.badlogic.gdx.files.FileHandle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class CsvSheetTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /** A GBK table as the game's data files are: a header row, then rows of differing length. */
    private CsvSheet sheet() throws Exception {
        final File file = temp.newFile("sheet.csv");
        // Five header columns; the quoted first cell holds a comma; 12345678901 is beyond int
        // range, so it needs getLong; the last row has one cell.
        final String text = "name,count,rate,total,on\n\"快艇, 一号\",3,1.5,12345678901,true\nshort\n";
        Files.write(file.toPath(), text.getBytes(Charset.forName("GBK")));
        return new CsvSheet(new FileHandle(file));
    }

    @Test
    public void readsGbkRowsAndQuotedCells() throws Exception {
        final CsvSheet sheet = sheet();
        // Width five matches the header and first data row, and height three counts the header and
        // the short row too.
        assertEquals(5, sheet.getWidth());
        assertEquals(3, sheet.getHeight());
        // Getters take the column first and then the row, so 1, 0 is the header's second name.
        assertEquals("count", sheet.getString(1, 0));
        assertEquals("快艇, 一号", sheet.getString(0, 1));
        assertEquals(3, sheet.getInteger(1, 1));
        assertEquals(1.5f, sheet.getFloat(2, 1), 0f);
        assertEquals(1.5, sheet.getDouble(2, 1), 0);
        assertEquals(12345678901L, sheet.getLong(3, 1));
        assertTrue(sheet.getBoolean(4, 1));
    }

    @Test
    public void cellsPastTheDataReadAsEmpty() throws Exception {
        final CsvSheet sheet = sheet();
        // past the end of a short row, and past the last row
        assertEquals("", sheet.getCell(1, 2));
        assertEquals("", sheet.getString(0, 3));
        // The numeric getters give zero and getBoolean false for such empty cells.
        assertEquals(0, sheet.getInteger(1, 2));
        assertEquals(0L, sheet.getLong(3, 9));
        assertEquals(0f, sheet.getFloat(2, 9), 0f);
        assertEquals(0, sheet.getDouble(9, 0), 0);
        assertFalse(sheet.getBoolean(4, 2));
        // toString pads the short row to the sheet's width with underscores.
        assertEquals("short,_,_,_,_", sheet.toString().split("\n")[2]);
    }

    @Test
    public void negativeIndexesGiveNullAndTypedGettersThrow() throws Exception {
        final CsvSheet sheet = sheet();
        // Negative indexes give null rather than an empty string, which is why the typed getters
        // then throw NullPointerException.
        assertNull(sheet.getCell(-1, 0));
        assertNull(sheet.getCell(0, -1));
        try {
            sheet.getInteger(-1, 1);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // The header text name does not parse as an integer.
            sheet.getInteger(0, 0);
            fail("text that is no number");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void readReplacesContents() throws Exception {
        final CsvSheet sheet = sheet();
        // read discards the file's rows: one row of two columns remains, so row 1 now lies past
        // the data.
        sheet.read(new StringReader("a,b\n"));
        assertEquals(2, sheet.getWidth());
        assertEquals(1, sheet.getHeight());
        assertEquals("", sheet.getString(0, 1));
    }
}
