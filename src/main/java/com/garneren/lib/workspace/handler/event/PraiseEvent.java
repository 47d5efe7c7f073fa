package com.garneren.lib.workspace.handler.event;

/**
 * Rate the app in the app store.
 */
public class PraiseEvent extends WorkspaceEvent {
}
