package com.garneren.lib.adapter.recycler.entity;

import java.util.List;

/**
 * 任何想要设计成类似分组形式的，都可以实现这个接口
 */
public interface Expandable<T> {

    /**
     * @return 这个条目当前是否展开状态
     */
    boolean isExpanded();

    /**
     * @return 下一级的子节点
     */
    List<T> getChildren();

    /**
     * 展开或者关闭
     */
    void setExpanded(boolean isExpanded);

    /**
     * @return 对应的级别
     */
    int getLevel();
}
