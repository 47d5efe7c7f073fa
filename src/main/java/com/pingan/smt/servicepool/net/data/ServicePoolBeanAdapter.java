/*
 * Maps ServicePoolBean onto the ServicePoolBean table for DBFlow, with two text columns:
 * identifier as the primary key, and route. The typed methods supply SQL text and bind bean fields
 * to statement slots. The Object overrides cast the model and forward to them, so any other model
 * type throws ClassCastException. Only the identifier drives update, delete and existence checks.
 */
package com.pingan.smt.servicepool.net.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ServicePoolBeanAdapter extends ModelAdapter {
   /**
    * These column references are used to build queries, such as the primary-key condition below.
    */
   public static final Property<String> IDENTIFIER_PROPERTY;

   public static final Property<String> ROUTE_PROPERTY;

   public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES;

   public final Class<ServicePoolBean> getModelClass() {
      return ServicePoolBean.class;
   }

   static  {
      IDENTIFIER_PROPERTY = new Property<>(ServicePoolBean.class, "identifier");
      ROUTE_PROPERTY = new Property<>(ServicePoolBean.class, "route");
      // The column order here matches the insert statement and the slot order in bindArgs.
      ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{IDENTIFIER_PROPERTY, ROUTE_PROPERTY};
   }

   public final String getInsertStatementQuery() {
      return "INSERT INTO `ServicePoolBean`(`identifier`,`route`) VALUES (?,?)";
   }

   public final String getUpdateStatementQuery() {
      // The third placeholder is the WHERE key, and bindUpdateStatement fills it with the same
      // identifier as the SET list. A row is therefore matched by its current identifier, and this
      // statement never changes that identifier.
      return "UPDATE `ServicePoolBean` SET `identifier`=?,`route`=? WHERE `identifier`=?";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `ServicePoolBean` WHERE `identifier`=?";
   }

   public final String getCreationQuery() {
      // Because identifier is the primary key, inserting a second row with an existing identifier
      // is rejected by SQLite instead of duplicating the row.
      return "CREATE TABLE IF NOT EXISTS `ServicePoolBean`(`identifier` TEXT, `route` TEXT, PRIMARY KEY(`identifier`))";
   }

   public final String getTableName() {
      return "`ServicePoolBean`";
   }

   public final ServicePoolBean createBean() {
      return new ServicePoolBean();
   }

   public final void toContentValues(ContentValues values, ServicePoolBean bean) {
      // The keys carry the same backtick quoting as the column names in the SQL above.
      values.put("`identifier`", bean.identifier);
      values.put("`route`", bean.route);
   }

   /**
    * start is an offset added to the one-based slot numbers: with start 0, identifier goes to slot
    * 1 and route to slot 2; a null field binds SQL NULL.
    */
   public final void bindArgs(DatabaseStatement statement, ServicePoolBean bean, int start) {
      statement.bindStringOrNull(start + 1, bean.identifier);
      statement.bindStringOrNull(start + 2, bean.route);
   }

   public final void bindUpdateStatement(DatabaseStatement statement, ServicePoolBean bean) {
      // Slots 1 and 2 fill the SET list, and slot 3 fills the WHERE key.
      statement.bindStringOrNull(1, bean.identifier);
      statement.bindStringOrNull(2, bean.route);
      statement.bindStringOrNull(3, bean.identifier);
   }

   public final void bindIdentifier(DatabaseStatement statement, ServicePoolBean bean) {
      statement.bindStringOrNull(1, bean.identifier);
   }

   public final void loadFromCursor(FlowCursor cursor, ServicePoolBean bean) {
      // Columns are read by name, so their position in the cursor does not matter.
      bean.identifier = cursor.getStringOrDefault("identifier");
      bean.route = cursor.getStringOrDefault("route");
   }

   public final boolean exists(ServicePoolBean bean, DatabaseWrapper wrapper) {
      // Counts the rows that match this bean's identifier, and is true when at least one exists.
      return SQLite.selectCountOf().from(ServicePoolBean.class).where(this.getPrimaryConditionClause(bean)).hasData(wrapper);
   }

   public final OperatorGroup getPrimaryConditionClause(ServicePoolBean bean) {
      // Only identifier is compared; route plays no part in a row's identity.
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(IDENTIFIER_PROPERTY.eq(bean.identifier));
      return clause;
   }

   @Override
   public void bindToInsertValues(ContentValues values, Object model) {
      toContentValues(values, (ServicePoolBean) model);
   }

   @Override
   public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
      bindIdentifier(statement, (ServicePoolBean) model);
   }

   @Override
   public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
      bindArgs(statement, (ServicePoolBean) model, start);
   }

   @Override
   public void loadFromCursor(FlowCursor cursor, Object model) {
      loadFromCursor(cursor, (ServicePoolBean) model);
   }

   @Override
   public boolean exists(Object model, DatabaseWrapper wrapper) {
      return exists((ServicePoolBean) model, wrapper);
   }

   @Override
   public OperatorGroup getPrimaryConditionClause(Object model) {
      return getPrimaryConditionClause((ServicePoolBean) model);
   }

   @Override
   public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
      bindUpdateStatement(statement, (ServicePoolBean) model);
   }

   @Override
   public Object newInstance() {
      return createBean();
   }

   public ServicePoolBeanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition definition)  {
      super(definition);
   }

}
