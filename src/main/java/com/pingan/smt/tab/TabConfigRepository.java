/*
 * Binds the generic config repository to TabModuleSection and adds no behaviour of its own.
 */
package com.pingan.smt.tab;

import com.pingan.smt.bean.TabModuleSection;

public class TabConfigRepository extends BaseConfigRepository<TabModuleSection> {
    public TabConfigRepository(String configId) {
        super(configId);
    }
}
