/*
 * Hands out one statement per thread for a fixed DAO, SQL string and template parameter array.
 * acquire looks up a SparseArray keyed by thread id that holds statements through weak references.
 * It builds a new statement via createStatement when none is alive, and otherwise resets the live
 * statement's parameters from the template. Access to the map is synchronized on the map itself.
 */
package app.data.orm;

import android.util.SparseArray;

import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;

/**
 * 经过包装的线程安全缓存
 */
public abstract class StatementCache<T, Q extends AbstractStatement<T>> {

    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    /**
     * Values are weak, so a statement stays cached only while a caller holds it strongly; after
     * that, the next acquire on that thread builds a fresh one.
     */
    public final SparseArray<WeakReference<Q>> cache;

    public StatementCache(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        cache = new SparseArray<WeakReference<Q>>();
    }

    /**
     * On the owner thread, the template is copied back into the statement, undoing earlier
     * setParameter calls; any other thread gets its own statement.
     */
    public Q reuse(Q preparedStatement) {
        if (Thread.currentThread() == preparedStatement.thread) {
            System.arraycopy(parameters, 0, preparedStatement.parameters, 0, parameters.length);
            return preparedStatement;
        }
        // 如果跨线程复用，则尝试获取属于它的同步查询对象
        return acquire();
    }


    /**
     * Called inside acquire on the acquiring thread, so the new statement records that thread as
     * its owner.
     */
    public abstract Q createStatement();

    public Q acquire() {
        int curThreadId = android.os.Process.myTid();
        // Fall back to the Java thread id when the native tid is 0.
        if (curThreadId == 0) {
            long longTid = Thread.currentThread().getId();
            // The id must fit an int key; e.g. 5 is used as is, while a value above
            // Integer.MAX_VALUE throws.
            if (longTid < 0 || longTid > Integer.MAX_VALUE) {
                throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 74) + longTid);
            }
            curThreadId = (int) longTid;
        }
        AbstractStatement statement = null;


        synchronized (cache) {
            WeakReference<Q> reference = cache.get(curThreadId);
            if (reference != null) {
                statement = reference.get();
            }
            if(statement == null){
                // Dead entries are purged only on this path, just before a new entry is added.
                clearStaleEntries();
                statement = createStatement();
                cache.put(curThreadId, new WeakReference<Q>((Q)statement));
            }else {
                // This copies parameters.length entries, so each statement's array must be at
                // least as long as the template.
                System.arraycopy(parameters, 0, statement.parameters, 0, parameters.length);
            }
        }
        return (Q) statement;
    }


    public void clearStaleEntries() {
        // The lock is reentrant, so calling this from acquire, which already holds it, works.
        synchronized (cache) {
            int size = cache.size();

            // iterate backwards so removals do not shift unvisited entries
            for (int i = size - 1; i >= 0; i--) {
                WeakReference<Q> weakRef = cache.valueAt(i);
                int tid = cache.keyAt(i);
                Q stmt = weakRef.get();
                if (stmt == null) {
                    cache.remove(tid);
                }
            }
        }
    }

}
