package com.garneren.business.enterprise.services.net.databean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Maps LUserBean to the `LUserBean` table: fourteen TEXT columns with userId as primary key.
 * permission has no column.
 */
public final class LUserBeanAdapter extends e {
  public static final b<String> departmentName = new b<>(LUserBean.class, "departmentName");

  public static final b<String> enterpriseName = new b<>(LUserBean.class, "enterpriseName");

  public static final b<String> roleName = new b<>(LUserBean.class, "roleName");

  public static final b<String> userId = new b<>(LUserBean.class, "userId");

  public static final b<String> token = new b<>(LUserBean.class, "token");

  public static final b<String> certification_level = new b<>(LUserBean.class, "certification_level");

  public static final b<String> loginName = new b<>(LUserBean.class, "loginName");

  public static final b<String> contactMobile = new b<>(LUserBean.class, "contactMobile");

  public static final b<String> email = new b<>(LUserBean.class, "email");

  public static final b<String> contactName = new b<>(LUserBean.class, "contactName");

  public static final b<String> legalRepresentative = new b<>(LUserBean.class, "legalRepresentative");

  public static final b<String> lisence = new b<>(LUserBean.class, "lisence");

  public static final b<String> headImageUrl = new b<>(LUserBean.class, "headImageUrl");

  public static final b<String> idNo = new b<>(LUserBean.class, "idNo");

  /**
   * This column order is the same in the bind methods and in the SQL text below; changing one
   * without the others puts values into the wrong columns.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.a.a_2[]{departmentName,enterpriseName,roleName,userId,token,certification_level,loginName,contactMobile,email,contactName,legalRepresentative,lisence,headImageUrl,idNo};

  @Override
  public void a(ContentValues contentValues, Object model) {
    bindToContentValues(contentValues, (LUserBean) model);
  }

  @Override
  public void a(g statement, Object model) {
    bindToDeleteStatement(statement, (LUserBean) model);
  }

  @Override
  public void a(g statement, Object model, int start) {
    bindToStatement(statement, (LUserBean) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (LUserBean) model);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return saveRecord((LUserBean) model, wrapper);
  }

  @Override
  public m an(Object model) {
    return getPrimaryConditionClause((LUserBean) model);
  }

  @Override
  public void b(g statement, Object model) {
    bindToInsertStatement(statement, (LUserBean) model);
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public final Class<LUserBean> KP() {
    return LUserBean.class;
  }

  public final LUserBean newModel() {
    return new LUserBean();
  }

  /**
   * Keys carry the same backtick quoting as the SQL text.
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
   * Positions run from start+1 to start+14, so these values can follow placeholders already used
   * before start.
   */
  public final void bindToStatement(g statement, LUserBean model, int start) {
    statement.x(start + 1, model.getDepartmentName());
    statement.x(start + 2, model.getEnterpriseName());
    statement.x(start + 3, model.getRoleName());
    statement.x(start + 4, model.getUserId());
    statement.x(start + 5, model.getToken());
    statement.x(start + 6, model.getCertification_level());
    statement.x(start + 7, model.getLoginName());
    statement.x(start + 8, model.getContactMobile());
    statement.x(start + 9, model.getEmail());
    statement.x(start + 10, model.getContactName());
    statement.x(start + 11, model.getLegalRepresentative());
    statement.x(start + 12, model.getLisence());
    statement.x(start + 13, model.getHeadImageUrl());
    statement.x(start + 14, model.getIdNo());
  }

