package com.garneren.lib.workspace.handler.event;

/**
 * Share the app.
 */
public class ShareEvent extends WorkspaceEvent {
}
