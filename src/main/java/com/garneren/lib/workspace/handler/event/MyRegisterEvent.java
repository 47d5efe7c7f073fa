package com.garneren.lib.workspace.handler.event;

/**
 * Open the user's registrations.
 */
public class MyRegisterEvent extends WorkspaceEvent {
}
