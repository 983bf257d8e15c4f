/*
 * Checks the browse-history store. It keeps one row per house id and type, a repeat visit moves
 * that house to the front, and reads filter by type and can be paged. The visit time reads back as
 * a string in the default date format, or as empty when there is no row.
 */
package com.obbeza.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDebug;

import com.obbeza.Global;
import com.obbeza.ui.list.HouseDBUtil.HouseType;
import com.obbeza.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HouseDBUtilTest {

    private void browse(String hid, HouseType type) throws InterruptedException {
        HouseDBUtil.addBrowseHistory(hid, type);
        // The 5 ms pause gives each visit a distinct time, so the newest-first order is stable.
        Thread.sleep(5);
    }

    @Test
    public void keepsOneRowPerHouseNewestFirst() throws Exception {
        browse("a", HouseType.NEW_HOUSE);
        browse("b", HouseType.NEW_HOUSE);
        browse("c", HouseType.NEW_HOUSE);
        browse("x", HouseType.OLD_HOUSE);
        // Visiting "a" again moves it to the front rather than adding a second row, so the list
        // reads a,c,b.
        browse("a", HouseType.NEW_HOUSE);
        assertTrue(new File(Global.DB_PATH, DBUtil.DB_NAME).exists());
        assertEquals("a,c,b", HouseDBUtil.getBrowseHistoryIds(HouseType.NEW_HOUSE));
        // Offset 1 with count 2 skips "a" and returns c,b, while offset 3 is past the three rows
        // and gives an empty string.
        assertEquals("c,b", HouseDBUtil.getBrowseHistoryIds(HouseType.NEW_HOUSE, 1, 2));
        assertEquals("", HouseDBUtil.getBrowseHistoryIds(HouseType.NEW_HOUSE, 3, 2));
        assertEquals("x", HouseDBUtil.getBrowseHistoryIds(HouseType.OLD_HOUSE));
        assertEquals("", HouseDBUtil.getBrowseHistoryIds(HouseType.RENT_HOUSE));
    }

    @Test
    public void visitTimeIsFormattedOrEmpty() throws Exception {
        // The time is rounded down to whole seconds so that a stored time read back at second
        // precision never compares as earlier.
        long before = System.currentTimeMillis() / 1000 * 1000;
        browse("a", HouseType.COMMUNITY);
        long at = Global.DEFAULT_DF.parse(HouseDBUtil.getBrowseDateTime("a", HouseType.COMMUNITY)).getTime();
        assertTrue(at >= before && at <= System.currentTimeMillis());
        // The same id under another type has no row, so its time is an empty string.
        assertEquals("", HouseDBUtil.getBrowseDateTime("a", HouseType.NEW_HOUSE));
        // the lookups leave no database open
        assertEquals(0, SQLiteDebug.getDatabaseInfo().dbStats.size());
    }
}
