/*
 * DBFlow model adapter for ServiceReadBean. It creates the ServiceReadBean table, turns beans into
 * insert, update and delete parameters and fills beans from cursor rows. The eight columns appear
 * in one fixed order across the property array, the CREATE and INSERT strings and both binding
 * methods: userID, id, title, time, icon, link, type, content. A column change therefore has to
 * touch every one of these places. The base class works through the Object-typed overrides, each
 * of which casts the model and forwards to a typed helper, and every row is identified by id
 * alone.
 */
package com.garneren.bussnesscommon.service;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ServiceReadBeanAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Column references for query building; ReadRecordManager.saveServiceRead filters on TITLE and
     * TYPE.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> USER_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "userID");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TITLE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "title");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> TIME = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(ServiceReadBean.class, "time");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ICON = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "icon");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> LINK = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "link");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TYPE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "type");

    /**
     * content holds the service's JSON text, either copied from a search source or passed to
     * ServiceReadRecorder.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CONTENT = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(ServiceReadBean.class, "content");

    /**
     * The array order follows the table's column order.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{USER_ID, ID, TITLE, TIME, ICON, LINK, TYPE, CONTENT};

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        bindContentValues(contentValues, (ServiceReadBean) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (ServiceReadBean) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindStatementAt(statement, (ServiceReadBean) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (ServiceReadBean) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        // True when a row with this bean's id exists. The helper it calls only counts rows and
        // removes nothing.
        return deleteById((ServiceReadBean) model, wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        // DBFlow uses this id-only condition to find the row that belongs to a given bean.
        return createPrimaryKeyCondition((ServiceReadBean) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        // Updates bind through bindInsertStatement, which fills all eight SET values and then the
        // id again for the WHERE clause.
        bindInsertStatement(statement, (ServiceReadBean) model);
    }

    @Override
    public Object newInstance() {
        return createServiceReadBean();
    }

    @Override
    public final Class<ServiceReadBean> getModelClass() {
        return ServiceReadBean.class;
    }

    @Override
    public final String getCreationQuery() {
        // Only id is a key. title and type carry no uniqueness constraint, so repeated visits are
        // kept to one row only by the delete-then-save in saveServiceRead.
        return "CREATE TABLE IF NOT EXISTS `ServiceReadBean`(`userID` TEXT, `id` TEXT, `title` TEXT, `time` INTEGER, `icon` TEXT, `link` TEXT, `type` TEXT, `content` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getTableName() {
        return "`ServiceReadBean`";
    }

    public ServiceReadBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final ServiceReadBean createServiceReadBean() {
        return new ServiceReadBean();
    }

    /**
     * The keys keep the same backticked column names as the SQL strings.
     */
    public final void bindContentValues(ContentValues contentValues, ServiceReadBean serviceReadBean) {
        contentValues.put("`userID`", serviceReadBean.userID);
        contentValues.put("`id`", serviceReadBean.id);
        contentValues.put("`title`", serviceReadBean.title);
        contentValues.put("`time`", serviceReadBean.time);
        contentValues.put("`icon`", serviceReadBean.icon);
        contentValues.put("`link`", serviceReadBean.link);
        contentValues.put("`type`", serviceReadBean.type);
        contentValues.put("`content`", serviceReadBean.content);
    }

    /**
     * With start 0, userID binds to placeholder 1 and content to placeholder 8, matching the eight
     * placeholders of getInsertStatementQuery. start shifts every position by the same amount.
     */
    public final void bindStatementAt(DatabaseStatement statement, ServiceReadBean serviceReadBean, int start) {
        statement.bindStringOrNull(start + 1, serviceReadBean.userID);
        statement.bindStringOrNull(start + 2, serviceReadBean.id);
        statement.bindStringOrNull(start + 3, serviceReadBean.title);
        statement.bindNumberOrNull(start + 4, serviceReadBean.time);
        statement.bindStringOrNull(start + 5, serviceReadBean.icon);
        statement.bindStringOrNull(start + 6, serviceReadBean.link);
        statement.bindStringOrNull(start + 7, serviceReadBean.type);
        statement.bindStringOrNull(start + 8, serviceReadBean.content);
    }

    public final void bindInsertStatement(DatabaseStatement statement, ServiceReadBean serviceReadBean) {
        statement.bindStringOrNull(1, serviceReadBean.userID);
        statement.bindStringOrNull(2, serviceReadBean.id);
        statement.bindStringOrNull(3, serviceReadBean.title);
        statement.bindNumberOrNull(4, serviceReadBean.time);
        statement.bindStringOrNull(5, serviceReadBean.icon);
        statement.bindStringOrNull(6, serviceReadBean.link);
        statement.bindStringOrNull(7, serviceReadBean.type);
        statement.bindStringOrNull(8, serviceReadBean.content);
        // The ninth placeholder fills WHERE `id`=?, so an update finds the row by the bean's id
        // after the eight SET values.
        statement.bindStringOrNull(9, serviceReadBean.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, ServiceReadBean serviceReadBean) {
        statement.bindStringOrNull(1, serviceReadBean.id);
    }

    /**
     * Reads every column by name; a null or absent value leaves the field null. The stored id
     * overwrites the one generated at construction.
     */
    public final void loadFromCursor(FlowCursor cursor, ServiceReadBean serviceReadBean) {
        serviceReadBean.userID = cursor.getStringOrDefault("userID");
        serviceReadBean.id = cursor.getStringOrDefault("id");
        serviceReadBean.title = cursor.getStringOrDefault("title");
        serviceReadBean.time = cursor.getLongOrDefault("time", null);
        serviceReadBean.icon = cursor.getStringOrDefault("icon");
        serviceReadBean.link = cursor.getStringOrDefault("link");
        serviceReadBean.type = cursor.getStringOrDefault("type");
        serviceReadBean.content = cursor.getStringOrDefault("content");
    }

    public final boolean deleteById(ServiceReadBean serviceReadBean, DatabaseWrapper wrapper) {
        // Counts rows that match the id condition and returns whether any were found. Nothing is
        // deleted.
        return SQLite.selectCountOf().from(ServiceReadBean.class).where(createPrimaryKeyCondition(serviceReadBean)).hasData(wrapper);
    }

    public final OperatorGroup createPrimaryKeyCondition(ServiceReadBean serviceReadBean) {
        // The condition is on id only, matching the table's single-column primary key.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(serviceReadBean.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ServiceReadBean`(`userID`,`id`,`title`,`time`,`icon`,`link`,`type`,`content`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ServiceReadBean` SET `userID`=?,`id`=?,`title`=?,`time`=?,`icon`=?,`link`=?,`type`=?,`content`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by id only, whatever the other fields hold.
        return "DELETE FROM `ServiceReadBean` WHERE `id`=?";
    }

}
