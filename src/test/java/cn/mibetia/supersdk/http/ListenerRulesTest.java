/*
 * Feeds canned server replies straight to the init and activation listeners, then checks what each
 * reports through one shared callback and what it leaves in stored settings. The callback appends
 * one string per outcome to results in call order, so assertions index results by the reply's
 * position. Each test starts from a reset SDK, so no earlier init config or stored flag leaks in.
 */
package cn.mibetia.supersdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import cn.mibetia.supersdk.channel.SPUtil;
import cn.mibetia.supersdk.core.ConfigManager;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.util.ErrorCodes;
import cn.mibetia.supersdk.util.PrefsHelper;

import com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the SDK server's reply parsers that init and the SDK's stored settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListenerRulesTest {
    Context context;
    final List<String> results = new ArrayList<String>();
    final Callback callback = new Callback() {
        public void onSuccess(Response response) {
            // On success the callback records whether an init config is stored, which tells init
            // replies apart from activation ones.
            results.add("ok " + (ConfigManager.getInstance().getInit(context) != null));
        }

        public void onFail(int errorCode, String msg) {
            results.add(errorCode + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        MainActivityTest.resetSdk();
        context = RuntimeEnvironment.getApplication();
    }

    int urlFlag() {
        // The stored init address flag; 0 when it was never written.
        return PrefsHelper.getInstance(context).getInt("init_url_flag", 0);
    }

    @Test
    public void initSwitchRequestAndFailuresToggleTheInitAddress() {
        InitListener listener = new InitListener(context, callback);
        // validflag 0 asks for a switch: the callback fails with SWITCH_URL and the flag turns to
        // 1.
        listener.onComplete("{\"status\":200,\"validflag\":0}", null);
        assertEquals(ErrorCodes.SWITCH_URL + " Need To Switch URL", results.get(0));
        assertEquals(1, urlFlag());
        // An unparsable reply flips the flag back to 0; no results entry is checked for it.
        listener.onComplete("not json", null);
        assertEquals(0, urlFlag());
        // A status 400 reply fails with its error code and the URL-decoded errorMsg, and flips the
        // flag to 1 again.
        listener.onComplete("{\"status\":400,\"error\":102,\"errorMsg\":\"%E7%AD%BE%E5%90%8D\"}", null);
        assertEquals("102 签名", results.get(2));
        assertEquals(1, urlFlag());
        // A valid reply succeeds, stores the init config with its notice title and leaves the flag
        // at 1.
        listener.onComplete("{\"status\":200,\"validflag\":1,\"url\":\"http://x\"}", null);
        assertEquals("ok true", results.get(3));
        assertEquals(1, urlFlag());
        assertEquals("公告", ConfigManager.getInstance().getInit(context).getNoticeTitle());
    }

    @Test
    public void activationIsStoredEncodedAndReadBackPlain() {
        // The activation content arrives URL-encoded, so k%2By/1 is read back as k+y/1; the
        // success entry says false because no init config was stored.
        new ActivationListener(context, callback).onComplete("{\"status\":200,\"content\":\"k%2By/1\"}", null);
        assertEquals("ok false", results.get(0));
        SPUtil sp = SPUtil.getInstance(context);
        assertEquals("k+y/1", sp.getString(SPUtil.activation));
        // The raw preference in unionsdk exists but does not hold the plain text.
        String stored = context.getSharedPreferences("unionsdk", 0).getString(SPUtil.activation, null);
        assertNotNull(stored);
        assertFalse(stored.contains("k+y"));
    }
}
