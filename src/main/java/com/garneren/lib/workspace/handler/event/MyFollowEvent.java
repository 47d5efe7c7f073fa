package com.garneren.lib.workspace.handler.event;

/**
 * Open the user's followed items.
 */
public class MyFollowEvent extends WorkspaceEvent {
}
