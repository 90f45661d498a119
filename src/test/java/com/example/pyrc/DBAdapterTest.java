/*
 * Runs DBAdapter against the app's SQLite database under Robolectric, using People records in
 * which only bianhao is set. numbers joins the bianhao values in array order, so one assert checks
 * both the content and the order. The single test opens the adapter, inserts three records, and
 * then checks query, update and delete together with their returned counts. It closes the adapter
 * at the end.
 */
package com.example.pyrc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 14: the app's local records (DBAdapter, People) in its SQLite database. */
public class DBAdapterTest extends AppHarness {

    static People people(String bianhao) {
        People people = new People();
        people.bianhao = bianhao;
        return people;
    }

    /**
     * The queries return null rather than an empty array when nothing matches, so numbers is only
     * given non-null results and the empty cases use assertNull.
     */
    static String numbers(People[] records) {
        StringBuilder numbers = new StringBuilder();
        for (People record : records) {
            numbers.append(record.bianhao).append(' ');
        }
        return numbers.toString().trim();
    }

    @Test
    public void recordsAreInsertedQueriedUpdatedAndDeleted() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        long a = db.insert(people("A1"));
        long b = db.insert(people("B2"));
        db.insert(people("C3"));
        assertEquals("A1 B2 C3", numbers(db.queryAllData()));
        People[] one = db.queryOneData(b);
        assertEquals("B2", numbers(one));
        // The id that insert returns is the ID field of the record read back.
        assertEquals(b, one[0].ID);

        assertEquals(1, db.updateOneData(b, people("B9")));
        assertEquals("B9", numbers(db.queryOneData(b)));
        assertEquals(1, db.deleteOneData(a));
        assertNull(db.queryOneData(a));
        assertEquals("B9 C3", numbers(db.queryAllData()));
        // Update and delete on an id that is gone return 0 rows instead of failing.
        assertEquals(0, db.updateOneData(a, people("A2")));
        assertEquals(0, db.deleteOneData(a));

        // deleteAllData returns the number of rows it removed: the two left, B9 and C3.
        assertEquals(2, db.deleteAllData());
        assertNull(db.queryAllData());
        db.close();
    }
}
