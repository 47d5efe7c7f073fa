/*
 * Environment data for crash records: CrashHandler fills each CrashInfo through it before storage,
 * and CrashUploader receives it for uploads, alongside threads, logcat, memory, storage and
 * heartbeats.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.ArrayList;

/**
 * Collects the environment a crash record and a heartbeat carry.
 */
public interface BaseEnvironmentCollect {

    void fillBasicCrashInfo(CrashInfo crashInfo);

    ArrayList<ThreadInfo> getCurrentThreadInfos();

    DeviceInfo getDeviceInfo();

    String getLogcatLog();

    long getMemoryAvailable();

    long getSpaceAvailable(int type);

    String mGetPackageName();

    String getTarceMessage();

    HeartbeatInfo makeHeartbeat();
}
