package com.cw.platform.model;

/**
 * 所有返回值的基类; 实例都是 BaseResponse2.
 */
public abstract class BaseResponse {
}
