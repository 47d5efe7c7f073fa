/*
 * DBFlow model adapter that maps NewReadBean onto the NewReadBean table. It supplies the create,
 * insert, update and delete SQL, binds bean fields to their placeholders and reads rows back into
 * beans. The property array, the creation and insert queries and every binding method use one
 * column order: userID, id, title, time, source, link, type. Adding or moving a column therefore
 * means changing all of them together. The DBFlow base class calls the Object-typed overrides,
 * each of which casts the model and forwards to a typed helper below; rows are keyed by id alone.
 */
package com.garneren.bussnesscommon.service;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NewReadBeanAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Typed column references used to build queries, such as the title lookup in
     * ReadRecordManager.saveNewRead.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> USER_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "userID");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TITLE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "title");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> TIME = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(NewReadBean.class, "time");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SOURCE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "source");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> LINK = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "link");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TYPE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "type");

    /**
     * The array order follows the table's column order.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{USER_ID, ID, TITLE, TIME, SOURCE, LINK, TYPE};

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        bindContentValues(contentValues, (NewReadBean) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (NewReadBean) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindStatementAt(statement, (NewReadBean) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (NewReadBean) model);
    }

    /**
     * Reports whether a row with this bean's id is present. deleteById only counts matching rows
     * and deletes nothing.
     */
    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return deleteById((NewReadBean) model, wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return createPrimaryKeyCondition((NewReadBean) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        // Updates reuse bindInsertStatement. It fills the seven SET placeholders of
        // getUpdateStatementQuery and then the id a second time for its WHERE clause.
        bindInsertStatement(statement, (NewReadBean) model);
    }

    @Override
    public Object newInstance() {
        return createNewReadBean();
    }

    @Override
    public final Class<NewReadBean> getModelClass() {
        return NewReadBean.class;
    }

    @Override
    public final String getCreationQuery() {
        // id is the single primary key. The migration in NewReadBeanColumns adds the type column
        // to a table that lacks it.
        return "CREATE TABLE IF NOT EXISTS `NewReadBean`(`userID` TEXT, `id` TEXT, `title` TEXT, `time` INTEGER, `source` TEXT, `link` TEXT, `type` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getTableName() {
        return "`NewReadBean`";
    }

    public NewReadBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final NewReadBean createNewReadBean() {
        return new NewReadBean();
    }

    public final void bindContentValues(ContentValues contentValues, NewReadBean newReadBean) {
        // The keys keep the same backticked column names as the SQL strings.
        contentValues.put("`userID`", newReadBean.userID);
        contentValues.put("`id`", newReadBean.id);
        contentValues.put("`title`", newReadBean.title);
        contentValues.put("`time`", newReadBean.time);
        contentValues.put("`source`", newReadBean.source);
        contentValues.put("`link`", newReadBean.link);
        contentValues.put("`type`", newReadBean.type);
    }

    /**
     * Positions are 1-based and shifted by start, so with start 0 userID goes to placeholder 1 and
     * type to placeholder 7, matching getInsertStatementQuery. time is bound with bindNumberOrNull
     * because it is a nullable Long.
     */
    public final void bindStatementAt(DatabaseStatement statement, NewReadBean newReadBean, int start) {
        statement.bindStringOrNull(start + 1, newReadBean.userID);
        statement.bindStringOrNull(start + 2, newReadBean.id);
        statement.bindStringOrNull(start + 3, newReadBean.title);
        statement.bindNumberOrNull(start + 4, newReadBean.time);
        statement.bindStringOrNull(start + 5, newReadBean.source);
        statement.bindStringOrNull(start + 6, newReadBean.link);
        statement.bindStringOrNull(start + 7, newReadBean.type);
    }

    public final void bindInsertStatement(DatabaseStatement statement, NewReadBean newReadBean) {
        statement.bindStringOrNull(1, newReadBean.userID);
        statement.bindStringOrNull(2, newReadBean.id);
        statement.bindStringOrNull(3, newReadBean.title);
        statement.bindNumberOrNull(4, newReadBean.time);
        statement.bindStringOrNull(5, newReadBean.source);
        statement.bindStringOrNull(6, newReadBean.link);
        statement.bindStringOrNull(7, newReadBean.type);
        // The eighth placeholder is the WHERE `id`=? of the update query, so the row is located by
        // the bean's current id.
        statement.bindStringOrNull(8, newReadBean.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, NewReadBean newReadBean) {
        // The id is the only placeholder in getDeleteStatementQuery.
        statement.bindStringOrNull(1, newReadBean.id);
    }

    public final void loadFromCursor(FlowCursor cursor, NewReadBean newReadBean) {
        // Columns are read by name, so their order in the cursor does not matter. A null or absent
        // value leaves the field null, and the stored id replaces the one the constructor
        // generated.
        newReadBean.userID = cursor.getStringOrDefault("userID");
        newReadBean.id = cursor.getStringOrDefault("id");
        newReadBean.title = cursor.getStringOrDefault("title");
        newReadBean.time = cursor.getLongOrDefault("time", null);
        newReadBean.source = cursor.getStringOrDefault("source");
        newReadBean.link = cursor.getStringOrDefault("link");
        newReadBean.type = cursor.getStringOrDefault("type");
    }

    public final boolean deleteById(NewReadBean newReadBean, DatabaseWrapper wrapper) {
        // Runs SELECT COUNT with the id condition and returns whether it found data. No row is
        // removed.
        return SQLite.selectCountOf().from(NewReadBean.class).where(createPrimaryKeyCondition(newReadBean)).hasData(wrapper);
    }

    public final OperatorGroup createPrimaryKeyCondition(NewReadBean newReadBean) {
        // The condition tests id alone, matching the single-column primary key.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(newReadBean.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `NewReadBean`(`userID`,`id`,`title`,`time`,`source`,`link`,`type`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NewReadBean` SET `userID`=?,`id`=?,`title`=?,`time`=?,`source`=?,`link`=?,`type`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NewReadBean` WHERE `id`=?";
    }

}
