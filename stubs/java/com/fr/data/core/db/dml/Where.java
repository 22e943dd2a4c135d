// Host stand-in: a WHERE clause of column = value conditions.
package com.fr.data.core.db.dml;

import java.util.LinkedHashMap;
import java.util.Map;

public class Where {
    final Map<String, Object> columns = new LinkedHashMap<>();

    public void addColumn(String column, Object value) {
        columns.put(column, value);
    }
}
