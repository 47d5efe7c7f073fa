/*
 * Declares no fields, so deserializing a response into it keeps nothing from the body.
 */
package com.garneren.business.enterprise.services.net.databean;

public class EmptyDataBean {
}
