package com.garneren.lib.workspace.handler.event;

/**
 * A plain tap with no further action attached.
 */
public class SimpleClickEvent extends WorkspaceEvent {
}
