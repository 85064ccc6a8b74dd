package com.nd.android.coresdk.common.orm.frame.table;

import java.lang.reflect.Field;

/**
 * The primary key column. An int or long key is given by the database while it is 0.
 */
public class Id extends Column {

    Id(Field field, String columnName) {
        super(field, columnName);
    }

    public boolean isAutoIncrement() {
        Class<?> type = field.getType();
        // Only these key types are filled by the database; any other key must be set before
        // saving.
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /** True when the entity has no key yet (an auto-increment key still 0, or a null key). */
    public boolean hasNoValue(Object entity) {
        Object value = getColumnValue(entity);
        // The Number is widened, so an int 0 and a long 0L both count as no key.
        return value == null || (isAutoIncrement() && ((Number) value).longValue() == 0);
    }

    /** Sets the key the database gave. */
    public void setAutoIncrementId(Object entity, long id) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                // Narrowed for an int key, since a long cannot be set into an int field; a value
                // above the int range wraps.
                field.set(entity, (int) id);
            } else {
                field.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
