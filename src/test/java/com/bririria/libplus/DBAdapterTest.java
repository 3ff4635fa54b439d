/*
 * Checks DBAdapter's notice storage in the Robolectric application context. Three rows are
 * inserted before each test. Lists come back newest first and can be filtered by school number,
 * and insert, update and delete each report whether they worked or matched a row.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private DBAdapter db;

    @Before
    public void open() throws InterruptedException {
        db = new DBAdapter(RuntimeEnvironment.getApplication());
        // The second argument is the school number that the lists filter by, and the third is the
        // message that msgs prints.
        db.insertInfo("0", "A", "a1", "", "m", "1");
        // The pauses keep the three rows from sharing a timestamp, so the newest-first order is
        // fixed as a2, b1, a1.
        Thread.sleep(2);
        db.insertInfo("1", "B", "b1", "", "m", "2");
        Thread.sleep(2);
        db.insertInfo("0", "A", "a2", "", "m", "3");
    }

    /**
     * Joins the messages with single spaces; an empty list gives an empty string.
     */
    private static String msgs(ArrayList<Info> list) {
        StringBuilder sb = new StringBuilder();
        for (Info i : list) {
            sb.append(i.getMsg()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void listsAreNewestFirstAndFilteredBySchoolNumber() {
        assertEquals("a2 b1 a1", msgs(db.getAllInfo()));
        assertEquals("a2 a1", msgs(db.getInfoBySchoolNo("A")));
        assertEquals("", msgs(db.getInfoBySchoolNo("C")));
        db.insertInfo("0", "C", "c1", "1600000000000", "m", "5");
        assertEquals("a given date is kept", "1600000000000", db.getInfoBySchoolNo("C").get(0).getDate());
        // A null message makes insertInfo return false and insert nothing.
        assertFalse("every column is required", db.insertInfo("0", "A", null, "", "m", "4"));
    }

    @Test
    public void updateAndDeleteSayWhetherARowMatched() {
        Info b = db.getInfoBySchoolNo("B").get(0);
        // Rebuilds b with the same number and date but a new message. updateInfo returns true
        // because one row matched, and false for number 999, which matches none.
        assertTrue(db.updateInfo(new Info(b.getNo(), 1, "B", "b1 changed", b.getDate(), "m", "2")));
        assertEquals("a2 b1 changed a1", msgs(db.getAllInfo()));
        assertFalse(db.updateInfo(new Info(999, 1, "B", "none", "0", "m", "0")));

        assertTrue(db.deleteInfo(b.getNo()));
        assertFalse(db.deleteInfo(b.getNo()));
        assertTrue(db.deleteSchoolNo("A"));
        assertFalse(db.deleteSchoolNo("A"));
        // deleteAll returns false because b and both A rows are already gone, so no row is left to
        // delete.
        assertFalse(db.deleteAll());
    }
}
