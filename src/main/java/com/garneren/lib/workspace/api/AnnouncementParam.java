package com.garneren.lib.workspace.api;

/**
 * Body of the announcement request (AnnouncementApi); it asks for the current announcements.
 */
public class AnnouncementParam {
}
