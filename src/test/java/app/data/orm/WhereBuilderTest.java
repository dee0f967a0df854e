/*
 * Exercises the query helpers against a stub DAO whose table has an id column and a name column.
 * WhereBuilder appends conditions to SQL and collects their bind values, and combine folds several
 * conditions into one. IndexedStatement stores parameters as strings while guarding its reserved
 * index slots and its owning thread. StatementCache hands each thread its own statement with
 * parameters reset to the template. No database is opened, and only SQL text and parameter arrays
 * are compared.
 */
package app.data.orm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhereBuilderTest {

    /** A DAO of the test's own (the tree has none): a table with two columns, no database needed to build SQL. */
    public static class ItemDao extends AbstractDao<Object, Long> {
        /**
         * greenDAO's DaoConfig reads this constant and the nested Properties class by reflection
         * to learn the table and its columns.
         */
        public static final String TABLENAME = "ITEM";

        public static class Properties {
            /**
             * The ordinals 0 and 1 give the column order, and Id is the primary key stored in
             * "_id".
             */
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        }

        public ItemDao() {
            // The wrapped database is null because nothing in these tests executes SQL.
            super(new DaoConfig(new StandardDatabase(null), ItemDao.class));
        }

        /**
         * The entity hooks are empty because no row is ever read, bound or written.
         */
        @Override protected Object readEntity(Cursor cursor, int offset) { return null; }
        @Override protected Long readKey(Cursor cursor, int offset) { return null; }
        @Override protected void readEntity(Cursor cursor, Object entity, int offset) { }
        @Override protected void bindValues(DatabaseStatement stmt, Object entity) { }
        @Override protected void bindValues(SQLiteStatement stmt, Object entity) { }
        @Override protected Long updateKeyAfterInsert(Object entity, long rowId) { return rowId; }
        @Override protected Long getKey(Object entity) { return null; }
        @Override protected boolean hasKey(Object entity) { return false; }
        @Override protected boolean isEntityUpdateable() { return false; }
    }

    /**
     * WhereBuilder checks every property against this DAO, which is how a property from elsewhere
     * gets rejected.
     */
    private final ItemDao dao = new ItemDao();

    private IndexedStatement<Object> statement(String sql, String[] parameters, int first, int second) {
        // The empty braces make an anonymous subclass. first and second are the reserved index
        // slots, and -1 means no slot, as the tests below rely on.
        return new IndexedStatement<Object>(dao, sql, parameters, first, second) { };
    }

    @Test
    public void buildsWhereClauseAndBindsValues() {
        // "T" is the table alias placed before each column name.
        WhereBuilder<Object> where = new WhereBuilder<>(dao, "T");
        where.addConditions(ItemDao.Properties.Name.eq("ann"), ItemDao.Properties.Id.gt(3));
        StringBuilder sql = new StringBuilder();
        // appendConditions fills sql and adds the bind values in the order the conditions were
        // added: "ann", then 3.
        List<Object> values = new ArrayList<>();
        where.appendConditions(sql, "T", values);
        // the joining keyword is a hidden string: its placeholder stands between the conditions
        assertEquals("T.\"NAME\"=?" + HexDecryptUtils.decrypt(new byte[]{}, 214) + "T.\"_id\">?", sql.toString());
        assertEquals(Arrays.<Object>asList("ann", 3), values);

        // combine joins with the separator and closes with a parenthesis. isNull binds nothing, so
        // three conditions give only two values, 1 and "a%".
        WhereCondition either = where.combine(" OR ", ItemDao.Properties.Id.eq(1), ItemDao.Properties.Id.isNull(),
                new WhereCondition.StringCondition("T.NAME LIKE ?", "a%"));
        StringBuilder combined = new StringBuilder();
        List<Object> combinedValues = new ArrayList<>();
        either.appendTo(combined, "T");
        either.appendValuesTo(combinedValues);
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 153) + "T.\"_id\"=? OR T.\"_id\" IS NULL OR T.NAME LIKE ?)",
                combined.toString());
        assertEquals(Arrays.<Object>asList(1, "a%"), combinedValues);

        // toStringArray turns each element into its string form or null, giving {"ann", null, "0",
        // "0", "0"}, with slot 3 reserved as the first index.
        IndexedStatement<Object> query = statement("SELECT", AbstractStatement.toStringArray(new Object[]{"ann", null, 0, 0, 0}), 3, -1);
        // true is stored as "1" in slot 1, and the Date as its milliseconds, so 5000 becomes
        // "5000" in slot 2.
        query.setBoolean(1, true).setDate(2, new Date(5000L));
        // setFirstIndex writes into slot 3, the first index given to the constructor, replacing
        // "0" with "20".
        query.setFirstIndex(20);
        // A null parameter is kept as null, not as the text "null".
        query.setParameter(4, null);
        assertArrayEquals(new String[]{"ann", "1", "5000", "20", null}, query.parameters);
    }

    @Test
    public void refusesForeignPropertiesReservedIndicesAndOtherThreads() throws Exception {
        WhereBuilder<Object> where = new WhereBuilder<>(dao, "T");
        // This property has the same ordinal as Id but is not one of ItemDao's properties.
        Property foreign = new Property(0, String.class, "other", false, "OTHER");
        try {
            where.addConditions(foreign.eq("x"));
            fail();
        } catch (DaoException e) {
            // The exception message names the property that was refused.
            assertTrue(e.getMessage().contains("other"));
        }
        // A refused condition adds nothing to the builder.
        assertTrue(where.isEmpty());

        IndexedStatement<Object> query = statement("SELECT", new String[3], 1, -1);
        try {
            // Slot 1 is reserved as the first index, so setting it directly is refused.
            query.setParameter(1, "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // No second index was configured (-1), so setting one is an illegal state.
            query.setSecondIndex(2);
            fail();
        } catch (IllegalStateException expected) {
        }
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // The statement belongs to the thread that created it. The exception from another thread
        // is captured here because JUnit does not see failures on other threads.
        Thread other = new Thread(() -> {
            try {
                query.setParameter(0, "x");
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        other.start();
        other.join();
        // A null reference would also fail this check, so the other thread must have thrown.
        assertTrue(thrown.get() instanceof DaoException);
    }

    @Test
    public void cacheGivesOneStatementPerThreadWithFreshParameters() throws Exception {
        // createStatement clones the template parameters, so each statement starts from {"a"} and
        // its changes never touch the cache's copy.
        StatementCache<Object, IndexedStatement<Object>> cache =
                new StatementCache<Object, IndexedStatement<Object>>(dao, "SELECT", new String[]{"a"}) {
                    @Override
                    public IndexedStatement<Object> createStatement() {
                        return statement(sql, parameters.clone(), -1, -1);
                    }
                };
        IndexedStatement<Object> mine = cache.acquire();
        mine.setParameter(0, "changed");
        // A second acquire on the same thread returns the same statement with its parameters
        // reset, so "changed" reverts to "a".
        assertSame(mine, cache.acquire());
        assertEquals("a", mine.parameters[0]);
        mine.setParameter(0, "changed");
        // reuse on the owning thread also returns the same statement, reset again.
        assertSame(mine, cache.reuse(mine));
        assertEquals("a", mine.parameters[0]);

        AtomicReference<IndexedStatement<Object>> theirs = new AtomicReference<>();
        // On another thread, reuse does not hand over the test thread's statement but gives a new
        // one.
        Thread other = new Thread(() -> theirs.set(cache.reuse(mine)));
        other.start();
        other.join();
        assertNotSame(mine, theirs.get());
        // The thread field records which thread owns the statement.
        assertSame(other, theirs.get().thread);
    }
}
