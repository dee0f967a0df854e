/*
 * Statement that reserves up to two parameter slots, which are filled only through setFirstIndex
 * and setSecondIndex as integer strings. The other setters go through setCheckedParameter, which
 * refuses those slots, and booleans and dates are turned into numbers before they are stored.
 */
package app.data.orm;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

public abstract class IndexedStatement<T> extends AbstractStatement<T> {
    /** Index of the first reserved parameter, -1 if not used. */
    
    public final int firstIndex;
    /** Index of the second reserved parameter, -1 if not used. */
    
    public final int secondIndex;

    public IndexedStatement(AbstractDao<T, ?> dao, String sql, String[] parameters, int firstIndex,
                              int secondIndex) {
        super(dao, sql, parameters);
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public AbstractStatement setParameter(int index, Object parameter) {
        // Routing the generic setter through the check keeps callers from overwriting a reserved
        // slot.
        return setCheckedParameter(index, parameter);
    }

    public IndexedStatement<T> setBoolean(int index, Boolean parameter) {
        // True is stored as "1", false as "0", and null stays null.
        return setCheckedParameter(index, parameter != null ? (parameter ? 1 : 0) : null);
    }

    /** Dates are passed as milliseconds since the epoch. */
    
    public IndexedStatement<T> setDate(int index, Date parameter) {
        // E.g. one second after the epoch is stored as "1000".
        return setCheckedParameter(index, parameter != null ? parameter.getTime() : null);
    }

    public void setFirstIndex(int parameter) {
        checkThread();
        // A value of -1 marks the slot as unused, so it cannot be set.
        if (firstIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 123));
        }
        parameters[firstIndex] = Integer.toString(parameter);
    }

    public void setSecondIndex(int parameter) {
        checkThread();
        if (secondIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 33));
        }
        parameters[secondIndex] = Integer.toString(parameter);
    }

    /** Sets a parameter, refusing the reserved indices. */

    public IndexedStatement<T> setCheckedParameter(int index, Object parameter) {
        // The index >= 0 guard stops a negative index from matching an unused slot of -1; such an
        // index reaches the array and fails there with ArrayIndexOutOfBoundsException.
        if(index >= 0 && (index == firstIndex || index == secondIndex)){
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 158) + index);
        }
        // Calling the base implementation directly avoids re-entering the override; the thread
        // check runs there, after the reserved-slot check.
        return (IndexedStatement<T>) super.setParameter(index, parameter);
    }
}
