package com.cw.platform.app;

/**
 * 同 com.cw.platform.base.ActivityHelper
 */
public class ActivityHelper extends com.cw.platform.base.ActivityHelper {
}
