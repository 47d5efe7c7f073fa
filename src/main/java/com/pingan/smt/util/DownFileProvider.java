package com.pingan.smt.util;

import android.support.v4.content.FileProvider;

/**
 * Hands downloaded files to other apps (share) as content:// URIs; its paths are in
 * res/xml/download_file_paths.xml.
 */
public class DownFileProvider extends FileProvider {
}
