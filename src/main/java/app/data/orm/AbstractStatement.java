/*
 * Base of a query statement bound to one greenDAO DAO: it keeps the SQL text, a string array of
 * bind parameters and the thread that built it. Parameters are set by index as strings, and
 * setParameter first runs checkThread, so a statement can only be changed on the thread that
 * created it.
 */
package app.data.orm;

import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

public abstract class AbstractStatement<T> {
    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> queryAccess;
    public final String sql;
    public final String[] parameters;
    public final Thread thread;

    public AbstractStatement(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        queryAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        // The array is stored as given, not copied, so setParameter writes into the caller's
        // array.
        this.parameters = parameters;
        thread = Thread.currentThread();
    }

    /**
     * Each value is converted with toString and nulls stay null; e.g. {5, null} becomes {"5",
     * null}.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException; returning this allows
     * chained calls.
     */
    public AbstractStatement<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    public void checkThread() {
        // The owner thread is the one that ran the constructor.
        if (Thread.currentThread() != thread) {
            throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 78));
        }
    }
}
