package com.garneren.lib.workspace.bean;

/**
 * One entry of the progress of an application: its title, when, and status (2 finished, 3
 * rejected, else waiting for audit).
 */
public class ProgressQueryBean {
    public String title;
    public String time;
    public int status;
}
