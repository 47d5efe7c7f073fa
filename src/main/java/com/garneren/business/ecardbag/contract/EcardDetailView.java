/*
 * The e-card detail page; it receives one card's detail.
 */
package com.garneren.business.ecardbag.contract;

import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;

public interface EcardDetailView extends EcardBaseView {

    void getDetial(EcardDetailResq detail);
}
