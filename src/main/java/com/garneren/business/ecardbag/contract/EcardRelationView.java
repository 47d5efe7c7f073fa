/*
 * Receives the relation list, its error, or the bind-all result.
 */
package com.garneren.business.ecardbag.contract;

import com.garneren.lib.ecardbag.net.resq.RelationListResq;

public interface EcardRelationView extends EcardBaseView {

    void getEcardRelation(RelationListResq relations);

    void onListError(String errorCode, String errorMsg);

    void bindALl(Object resp);
}
