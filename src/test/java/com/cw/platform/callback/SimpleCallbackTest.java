/*
 * Feeds raw reply strings straight into RoleCallback and SimpleCallback through onResponse, with
 * no network, and records in got what reaches the listeners. A success is stored as the response
 * object and a failure as "code:msg". One listener implements onSuccess(BaseResponse) and another
 * onSuccess(BaseResponse2), showing that a reply reaches whichever form is implemented.
 */
package com.cw.platform.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseEpayBalance;
import com.cw.platform.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How replies reach the callbacks: either onSuccess form, the server's error, unreadable data. */
@RunWith(RobolectricTestRunner.class)
public class SimpleCallbackTest {
    /**
     * got keeps arrival order, so the tests index it by the order of their calls.
     */
    final List<Object> got = new ArrayList<Object>();

    /** A callback written against onSuccess(BaseResponse), as the password screens are. */
    RequestCallback byBase = new RequestCallback() {
        @Override
        public void onSuccess(BaseResponse r) {
            got.add(r);
        }

        @Override
        public void onFail(int code, String msg) {
            got.add(code + ":" + msg);
        }
    };

    @Test
    public void repliesReachEitherFormOfOnSuccess() throws Exception {
        // The reply body is percent-encoded; RoleCallback still turns it into a
        // ResponseEpayBalance, which it hands to the BaseResponse form of onSuccess.
        new RoleCallback(null, byBase).onResponse("%7B%22status%22%3A200%2C%22balance%22%3A%2215%22%7D", null);
        assertTrue(got.get(0) instanceof ResponseEpayBalance);
        assertEquals("15", ((ResponseEpayBalance) got.get(0)).getBalance());

        final List<BaseResponse2> byBase2 = new ArrayList<BaseResponse2>();
        new SimpleCallback(new ResultCallback() {
            @Override
            public void onSuccess(BaseResponse2 r) {
                byBase2.add(r);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }).onResponse("{\"status\":200}", null);
        assertEquals(200, byBase2.get(0).getStatus());
    }

    @Test
    public void errorRepliesAndBadDataFail() throws Exception {
        // A status of 0 with error and errorMsg reaches onFail with the server's own code and
        // message. A body that isn't JSON fails with ErrorMessages.ERROR_DATA as the code.
        new SimpleCallback(byBase).onResponse("{\"status\":0,\"error\":1009,\"errorMsg\":\"账号未登录.\"}", null);
        new SimpleCallback(byBase).onResponse("<html>", null);
        assertEquals("1009:账号未登录.", got.get(0));
        assertTrue(((String) got.get(1)).startsWith(ErrorMessages.ERROR_DATA + ":"));
    }
}
