package com.garneren.business.enterprise.services.user;

/**
 * Description: 用户信息数据
 */
public class AppDatabase {
}
