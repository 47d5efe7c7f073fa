package com.pingan.smt.util;

import java.io.File;

/**
 * Hears how a file download ended: onSuccess with the saved File, or onFailure.
 */
public abstract class DownloadCallback extends DownloadObserver<File> {
}
