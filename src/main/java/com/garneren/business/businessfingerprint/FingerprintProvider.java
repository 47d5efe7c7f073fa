/*
 * Marker interface that lets fingerprint services be looked up through ARouter's provider
 * mechanism.
 */
package com.garneren.business.businessfingerprint;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FingerprintProvider extends IProvider {

}
