/*
 * Maps LUserBean to the LUserBean SQLite table for DBFlow. It supplies the SQL for create, insert,
 * update and delete, binds bean values into those statements by position, and copies cursor rows
 * back into beans. The table has fourteen TEXT columns with userId as the primary key. The column
 * order is the same in ALL_COLUMN_PROPERTIES, the insert and update queries, the ContentValues
 * binder and both positional binders, so adding a column means editing all of them together. The
 * Object-typed overrides cast and forward to the typed methods, so any other model type fails with
 * ClassCastException.
 */
package com.garneren.business.enterprise.services.net.databean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class LUserBeanAdapter extends ModelAdapter {
  /**
   * Typed column handles for building queries against this table; userId is the handle the
   * primary-key condition uses.
   */
  public static final Property<String> departmentName = new Property<>(LUserBean.class, "departmentName");

  public static final Property<String> enterpriseName = new Property<>(LUserBean.class, "enterpriseName");

  public static final Property<String> roleName = new Property<>(LUserBean.class, "roleName");

  public static final Property<String> userId = new Property<>(LUserBean.class, "userId");

  public static final Property<String> token = new Property<>(LUserBean.class, "token");

  public static final Property<String> certification_level = new Property<>(LUserBean.class, "certification_level");

  public static final Property<String> loginName = new Property<>(LUserBean.class, "loginName");

  public static final Property<String> contactMobile = new Property<>(LUserBean.class, "contactMobile");

  public static final Property<String> email = new Property<>(LUserBean.class, "email");

  public static final Property<String> contactName = new Property<>(LUserBean.class, "contactName");

  public static final Property<String> legalRepresentative = new Property<>(LUserBean.class, "legalRepresentative");

  public static final Property<String> lisence = new Property<>(LUserBean.class, "lisence");

  public static final Property<String> headImageUrl = new Property<>(LUserBean.class, "headImageUrl");

  public static final Property<String> idNo = new Property<>(LUserBean.class, "idNo");

  /**
   * The order here matches the column order of the insert query and of the binders.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{departmentName,enterpriseName,roleName,userId,token,certification_level,loginName,contactMobile,email,contactName,legalRepresentative,lisence,headImageUrl,idNo};

  /**
   * Used for ContentValues-based inserts, whose keys are backtick-quoted column names.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Object model) {
    bindToContentValues(contentValues, (LUserBean) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindToDeleteStatement(statement, (LUserBean) model);
  }

  /**
   * Passes the caller's placeholder offset unchanged to bindToStatement.
   */
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    bindToStatement(statement, (LUserBean) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (LUserBean) model);
  }

  /**
   * Existence is decided by a count query on userId through saveRecord, so each call reads the
   * database.
   */
  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return saveRecord((LUserBean) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((LUserBean) model);
  }

  /**
   * Update binding reuses the fifteen-slot binder, whose last slot fills the WHERE userId
   * placeholder of the update query.
   */
  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindToInsertStatement(statement, (LUserBean) model);
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public final Class<LUserBean> getModelClass() {
    return LUserBean.class;
  }

  /**
   * Returns an empty bean, which loadFromCursor then fills.
   */
  public final LUserBean newModel() {
    return new LUserBean();
  }

  /**
   * ContentValues.put stores a null String as SQL NULL, so unset bean fields become NULL columns.
   */
  public final void bindToContentValues(ContentValues contentValues, LUserBean model) {
    contentValues.put("`departmentName`", model.getDepartmentName());
    contentValues.put("`enterpriseName`", model.getEnterpriseName());
    contentValues.put("`roleName`", model.getRoleName());
    contentValues.put("`userId`", model.getUserId());
    contentValues.put("`token`", model.getToken());
    contentValues.put("`certification_level`", model.getCertification_level());
    contentValues.put("`loginName`", model.getLoginName());
    contentValues.put("`contactMobile`", model.getContactMobile());
    contentValues.put("`email`", model.getEmail());
    contentValues.put("`contactName`", model.getContactName());
    contentValues.put("`legalRepresentative`", model.getLegalRepresentative());
    contentValues.put("`lisence`", model.getLisence());
    contentValues.put("`headImageUrl`", model.getHeadImageUrl());
    contentValues.put("`idNo`", model.getIdNo());
  }

  /**
   * SQLite placeholders are one-based, so each value goes to start plus its column index. With
   * start 0, departmentName binds to 1 and idNo to 14; with start 3, they shift to 4 and 17.
   * bindStringOrNull binds NULL when a getter returns null.
   */
  public final void bindToStatement(DatabaseStatement statement, LUserBean model, int start) {
    statement.bindStringOrNull(start + 1, model.getDepartmentName());
    statement.bindStringOrNull(start + 2, model.getEnterpriseName());
    statement.bindStringOrNull(start + 3, model.getRoleName());
    statement.bindStringOrNull(start + 4, model.getUserId());
    statement.bindStringOrNull(start + 5, model.getToken());
    statement.bindStringOrNull(start + 6, model.getCertification_level());
    statement.bindStringOrNull(start + 7, model.getLoginName());
    statement.bindStringOrNull(start + 8, model.getContactMobile());
    statement.bindStringOrNull(start + 9, model.getEmail());
    statement.bindStringOrNull(start + 10, model.getContactName());
    statement.bindStringOrNull(start + 11, model.getLegalRepresentative());
    statement.bindStringOrNull(start + 12, model.getLisence());
    statement.bindStringOrNull(start + 13, model.getHeadImageUrl());
    statement.bindStringOrNull(start + 14, model.getIdNo());
  }

  // Binds all columns followed by the userId of the WHERE clause
  public final void bindToInsertStatement(DatabaseStatement statement, LUserBean model) {
    statement.bindStringOrNull(1, model.getDepartmentName());
    statement.bindStringOrNull(2, model.getEnterpriseName());
    statement.bindStringOrNull(3, model.getRoleName());
    statement.bindStringOrNull(4, model.getUserId());
    statement.bindStringOrNull(5, model.getToken());
    statement.bindStringOrNull(6, model.getCertification_level());
    statement.bindStringOrNull(7, model.getLoginName());
    statement.bindStringOrNull(8, model.getContactMobile());
    statement.bindStringOrNull(9, model.getEmail());
    statement.bindStringOrNull(10, model.getContactName());
    statement.bindStringOrNull(11, model.getLegalRepresentative());
    statement.bindStringOrNull(12, model.getLisence());
    statement.bindStringOrNull(13, model.getHeadImageUrl());
    statement.bindStringOrNull(14, model.getIdNo());
    // Slot 15 is the key that finds the row, and slot 4 writes that same value into the userId
    // column, so an update never changes a row's userId.
    statement.bindStringOrNull(15, model.getUserId());
  }

  /**
   * Binds only the key, matching the single placeholder of the delete query.
   */
  public final void bindToDeleteStatement(DatabaseStatement statement, LUserBean model) {
    statement.bindStringOrNull(1, model.getUserId());
  }

  /**
   * Columns are looked up by name rather than position, so query column order does not matter
   * here; getStringOrDefault yields null for a missing or NULL column.
   */
  public final void loadFromCursor(FlowCursor cursor, LUserBean model) {
    model.setDepartmentName(cursor.getStringOrDefault("departmentName"));
    model.setEnterpriseName(cursor.getStringOrDefault("enterpriseName"));
    model.setRoleName(cursor.getStringOrDefault("roleName"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setToken(cursor.getStringOrDefault("token"));
    model.setCertification_level(cursor.getStringOrDefault("certification_level"));
    model.setLoginName(cursor.getStringOrDefault("loginName"));
    model.setContactMobile(cursor.getStringOrDefault("contactMobile"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setContactName(cursor.getStringOrDefault("contactName"));
    model.setLegalRepresentative(cursor.getStringOrDefault("legalRepresentative"));
    model.setLisence(cursor.getStringOrDefault("lisence"));
    model.setHeadImageUrl(cursor.getStringOrDefault("headImageUrl"));
    model.setIdNo(cursor.getStringOrDefault("idNo"));
  }

  /**
   * Counts rows whose userId equals the bean's and reports whether that count is above zero.
   */
  public final boolean saveRecord(LUserBean model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(LUserBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Only userId equality identifies a row; the other fields play no part in the match.
   */
  public final OperatorGroup getPrimaryConditionClause(LUserBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LUserBean`(`departmentName`,`enterpriseName`,`roleName`,`userId`,`token`,`certification_level`,`loginName`,`contactMobile`,`email`,`contactName`,`legalRepresentative`,`lisence`,`headImageUrl`,`idNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LUserBean` SET `departmentName`=?,`enterpriseName`=?,`roleName`=?,`userId`=?,`token`=?,`certification_level`=?,`loginName`=?,`contactMobile`=?,`email`=?,`contactName`=?,`legalRepresentative`=?,`lisence`=?,`headImageUrl`=?,`idNo`=? WHERE `userId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LUserBean` WHERE `userId`=?";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless, but it also leaves an existing table unchanged
   * if the column list here changes.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `LUserBean`(`departmentName` TEXT, `enterpriseName` TEXT, `roleName` TEXT, `userId` TEXT, `token` TEXT, `certification_level` TEXT, `loginName` TEXT, `contactMobile` TEXT, `email` TEXT, `contactName` TEXT, `legalRepresentative` TEXT, `lisence` TEXT, `headImageUrl` TEXT, `idNo` TEXT, PRIMARY KEY(`userId`))";
  }

  /**
   * The name includes backticks so it can go straight into SQL text.
   */
  @Override
  public final String getTableName() {
    return "`LUserBean`";
  }

  /**
   * Receives the database definition the table belongs to and passes it to ModelAdapter.
   */
  public LUserBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
