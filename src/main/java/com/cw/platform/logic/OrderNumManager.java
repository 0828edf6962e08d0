/*
 * Keeps order numbers that have already been used, both in a list held in memory and as one
 * comma-separated string in preferences under the key ordernum. Adding and removing update the
 * list first and then the stored string. The stored string holds each number followed by a comma,
 * for example "a,b,". A number counts as valid when the list does not contain it yet.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单存放与更新的管理类
 */
public class OrderNumManager {

    private static final String TAG = com.cw.platform.util.LogHelper
            .makeTag("OrdernumManager");

    /**
     * Only this list is checked by isCustomInfoValid. It accepts duplicates, while the stored
     * string keeps each number once.
     */
    private List<String> orderNums = new ArrayList<String>();

    private static OrderNumManager instance = null;

    /**
     * The single instance is created lazily on the first call.
     */
    public static OrderNumManager getInstance() {
        if (OrderNumManager.instance == null) {
            OrderNumManager.instance = new OrderNumManager();
        }
        return OrderNumManager.instance;
    }

    /**
     * Empties the list and resets the stored string to empty.
     */
    public void clearOrderNums(Context context) {
        orderNums.clear();
        PreferenceHelper.getInstance(context).putEncryptedString("ordernum", "");
    }

    /**
     * 移除订单
     */
    public void removeOrderNum(Context context, String custominfo) {
        // List.remove drops only the first match, so a number that was added twice stays in the
        // list once.
        orderNums.remove(custominfo);
        removeOrderNumFromPrefs(context, custominfo);
    }

    /**
     * 添加订单号
     */
    public void addOrderNum(Context context, String custominfo) {
        // The number is added to the list even when it is empty or already stored, while the
        // stored string skips both cases.
        orderNums.add(custominfo);
        appendOrderNumToPrefs(context, custominfo);
    }

    /**
     * 判断该订单号是否合法
     *
     * @param custominfo 订单号
     */
    public boolean isCustomInfoValid(Context context, String custominfo) {
        boolean result = false;
        if (orderNums != null) {
            // Returns true when the number has not been recorded yet. For example, with list [a,
            // b], "c" is valid and "a" is not.
            result = !orderNums.contains(custominfo);
            LogHelper.debug(TAG, "isCustomInfoValid ... custominfoList != null");
        } else {
            String content = PreferenceHelper.getInstance(context).getString(
                    "ordernum", "");
            if (StringUtils.isEmpty(content)) {
                result = true;
                LogHelper.debug(TAG, "isCustomInfoValid ... content = null");
            } else {
                // The stored string is split on commas. A trailing empty item is dropped by split,
                // so "a,b," gives [a, b].
                List<String> custominfoList = Arrays.asList(content.split(","));
                result = !custominfoList.contains(custominfo);
            }
        }
        LogHelper.debug(TAG, "isCustomInfoValid result = " + result);
        return result;
    }

    /**
     * 添加订单号到sp文件中
     */
    private void appendOrderNumToPrefs(Context context, String orderNum) {
        LogHelper.debug(TAG, "addOrderNum : orderNum = " + orderNum);
        if (StringUtils.isEmpty(orderNum)) {
            return;
        }
        String numString = PreferenceHelper.getInstance(context).getString(
                "ordernum", "");
        StringBuilder all = new StringBuilder(numString);
        LogHelper.debug(TAG, "addOrderNum before add : all : " + all.toString());
        // The number is added only if it is not already stored. For example, "a,b," plus "c"
        // becomes "a,b,c,", and adding "b" again leaves the string unchanged.
        if (!Arrays.asList(all.toString().split(",")).contains(orderNum)) {
            String result = all.append(orderNum).append(",").toString();
            LogHelper.debug(TAG, "addOrderNum after add : all : " + result);
            PreferenceHelper
                    .getInstance(context)
                    .putEncryptedString("ordernum", result);
        } else {
            LogHelper
                    .debug(TAG, "addOrderNum this orderNum had been saved in sp before!");
        }
    }

    /**
     * 从sp文件中移除订单号
     */
    private void removeOrderNumFromPrefs(Context context, String orderNum) {
        LogHelper.debug(TAG, "removeOrderNum : orderNum = " + orderNum);
        if (StringUtils.isEmpty(orderNum)) {
            return;
        }
        String content = PreferenceHelper.getInstance(context).getString(
                "ordernum", "");
        LogHelper.debug(TAG, "removeOrderNum : before remove ... all : "
                + content);
        if (!StringUtils.isEmpty(content)) {
            // For example, "a,b,c," splits to [a, b, c]. Removing "b" rebuilds the string as
            // "a,c,", keeping the trailing comma.
            String[] order_nums = content.split(",");
            List<String> list = new ArrayList<String>();
            if (order_nums != null && order_nums.length > 0) {
                for (String num : order_nums) {
                    list.add(num);
                }
                // The string is rewritten only when the number was present, so removing an unknown
                // number leaves preferences untouched.
                if (list.contains(orderNum)) {
                    list.remove(orderNum);
                    StringBuilder sb = new StringBuilder();
                    for (String string : list) {
                        sb.append(string).append(",");
                    }
                    LogHelper.debug(TAG,
                            "removeOrderNum : after remove ... all : "
                                    + sb.toString());
                    PreferenceHelper.getInstance(context)
                            .putEncryptedString("ordernum",
                                    sb.toString());
                }
            } else {
                LogHelper.debug(TAG, "removeOrderNum content.lenth == 0");
            }
        } else {
            LogHelper.debug(TAG, "removeOrderNum content = null");
        }
    }
}
