package com.garneren.lib.workspace.handler.event;

/**
 * Open the user's cards.
 */
public class MyCardEvent extends WorkspaceEvent {
}