  // Binds all columns followed by the userId of the WHERE clause
  public final void bindToInsertStatement(g statement, LUserBean model) {
    statement.x(1, model.getDepartmentName());
    statement.x(2, model.getEnterpriseName());
    statement.x(3, model.getRoleName());
    statement.x(4, model.getUserId());
    statement.x(5, model.getToken());
    statement.x(6, model.getCertification_level());
    statement.x(7, model.getLoginName());
    statement.x(8, model.getContactMobile());
    statement.x(9, model.getEmail());
    statement.x(10, model.getContactName());
    statement.x(11, model.getLegalRepresentative());
    statement.x(12, model.getLisence());
    statement.x(13, model.getHeadImageUrl());
    statement.x(14, model.getIdNo());
    // userId appears twice, at 4 and 15, so the row is found by the same value it is set to.
    statement.x(15, model.getUserId());
  }

  /**
   * The single position is the WHERE `userId`=? of the DELETE text.
   */
  public final void bindToDeleteStatement(g statement, LUserBean model) {
    statement.x(1, model.getUserId());
  }

  /**
   * Columns are looked up by name, so order does not matter here, but the names must match the
   * CREATE text.
   */
  public final void loadFromCursor(j cursor, LUserBean model) {
    model.setDepartmentName(cursor.lS("departmentName"));
    model.setEnterpriseName(cursor.lS("enterpriseName"));
    model.setRoleName(cursor.lS("roleName"));
    model.setUserId(cursor.lS("userId"));
    model.setToken(cursor.lS("token"));
    model.setCertification_level(cursor.lS("certification_level"));
    model.setLoginName(cursor.lS("loginName"));
    model.setContactMobile(cursor.lS("contactMobile"));
    model.setEmail(cursor.lS("email"));
    model.setContactName(cursor.lS("contactName"));
    model.setLegalRepresentative(cursor.lS("legalRepresentative"));
    model.setLisence(cursor.lS("lisence"));
    model.setHeadImageUrl(cursor.lS("headImageUrl"));
    model.setIdNo(cursor.lS("idNo"));
  }

  public final boolean saveRecord(LUserBean model, i wrapper) {
    return p.c().aH(LUserBean.class).a(getPrimaryConditionClause(model)).e(wrapper);
  }

  /**
   * Rows are identified only by userId; no other field takes part.
   */
  public final m getPrimaryConditionClause(LUserBean model) {
    m clause = m.ayh();
    clause.b(userId.be(model.getUserId()));
    return clause;
  }

  @Override
  public final String KR() {
    // Fourteen placeholders, one per column, in the shared column order.
    return "INSERT INTO `LUserBean`(`departmentName`,`enterpriseName`,`roleName`,`userId`,`token`,`certification_level`,`loginName`,`contactMobile`,`email`,`contactName`,`legalRepresentative`,`lisence`,`headImageUrl`,`idNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String KS() {
    // Fifteen placeholders; the last is the WHERE userId.
    return "UPDATE `LUserBean` SET `departmentName`=?,`enterpriseName`=?,`roleName`=?,`userId`=?,`token`=?,`certification_level`=?,`loginName`=?,`contactMobile`=?,`email`=?,`contactName`=?,`legalRepresentative`=?,`lisence`=?,`headImageUrl`=?,`idNo`=? WHERE `userId`=?";
  }

  @Override
  public final String KT() {
    return "DELETE FROM `LUserBean` WHERE `userId`=?";
  }

  @Override
  public final String KU() {
    // IF NOT EXISTS leaves an existing table untouched, so columns added here never reach a table
    // that was already created.
    return "CREATE TABLE IF NOT EXISTS `LUserBean`(`departmentName` TEXT, `enterpriseName` TEXT, `roleName` TEXT, `userId` TEXT, `token` TEXT, `certification_level` TEXT, `loginName` TEXT, `contactMobile` TEXT, `email` TEXT, `contactName` TEXT, `legalRepresentative` TEXT, `lisence` TEXT, `headImageUrl` TEXT, `idNo` TEXT, PRIMARY KEY(`userId`))";
  }

  @Override
  public final String getTableName() {
    return "`LUserBean`";
  }

  public LUserBeanAdapter(com.raizlabs.android.dbflow.config.b databaseDefinition) {
    super(databaseDefinition);
  }
}
