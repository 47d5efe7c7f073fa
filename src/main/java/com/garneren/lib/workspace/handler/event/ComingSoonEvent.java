package com.garneren.lib.workspace.handler.event;

/**
 * A tapped service is not available yet.
 */
public class ComingSoonEvent extends WorkspaceEvent {
}
