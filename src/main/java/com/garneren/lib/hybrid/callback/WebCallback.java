package com.garneren.lib.hybrid.callback;

/**
 * Takes the app's answer to a page's call of an ability, as JSON text, and hands it to the page.
 */
public interface WebCallback extends ResponseCallback {
}
