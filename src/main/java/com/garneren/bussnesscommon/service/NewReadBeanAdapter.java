package com.garneren.bussnesscommon.service;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps NewReadBean to the `NewReadBean` table. The column order userID, id, title, time, source,
 * link, type must be identical in the property array, the SQL strings and every bind method.
 */
public final class NewReadBeanAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> USER_ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "userID");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TITLE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "title");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> TIME = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(NewReadBean.class, "time");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SOURCE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "source");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> LINK = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "link");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TYPE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(NewReadBean.class, "type");

    /**
     * Same order as the columns in the CREATE, INSERT and UPDATE strings below.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{USER_ID, ID, TITLE, TIME, SOURCE, LINK, TYPE};

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindContentValues(contentValues, (NewReadBean) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (NewReadBean) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int start) {
        bindStatementAt(statement, (NewReadBean) model, start);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (NewReadBean) model);
    }

    @Override
    public boolean a(Object model, DatabaseWrapper wrapper) {
        return deleteById((NewReadBean) model, wrapper);
    }

    @Override
    public OperatorGroup an(Object model) {
        return createPrimaryKeyCondition((NewReadBean) model);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindInsertStatement(statement, (NewReadBean) model);
    }

    @Override
    public Object newInstance() {
        return createNewReadBean();
    }

    @Override
    public final Class<NewReadBean> KP() {
        return NewReadBean.class;
    }

    @Override
    public final String KU() {
        // id is the sole primary key. time is stored as INTEGER milliseconds.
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
        contentValues.put("`userID`", newReadBean.userID);
        contentValues.put("`id`", newReadBean.id);
        contentValues.put("`title`", newReadBean.title);
        contentValues.put("`time`", newReadBean.time);
        contentValues.put("`source`", newReadBean.source);
        contentValues.put("`link`", newReadBean.link);
        contentValues.put("`type`", newReadBean.type);
    }

    /**
     * Binds the seven columns at positions start+1 to start+7. With start 0 these line up with the
     * seven placeholders of the INSERT string.
     */
    public final void bindStatementAt(DatabaseStatement statement, NewReadBean newReadBean, int start) {
        statement.x(start + 1, newReadBean.userID);
        statement.x(start + 2, newReadBean.id);
        statement.x(start + 3, newReadBean.title);
        statement.a(start + 4, newReadBean.time);
        statement.x(start + 5, newReadBean.source);
        statement.x(start + 6, newReadBean.link);
        statement.x(start + 7, newReadBean.type);
    }

    /**
     * Binds eight values: the seven columns in SET order, then id again at position 8 for the
     * trailing WHERE `id`=? of the UPDATE string.
     */
    public final void bindInsertStatement(DatabaseStatement statement, NewReadBean newReadBean) {
        statement.x(1, newReadBean.userID);
        statement.x(2, newReadBean.id);
        statement.x(3, newReadBean.title);
        statement.a(4, newReadBean.time);
        statement.x(5, newReadBean.source);
        statement.x(6, newReadBean.link);
        statement.x(7, newReadBean.type);
        statement.x(8, newReadBean.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, NewReadBean newReadBean) {
        // The single placeholder is the WHERE `id`=? of the DELETE string.
        statement.x(1, newReadBean.id);
    }

    public final void loadFromCursor(FlowCursor cursor, NewReadBean newReadBean) {
        newReadBean.userID = cursor.lS("userID");
        newReadBean.id = cursor.lS("id");
        newReadBean.title = cursor.lS("title");
        newReadBean.time = cursor.b("time", null);
        newReadBean.source = cursor.lS("source");
        newReadBean.link = cursor.lS("link");
        newReadBean.type = cursor.lS("type");
    }

    public final boolean deleteById(NewReadBean newReadBean, DatabaseWrapper wrapper) {
        return SQLite.c().aH(NewReadBean.class).a(createPrimaryKeyCondition(newReadBean)).e(wrapper);
    }

    /**
     * Rows are identified by id alone. Deletes and updates of a model go through this condition.
     */
    public final OperatorGroup createPrimaryKeyCondition(NewReadBean newReadBean) {
        OperatorGroup clause = OperatorGroup.ayh();
        clause.b(ID.be(newReadBean.id));
        return clause;
    }

    @Override
    public final String KR() {
        return "INSERT INTO `NewReadBean`(`userID`,`id`,`title`,`time`,`source`,`link`,`type`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String KS() {
        // id is written in SET and matched in WHERE, so it is bound twice.
        return "UPDATE `NewReadBean` SET `userID`=?,`id`=?,`title`=?,`time`=?,`source`=?,`link`=?,`type`=? WHERE `id`=?";
    }

    @Override
    public final String KT() {
        return "DELETE FROM `NewReadBean` WHERE `id`=?";
    }

}
