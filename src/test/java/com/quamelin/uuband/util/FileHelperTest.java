/*
 * Checks that FileHelper's file read and its stream copy both keep a two-byte UTF-8 character
 * intact when it straddles the 1024-byte boundary.
 */
package com.quamelin.uuband.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textWhoseCharacterCrossesA1024ByteChunkIsReadAndSavedWhole() throws Exception {
        // a 2-byte character in bytes 1023 and 1024, then the rest of a day list
        StringBuilder text = new StringBuilder("{\"dayList\":\"");
        // 1023 one-byte characters put the two UTF-8 bytes of é at offsets 1023 and 1024.
        while (text.length() < 1023) {
            text.append('a');
        }
        byte[] bytes = text.append("\u00e9\"}").toString().getBytes("UTF-8");
        // Decoding all the bytes at once gives the expected text, with no chunk split.
        String whole = new String(bytes);
        File file = folder.newFile("AllDayList.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        assertEquals(whole, FileHelper.readFile(file.getPath()));
        // writeDataToStorage returns the text it copied, and that must match too.
        assertEquals(whole, FileHelper.writeDataToStorage(new ByteArrayInputStream(bytes),
                new File(folder.getRoot(), "copy.txt").getPath(), null));
    }
}
