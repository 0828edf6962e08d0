package com.cw.platform.model;

/**
 * 激活返回值
 */
public class ActivationResponse extends Activation {
}
