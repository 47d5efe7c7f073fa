package com.garneren.lib.workspace.handler.event;

/**
 * Open the user's affairs.
 */
public class MyAffairEvent extends WorkspaceEvent {
}
