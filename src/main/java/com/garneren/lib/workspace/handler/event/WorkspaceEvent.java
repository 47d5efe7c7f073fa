package com.garneren.lib.workspace.handler.event;

/**
 * Base of the events that workspace cells raise through "event://&lt;event class name&gt;" click
 * urls; a page that subscribes to WorkspaceEvent receives all of them.
 */
public class WorkspaceEvent {
}
