/*
 * Field-less type; Gson mapping into it reads no values from a response.
 */
package com.garneren.business.enterprise.services.net.databean;

public class EmptyResultBean {
}
