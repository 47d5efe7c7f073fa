package com.garneren.lib.workspace.handler.event;

/**
 * Open the user's payments.
 */
public class MyPayEvent extends WorkspaceEvent {
}
