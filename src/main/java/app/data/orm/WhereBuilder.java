/*
 * Collects where conditions for one greenDAO DAO and renders them into SQL. addConditions checks
 * each condition and keeps them in order. appendConditions writes them joined by a fixed separator
 * and gathers their bind values in that same order. combine folds two or more conditions into a
 * single string condition joined by a given operator.
 */
package app.data.orm;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {

    public final String tablePrefix;
    public final AbstractDao<T, ?> dao;
    /**
     * Insertion order sets the order of both the SQL fragments and their bind values.
     */
    public final List<WhereCondition> conditions;

    public WhereBuilder(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        conditions = new ArrayList<WhereCondition>();
    }


    /**
     * Each condition's values are added right after its SQL, so the values line up with the
     * placeholders. E.g. three conditions give the prefix, cond0, op, cond1, op, cond2, then ')'.
     */
    public WhereCondition combine(String operatiron, WhereCondition whereCond0, WhereCondition whereCond1, WhereCondition... more) {
        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        List<Object> combinedValues = new ArrayList<Object>();

        appendCondition(builder, combinedValues, whereCond0);
        builder.append(operatiron);
        appendCondition(builder, combinedValues, whereCond1);
        for (WhereCondition cond : more) {
            builder.append(operatiron);
            appendCondition(builder, combinedValues, cond);
        }
        builder.append(')');

        return new WhereCondition.StringCondition(builder.toString(), combinedValues.toArray());
    }


    public void checkProperty(Property property) {
        // With no DAO, property checks are skipped.
        if (dao != null) {
            boolean found = false;
            Property[] properties = dao.getProperties();
            for (Property property2 : properties) {
                // Properties are compared by identity, so an equal but separate Property object is
                // rejected.
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if(!found){
                throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 21) + property.name + HexDecryptUtils.decrypt(new byte[]{}, 19) + dao);
            }
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only property conditions are checked; other condition types pass unchecked.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).property);
        }
    }

    public void addConditions(WhereCondition whereCondition, WhereCondition... more) {
        // Each condition is checked just before it is added, so if a later one fails, the earlier
        // ones stay in the list.
        checkCondition(whereCondition);
        this.conditions.add(whereCondition);
        for (WhereCondition cond : more) {
            checkCondition(cond);
            this.conditions.add(cond);
        }
    }

    /**
     * This uses the tablePrefix argument, not the field that appendCondition uses.
     */
    public void appendConditions(StringBuilder builder, String tablePrefix, List<Object> combinedValues) {
        ListIterator<WhereCondition> listIt = conditions.listIterator();
        while (listIt.hasNext()) {
            // hasPrevious is false only before the first next, so the separator goes between
            // conditions, never before the first; an empty list appends nothing.
            if (listIt.hasPrevious()) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 214));
            }
            WhereCondition condition = listIt.next();
            condition.appendTo(builder, tablePrefix);
            condition.appendValuesTo(combinedValues);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> combinedValues, WhereCondition cond) {
        checkCondition(cond);
        cond.appendTo(builder, tablePrefix);
        cond.appendValuesTo(combinedValues);
    }

    public boolean isEmpty(){
        return conditions.isEmpty();
    }

}
