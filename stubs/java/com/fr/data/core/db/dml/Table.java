// Host stand-in: a database table.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;

public class Table {
    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toStatementSQLString(Dialect dialect) {
        return dialect.table2SQL(this);
    }

    public String toString() {
        return name;
    }
}
