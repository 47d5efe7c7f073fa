/*
 * Receives the sort response, plus EcardBaseView's loading and error callbacks.
 */
package com.garneren.business.ecardbag.contract;

public interface EcardSortView extends EcardBaseView {

    void onSort(Object resp);
}
