/*
 * Tells DBFlow how to create the SearchSourceItem table, how to copy an item's five string fields
 * into insert, update and delete statements, and how to read them back from a cursor. The Property
 * constants let queries name columns by type. Every step that identifies a row (exists, update,
 * delete) matches on id alone.
 */
package com.garneren.lib.search.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps SearchSourceItem to the `SearchSourceItem` table. The column order id, name, icon,
 * entranceLocation, jsonContent must be identical in the property array, the SQL strings and every
 * bind method.
 */
public final class SearchSourceItemAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Column handle for query conditions, as in ID.eq(value); getPrimaryConditionClause builds its
     * WHERE from it.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(SearchSourceItem.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(SearchSourceItem.class, "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ICON = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(SearchSourceItem.class, "icon");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ENTRANCE_LOCATION = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(SearchSourceItem.class, "entranceLocation");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> JSON_CONTENT = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(SearchSourceItem.class, "jsonContent");

    /**
     * The table's columns in the order the class comment fixes.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, NAME, ICON, ENTRANCE_LOCATION, JSON_CONTENT};

    public SearchSourceItemAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SearchSourceItem> getModelClass() {
        return SearchSourceItem.class;
    }

    @Override
    public final String getTableName() {
        return "`SearchSourceItem`";
    }

    @Override
    public Object newInstance() {
        return new SearchSourceItem();
    }

    @Override
    public final String getCreationQuery() {
        // id is TEXT and the primary key, so no two rows share the same non-null id; the other
        // four columns may be NULL.
        return "CREATE TABLE IF NOT EXISTS `SearchSourceItem`(`id` TEXT, `name` TEXT, `icon` TEXT, `entranceLocation` TEXT, `jsonContent` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Five placeholders, filled by bindToInsertStatement in column order.
        return "INSERT INTO `SearchSourceItem`(`id`,`name`,`icon`,`entranceLocation`,`jsonContent`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id is written in SET and matched in WHERE, so it is bound twice.
        return "UPDATE `SearchSourceItem` SET `id`=?,`name`=?,`icon`=?,`entranceLocation`=?,`jsonContent`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchSourceItem` WHERE `id`=?";
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        SearchSourceItem item = (SearchSourceItem) model;
        // The keys keep the backticks of the SQL so they match the quoted column names.
        contentValues.put("`id`", item.id);
        contentValues.put("`name`", item.name);
        contentValues.put("`icon`", item.icon);
        contentValues.put("`entranceLocation`", item.entranceLocation);
        contentValues.put("`jsonContent`", item.jsonContent);
    }

    /**
     * Binds the five columns at positions start+1 to start+5.
     */
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        SearchSourceItem item = (SearchSourceItem) model;
        // bindStringOrNull binds SQL NULL for a null field instead of failing, so an item with
        // only an id can still be written.
        statement.bindStringOrNull(start + 1, item.id);
        statement.bindStringOrNull(start + 2, item.name);
        statement.bindStringOrNull(start + 3, item.icon);
        statement.bindStringOrNull(start + 4, item.entranceLocation);
        statement.bindStringOrNull(start + 5, item.jsonContent);
    }

    /**
     * Binds the five columns in SET order, then id again at position 6 for the WHERE.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        // With start 0 the shared insert binding fills SET positions 1 to 5, so for an item with
        // id "a" it puts "a" at 1 and, below, again at 6.
        bindToInsertStatement(statement, model, 0);
        // Position 6 is the WHERE id, so the update reaches only the row whose id equals the
        // item's current id.
        statement.bindStringOrNull(6, ((SearchSourceItem) model).id);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        // The delete statement has one placeholder, the id.
        statement.bindStringOrNull(1, ((SearchSourceItem) model).id);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        SearchSourceItem item = (SearchSourceItem) model;
        // Columns are read by name, not position, so reading does not depend on the query's column
        // order.
        item.id = cursor.getStringOrDefault("id");
        item.name = cursor.getStringOrDefault("name");
        item.icon = cursor.getStringOrDefault("icon");
        item.entranceLocation = cursor.getStringOrDefault("entranceLocation");
        item.jsonContent = cursor.getStringOrDefault("jsonContent");
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        // Counts the rows whose id equals the item's id; any count above zero means the row
        // exists.
        return SQLite.selectCountOf().from(SearchSourceItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Rows are identified by id alone.
     */
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        // Starts an empty AND group and adds the one id condition.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(((SearchSourceItem) model).id));
        return clause;
    }
}
