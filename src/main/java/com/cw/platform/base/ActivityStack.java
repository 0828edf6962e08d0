package com.cw.platform.base;

/**
 * 同 ActivityHelper
 */
public class ActivityStack extends ActivityHelper {
}
