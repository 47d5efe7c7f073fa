package com.pingan.smt.servicepool.net.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Table mapping for ServicePoolBean: two text columns, and identifier is the primary key, so a
 * second row with the same identifier is not kept.
 */
public final class ServicePoolBeanAdapter extends e {
   public static final b<String> IDENTIFIER_PROPERTY;

   public static final b<String> ROUTE_PROPERTY;

   public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] ALL_COLUMN_PROPERTIES;

   public final Class<ServicePoolBean> KP() {
      return ServicePoolBean.class;
   }

   static  {
      IDENTIFIER_PROPERTY = new b<>(ServicePoolBean.class, "identifier");
      ROUTE_PROPERTY = new b<>(ServicePoolBean.class, "route");
      // Order must match the INSERT column order: identifier, then route.
      ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.a.a_2[]{IDENTIFIER_PROPERTY, ROUTE_PROPERTY};
   }

   public final String KR() {
      return "INSERT INTO `ServicePoolBean`(`identifier`,`route`) VALUES (?,?)";
   }

   public final String KS() {
      // Identifier is bound twice, once as a new value and once in the WHERE, so a row is only
      // ever updated in place, never re-keyed.
      return "UPDATE `ServicePoolBean` SET `identifier`=?,`route`=? WHERE `identifier`=?";
   }

   public final String KT() {
      return "DELETE FROM `ServicePoolBean` WHERE `identifier`=?";
   }

   public final String KU() {
      return "CREATE TABLE IF NOT EXISTS `ServicePoolBean`(`identifier` TEXT, `route` TEXT, PRIMARY KEY(`identifier`))";
   }

   public final String getTableName() {
      return "`ServicePoolBean`";
   }

   public final ServicePoolBean createBean() {
      return new ServicePoolBean();
   }

   public final void toContentValues(ContentValues values, ServicePoolBean bean) {
      values.put("`identifier`", bean.identifier);
      values.put("`route`", bean.route);
   }

   /**
    * Placeholders are 1-based and offset by start, e.g. start 0 binds identifier to 1 and route to
    * 2.
    */
   public final void bindArgs(g statement, ServicePoolBean bean, int start) {
      statement.x(start + 1, bean.identifier);
      statement.x(start + 2, bean.route);
   }

   /**
    * Slot 3 is the WHERE identifier. Only slots 1 and 2 may change if columns are added.
    */
   public final void bindUpdateStatement(g statement, ServicePoolBean bean) {
      statement.x(1, bean.identifier);
      statement.x(2, bean.route);
      statement.x(3, bean.identifier);
   }

   public final void bindIdentifier(g statement, ServicePoolBean bean) {
      statement.x(1, bean.identifier);
   }

   public final void loadFromCursor(j cursor, ServicePoolBean bean) {
      bean.identifier = cursor.lS("identifier");
      bean.route = cursor.lS("route");
   }

   /**
    * Existence is decided by identifier alone; route is ignored.
    */
   public final boolean exists(ServicePoolBean bean, i wrapper) {
      return p.c().aH(ServicePoolBean.class).a(this.getPrimaryConditionClause(bean)).e(wrapper);
   }

   public final m getPrimaryConditionClause(ServicePoolBean bean) {
      m clause = m.ayh();
      clause.b(IDENTIFIER_PROPERTY.be(bean.identifier));
      return clause;
   }

   @Override
   public void a(ContentValues values, Object model) {
      toContentValues(values, (ServicePoolBean) model);
   }

   @Override
   public void a(g statement, Object model) {
      bindIdentifier(statement, (ServicePoolBean) model);
   }

   @Override
   public void a(g statement, Object model, int start) {
      bindArgs(statement, (ServicePoolBean) model, start);
   }

   @Override
   public void a(j cursor, Object model) {
      loadFromCursor(cursor, (ServicePoolBean) model);
   }

   @Override
   public boolean a(Object model, i wrapper) {
      return exists((ServicePoolBean) model, wrapper);
   }

   @Override
   public m an(Object model) {
      return getPrimaryConditionClause((ServicePoolBean) model);
   }

   @Override
   public void b(g statement, Object model) {
      bindUpdateStatement(statement, (ServicePoolBean) model);
   }

   @Override
   public Object newInstance() {
      return createBean();
   }

   public ServicePoolBeanAdapter(com.raizlabs.android.dbflow.config.b definition)  {
      super(definition);
   }

}
