/*
 * Exercises OrmDao on the Task table. Rows are inserted, matched by a map of field values or by a
 * single field, updated and deleted through the generated saveId, and removed by raw SQL, which
 * returns the count of affected rows.
 */
package com.nd.smartcan.frame.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An OrmDao keeps rows of its entity: insert, query by field values, update, delete, raw SQL. */
@RunWith(RobolectricTestRunner.class)
public class OrmDaoTest {

    @DatabaseTable(tableName = "orm_dao_test_task")
    public static class Task {
        @DatabaseField(generatedId = true)
        Integer saveId;
        @DatabaseField
        String tag;
        @DatabaseField
        int status;
    }

    static class TaskDao extends OrmDao<Task, Integer> {
    }

    private static Task task(String tag, int status) {
        Task task = new Task();
        task.tag = tag;
        task.status = status;
        return task;
    }

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeleted() {
        TaskDao dao = new TaskDao();
        // Empties the table first, so the counts below depend only on this test's three rows.
        dao.executeRaw("DELETE FROM orm_dao_test_task");
        assertTrue(dao.insert(task("a", 1)));
        assertTrue(dao.insert(task("a", 2)));
        // This tag contains an apostrophe, yet a query by that value must still match exactly one
        // row.
        assertTrue(dao.insert(task("it's", 2)));

        // The map entries must all match: only the row with tag "a" and status 2 qualifies, and an
        // empty map returns all three rows.
        Map<String, Object> filter = new HashMap<>();
        filter.put("tag", "a");
        filter.put("status", 2);
        List<Task> found = dao.query(filter);
        assertEquals(1, found.size());
        assertEquals(1, dao.query("tag", "it's").size());
        assertEquals(3, dao.query(new HashMap<String, Object>()).size());

        Task row = found.get(0);
        row.status = 3;
        // update and delete return the affected row count. After the updated row is deleted two
        // rows remain, and the raw DELETE removes the single row with status 1.
        assertEquals(1, dao.update(row));
        assertEquals(1, dao.query("status", 3).size());
        assertEquals(1, dao.delete(row.saveId));
        assertEquals(2, dao.query(new HashMap<String, Object>()).size());
        assertEquals(1, dao.executeRaw("DELETE FROM orm_dao_test_task WHERE status = 1"));
    }
}
