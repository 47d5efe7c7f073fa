/*
 * Field-less result type; the change-phone screen casts the send-code result to it but reads
 * nothing from it.
 */
package com.garneren.business.enterprise.services.net.databean;

public class SendCodeBean {
}
