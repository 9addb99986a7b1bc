/*
 * Checks getListFiles against a temporary folder. The type is the text after the last dot, with
 * case kept, and a name without a dot gets a null type. Folders are skipped, and a missing folder
 * gives an empty list instead of an error.
 */
package com.norveto.statussaver2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norveto.statussaver2020.ui.FileDetailPojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlobalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsFilesWithTheirExtensionAndLeavesFoldersOut() throws Exception {
        // Two dots and upper case: the type must come out as "MP4", not "old.MP4" and not
        // lower-cased.
        tmp.newFile("clip.old.MP4");
        tmp.newFile("README");
        // A folder whose name looks like an image file must still be left out.
        tmp.newFolder("sub.png");
        Map<String, String> types = new HashMap<>();
        for (FileDetailPojo pojo : Global.getListFiles(tmp.getRoot(), false)) {
            assertNull(pojo.getBitmap());
            types.put(pojo.getFile().getName(), pojo.getFiletype());
        }
        assertEquals(2, types.size());
        assertEquals("MP4", types.get("clip.old.MP4"));
        assertTrue(types.containsKey("README"));
        assertNull(types.get("README"));
        // listFiles returns null for a path that does not exist, and that must give an empty list.
        assertTrue(Global.getListFiles(new File(tmp.getRoot(), "missing"), false).isEmpty());
    }
}
