// Host stand-in: SQL building helpers (only the whole-table select, columns null, is used).
package com.fr.data.core;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Table;

public class DataCoreUtils {
    public static String createSelectSQL(Table table, String[] columns, Dialect dialect) {
        return "SELECT * FROM " + dialect.table2SQL(table);
    }
}
