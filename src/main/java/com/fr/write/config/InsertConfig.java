/*
 * Inserts rows described by the column configuration into the configured table through one cached
 * prepared statement per connection. The statement's column list is built once from the columns
 * that are not ignored. Each row is then bound by walking the same columns again, so the ignore
 * rules must give the same answer for the whole life of the statement. After an insert, when the
 * dialect allows it, the generated key is read back and the inserted row is copied into the
 * caller's information map. closeStatement flushes, closes and drops the cached statement, so the
 * next insert on that connection builds a new one.
 */
package com.fr.write.config;

import com.fr.cache.list.IntList;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dml.Select;
import com.fr.data.core.db.dml.Where;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.PropertiesUtils;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StableUtils;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 *
 * 这个类对提交数据进行描述，根据描述会生出要提交的插入语句，是对{@link InsertConfig#table}的记录增加
 *
 */
public class InsertConfig extends DMLConfig {
    /**
     * Keyed by Connection, with at most one insert statement per connection; entries are created
     * lazily by getInsertedPreparedStatement and removed only by closeStatement.
     */
    protected Map pstmtMap = new HashMap();

    /**
     *  提交数据计算完成后，会根据提交数据描述的数据库连接，轮流执行插入语句；插入语句通过PreparedStatement形式解决带不带参数的问题
     *  数据库支持时，会将刚插入的记录更新到information里
     *
     *  @param conn              数据集连接 {@code Connection}.
     *  @param calculator        计算器
     *  @param values            需要插入的数据
     *  @param information       需要更新的返回信息集合
     *  @return                  影响的行数
     * @throws SQLException      SQL异常
     */
    public int dmlSubmit(Connection conn, Calculator calculator, Object[] values, Map information) throws SQLException {
        // The insert runs immediately through executeUpdate, and the dialect inspects the returned
        // row count to decide whether the inserted row can be read back.
        int i = insert(conn, calculator, values);
        if (getDialect(conn).isSupportQueryWhileInsert(i)) {
            putSelfIncreaseColumn2Map(this, information, conn);
        }
        return i;
    }

    /**
     * 简单的提交
     *
     * @param conn 数据集连接 {@code Connection}.
     * @param values 需要插入的数据
     * @throws SQLException  SQL异常
     */
    public void simpleSubmit(Connection conn, Object[] values) throws SQLException {
        insert(conn, null, values);
    }

    /**
     * 根据自增主键查找刚插入的记录，并将其各字段放入输入的map中。
     *
     * @param dmlConfig  DML配置
     * @param map        待提交的数据
     * @param conn       连接
     */
    private void putSelfIncreaseColumn2Map(DMLConfig dmlConfig, Map map, Connection conn) {
        // A null information map means there is nowhere to put the row, so no query is issued.
        if (map == null) {
            return;
        }
        String increasePrimaryKey = findSelfIncreaseKey(dmlConfig);
        if (increasePrimaryKey != null) {
            // Stays 0 when the key column is not among the configured columns, and the dialect
            // then receives 0 as the type.
            int  columnType = 0;
            int columnCount = getColumnConfigCount();
            for (int i = 0; i < columnCount; i++) {
                if (ComparatorUtils.equals(getColumnName(i), increasePrimaryKey)) {
                    columnType = getColumnType(getColumnName(i), conn);
                    break;
                }
            }
            // A null result, which comes from any failure of the identity query, skips the row
            // lookup and leaves the map untouched.
            Object o = findRecordInsertedBySelfIncreaseKey(increasePrimaryKey, columnType, getDialect(conn), conn);
            if (o != null) {
                // Values from the inserted row overwrite map entries that have the same column
                // names.
                map.putAll(findRecordByKeyAndValue(increasePrimaryKey, o, conn, getDialect(conn)));
            }
        }
    }

    /**
     * 返回自增加主键
     *
     *
     * @param dmlConfig DML配置。
     * @return 初始自增主键
     */
    private String findSelfIncreaseKey(DMLConfig dmlConfig) {
        // A key set in the sequence properties wins over the first key column of the
        // configuration.
        String key = findSelfIncreaseKeyByConfig();
        if (key == null) {
            key = findSelfIncreaseKeyByDefault(dmlConfig);
        }
        return key;
    }

    /**
     * 从配置中查找当前表的自增主键
     *
     *
     * @return 配置的自增主键，未配置返回null
     */
    private String findSelfIncreaseKeyByConfig() {
        // The lookup key is the table name followed by ".increaseKey", for example
        // "orders.increaseKey" for table orders.
        PropertiesUtils.initSequenceProperties();
        return PropertiesUtils.getSequenceProperties().getProperty(table.getName() + ".increaseKey");
    }

    /**
     * 找第一个主键字段，找不到返回null。
     *
     * @return  按照默认算法找出的主键
     */
    private String findSelfIncreaseKeyByDefault(DMLConfig dmlConfig) {
        // Only the first column marked as a key is returned, so with a composite key the other key
        // columns are not considered.
        int columnCount = dmlConfig.getColumnConfigCount();
        for (int i = 0; i < columnCount; i++) {
            ColumnConfig cc = dmlConfig.getColumnConfig(i);
            if (cc.isKey()) {
                return cc.getColumnName();
            }
        }
        return null;
    }

    /**
     * 在连接conn中根据某个key的值查找对应的数据库的记录，组装其对应字段的结果集合
     *
     * @return 更新后的对象集合
     */
    private Map findRecordByKeyAndValue(String key, Object value, Connection conn, Dialect dialect) {
        Map resultMap = new HashMap();
        // Column names come from a select of the whole table; when none can be read, an empty map
        // is returned without running the keyed query.
        String[] columnNames = DBUtils.checkInColumnNames(conn, DataCoreUtils.createSelectSQL(getTable(), null, dialect));
        if (columnNames.length == 0) {
            return resultMap;
        }
        Where where = new Where();
        where.addColumn(key, value);
        Select select = new Select(getTable(), where, dialect);
        PreparedStatement selectStatement = null;
        ResultSet selectRs = null;
        try {
            selectStatement = select.createPreparedStatement(conn);
            selectRs = selectStatement.executeQuery();
            // Only the first matching row is used, and with no match the map stays empty.
            if (selectRs.next()) {
                for (int j = 0; j < columnNames.length; j++) {
                    resultMap.put(columnNames[j], selectRs.getObject(columnNames[j]));
                }
            }
        } catch (SQLException e) {
            // SQL errors are logged instead of thrown, so the caller receives whatever the map
            // holds at that point.
            FRLogger.getLogger().error(e.getMessage(), e);
        } finally {
            DBUtils.closeResultSet(selectRs);
            DBUtils.closeStatement(selectStatement);
        }
        return resultMap;
    }

    /**
     * 根据自增长的主键，得到刚刚插入的那一行记录的主键值
     * @param key           主键
     * @param columnType    主键类型
     * @param dialect       数据库连接方言
     * @param conn          数据库连接
     * @return  主键值，取不到返回null
     */
    private Object findRecordInsertedBySelfIncreaseKey(String key, int columnType, Dialect dialect, Connection conn) {
        Object object = null;
        PreparedStatement selectStatement = null;
        ResultSet selectRs = null;
        try {
            // The dialect builds the identity-select query from the table SQL, the key name and
            // the column type.
            String sql = dialect.table2SQL(getTable());
            sql = dialect.getIdentitySelectString(sql, key, columnType);
            selectStatement = conn.prepareStatement(sql);
            selectRs = selectStatement.executeQuery();
            // The value comes from the first column; any exception while building or running the
            // query leaves object null.
            selectRs.next();
            object = selectRs.getObject(1);
        } catch (Exception e) {
        } finally {
            DBUtils.closeResultSet(selectRs);
            DBUtils.closeStatement(selectStatement);
        }
        return object;
    }

    /**
     * 执行批处理并关闭该连接对应的statement。
     *
     * @param conn 数据集连接 {@code Connection}.
     */
    protected void closeStatement(Connection conn) throws SQLException {
        PreparedStatement pstmt = (PreparedStatement) pstmtMap.get(conn);
        if (pstmt != null) {
            // Pending batched work runs before the close; if executeBatch throws, the statement
            // stays open and stays cached.
            pstmt.executeBatch();
            pstmt.close();
            pstmtMap.remove(conn);
        }
    }

    /**
     * 取得待插入的statement，有statement就用，没有就新建一个并将之缓存在pstmtMap中
     * @param conn  连接
     * @return statement
     */
    private PreparedStatement getInsertedPreparedStatement(Connection conn) throws SQLException{
        // Because of reuse, the column list is fixed the first time a connection is used, and
        // configuration changes take effect only after closeStatement.
        PreparedStatement pstmt = (PreparedStatement) pstmtMap.get(conn);
        if (pstmt == null) {
            pstmt = createInsertedPreparedStatement(conn);
            pstmtMap.put(conn, pstmt);
        }
        return pstmt;
    }

    /**
     * 创建待插入的statement
     * @param conn  连接
     * @return statement
     */
    public PreparedStatement createInsertedPreparedStatement(Connection conn) throws SQLException {
        // realIndex records the configured index of each kept column; with columns a, b, c and b
        // ignored it holds [0, 2].
        IntList realIndex = new IntList();
        List columnNames = new ArrayList();
        List valueHolders = new ArrayList();
        Dialect dialect = getDialect(conn);
        int columnCount = getColumnConfigCount();
        
        for (int i = 0; i < columnCount; i++) {
            if (isIgnoreColumn(i)) {
                continue;
            }
            columnNames.add(dialect.column2SQL(getColumnConfig(i).getColumnName()));
            valueHolders.add("?");
            realIndex.add(i);
        }
        // When every column is ignored, no statement is built and null is returned, which insert
        // treats as zero affected rows.
        if (valueHolders.isEmpty()) {

            return null;
        }
        
        StringBuilder sql = new StringBuilder();
        // For the example above, this yields INSERT INTO t (a,c) VALUES (?,?), with names quoted
        // as the dialect requires.
        sql.append("INSERT INTO ").append(getTable().toStatementSQLString(dialect))
        	.append(" (").append(StableUtils.join(columnNames, ",")).append(")")
        	.append(" VALUES (").append(StableUtils.join(valueHolders, ",")).append(")");
        // The SQL text is logged at info level, but only when CONFIG-level logging is enabled.
        if (FRLogger.getLogger().isLoggable(Level.CONFIG)) {
            FRLogger.getLogger().info(sql.toString());
        }
        return conn.prepareStatement(sql.toString());
    }
    
    /**
     * 通过空公式忽略
     * @param col 列序号
     * @return   是否忽略
     */
    private boolean isIgnoreByEmptyFormula(int col) {
        ColumnConfig columnConfig = getColumnConfig(col);
        if (isEmptyFormula(columnConfig.getColumnValue())) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否忽略列
     * @param col 列序号
     * @return  是否忽略
     */
    private boolean isIgnoreColumn(int col) {
        // A column is skipped when its value is an empty formula or when its name is listed as
        // ignored for this table in the properties.
        if (isIgnoreByEmptyFormula(col)) {
            return true;
        }
        if (isIgnoreInConfig(getColumnName(col))) {
            return true;
        }
        return false;
    }
    
    /**
     * 在配置中忽略
     * @param columnName 列名
     * @return  是否忽略
     */
    private boolean isIgnoreInConfig(String columnName) {
        if (columnName == null) {

            return false;
        }
        
        // The "insertIgnoreColumn" properties are fetched on every call: for each column when the
        // statement is built and again for each row that is bound.
        Properties props = PropertiesUtils.getProperties("insertIgnoreColumn");
        
    	String prop = null;
		try {
			// The key has the form "<table>.ignoreColumns". The table name's default-charset bytes
			// are reinterpreted as ISO8859-1 to build it, and a found value is converted back the
			// same way, so names with non-Latin characters compare in the platform charset.
			prop = props.getProperty(new String(table.getName().getBytes(),"ISO8859-1")+".ignoreColumns");
			if (prop != null) {
				prop = new String(prop.getBytes("ISO8859-1"));
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}       
        if (prop == null) {
            return false;
        }
        
        // The value is a comma-separated list whose entries are trimmed and compared ignoring
        // case, so "id, Name" ignores the columns "ID" and "name".
        String[] ignoreColumns = prop.split(",");
        for (int ic = 0; ic < ignoreColumns.length; ic++) {
            if(columnName.compareToIgnoreCase(ignoreColumns[ic].trim()) == 0) {
            	return true;
            }
        }
        return false;
    }
    /**
     * 是否是空公式
     * @param ob 列的值
     * @return  是否
     */
    private boolean isEmptyFormula(Object ob)
    {
        // Only a formula whose content is the empty string counts; null or plain values are still
        // inserted.
        if (!(ob instanceof FormulaProvider)) {
            return false;
        }
        return ComparatorUtils.equals("", ((FormulaProvider) ob).getPureContent());
    }
    
    /**
     * 用value组装插入的语句
     * @param pstmt 待组装的statement
     * @param conn  连接
     * @param calculator 计算器
     * @param value 组装值
     */
    private void fillInsertedPreparedStatement(PreparedStatement pstmt, Connection conn, Calculator calculator, Object[] value) throws SQLException{
        // index counts only kept columns, so JDBC parameter positions stay contiguous while values
        // are still read by configured index; with columns 0 and 2 kept, value[0] binds to
        // parameter 1 and value[2] to parameter 2.
        int index = 0;
        for (int i = 0; i < getColumnConfigCount(); i++) {
            if (isIgnoreColumn(i)) {
                continue;
            }
            // value is indexed by configured column, so its length must exceed the highest kept
            // column index.
            DBUtils.applyColumnTypeValue(getDialect(conn), conn,
            		getTable(calculator),
            		getColumnName(i),
            		pstmt, index + 1,
            		getColumnType(getColumnName(i), conn),
            		value[i]);
            
            index++;
        }
    }
   
    /**
     * 插入
     * @param conn  连接
     * @param calculator 计算器
     * @param value 值
     * @return 更新的数量
     */
    private int insert(Connection conn, Calculator calculator, Object[] value) throws SQLException {
        // simpleSubmit passes a null calculator, which reaches getTable(calculator) during
        // binding.
        PreparedStatement pstmt = getInsertedPreparedStatement(conn);
        if (pstmt == null) {
            return 0;
        }
        fillInsertedPreparedStatement(pstmt, conn, calculator, value);
        
        // Each call executes the statement at once and adds nothing to a batch, so
        // closeStatement's executeBatch flushes no rows from this method.
        return pstmt.executeUpdate();
    }
    
    /**
     * Prefixes the parent's description with the target table, for example "insert into t "
     * followed by that description.
     */
    public String toString() {
    	return "insert into " + table.toString() + " " + super.toString();
    }

    @Override
    protected boolean isIgnoreUpdate(Calculator calculator) {
    	// Insert configurations are never skipped by this check, whatever the calculator holds.
    	return false;
    }

}
