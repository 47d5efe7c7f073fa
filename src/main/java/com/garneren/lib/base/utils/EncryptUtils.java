package com.garneren.lib.base.utils;

import com.garneren.lib.base.util.Md5Utils;

/**
 * The digests of Md5Utils under the name the account requests use.
 */
public class EncryptUtils extends Md5Utils {
}
