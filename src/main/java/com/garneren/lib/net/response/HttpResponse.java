package com.garneren.lib.net.response;

/**
 * The data of a call that answers with nothing more than its success.
 */
public class HttpResponse {
}
