/*
 * Drives the platform's tabbed screens end to end under Robolectric. Each test resets the
 * platform's statics and the download singletons, registers the app with the shared
 * PlatformServer, then inits (and often logs in) through CwPlatform from a bare host Activity.
 * Helpers take the Intent the platform started, build the real activity from it (openPlatform,
 * tab) and dig the custom views out of android.R.id.content so tests can click them and read their
 * adapters. Asynchronous work such as server replies, icon loads and file transfers is awaited
 * with waitFor on observable state: adapter counts, repository rows, toasts and dialogs. Download
 * tests check the database rows, the adapter groups and the apk files in AppConfig.DOWNLOAD_DIR
 * together.
 */
package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cw.platform.adapter.AppAdapter;
import com.cw.platform.adapter.DownloadAdapter;
import com.cw.platform.database.DatabaseManager;
import com.cw.platform.database.DownloadDao;
import com.cw.platform.logic.DownloadRepository;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.DownLoad.DownType;
import com.cw.platform.layout.TopBarLayout;
import com.cw.platform.layout.UpdateDialogLayout;
import com.cw.platform.ui.AboutView;
import com.cw.platform.ui.AppItemView;
import com.cw.platform.ui.DeleteConfirmView;
import com.cw.platform.ui.DownloadItemView;
import com.cw.platform.ui.DownloadManagerView;
import com.cw.platform.ui.RecommendView;
import com.cw.platform.util.AppConfig;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwPlatformTest;
import com.cw.platform.ui.LoginView;
import com.cw.platform.util.ResourceLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import cwserver.PlatformServer;

/** The platform's screens (tabs, recommended apps, downloads, about, update, float) from CwPlatform's entries. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {
    /**
     * APP and KEY are the pair setUp registers with the server and init passes to initSDK, so
     * changing one without the other makes init fail its key check.
     */
    static final String APP = "10086";
    static final String KEY = "key-10086";
    /**
     * A per-test handle returned by addApp. Tests set its options (appList.pauseMs,
     * appList.broken, init.updateFlag) before acting, and count calls afterwards with
     * server.requests(code).
     */
    PlatformServer server;
    /**
     * A plain Activity that plays the game's part: every CwPlatform entry is given it, and the
     * screens it opens are read back with shadowOf(host).getNextStartedActivity().
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        // Platform statics are cleared before anything else, so no init or login from a previous
        // test carries over.
        CwPlatformTest.resetPlatform();
        // the download singletons hold the previous test's database and handler
        DatabaseManager.instance = null;
        // The instance fields are private, so reflection is needed; nulling them makes the next
        // getInstance build a new object for this test's application.
        for (Class<?> c : new Class<?>[] {DownloadDao.class, DownloadRepository.class, DownloadTaskManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // a device with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // listFiles returns null while the directory doesn't exist yet, which the loop's null
        // check covers. Removing leftovers keeps the existence checks on 1.apk, 3.apk and
        // update.apk from seeing an earlier test's files.
        File[] old = new File(AppConfig.DOWNLOAD_DIR).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // addApp returns the server, so each test can set its per-test options on it.
        server = PlatformServer.shared().addApp(APP, KEY);
        // setup() takes the host through create, start and resume, so it can start other
        // activities at once.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every asynchronous step in these tests ends in this call; the tests rely on it returning
     * once cond is true.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest.waitFor(cond);
    }

    /**
     * Calls initSDK with the registered pair and fails the test unless the listener reports
     * CW_SUCCESS. The AtomicReference carries the code out of the listener and stays null until
     * the listener runs.
     */
    void init() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, APP, KEY, 1, "10000", new CwCallbackListener() {
            public void callback(int c) {
                code.set(c);
            }
        });
        waitFor(() -> code.get() != null);
        assertEquals(CwErrorCode.CW_SUCCESS, code.get().intValue());
    }

    /** Inits and logs in through the platform's login screen. */
    void loggedIn() throws Exception {
        // Login needs a successful init first, and the account must exist on the server before the
        // login button is clicked.
        init();
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
        CwPlatform.getInstance().cwLoginView(host);
        // The login screen is only an Intent on the host until Robolectric builds it; setup()
        // inflates the LoginView as the first child of the content view.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        LoginView v = (LoginView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        v.getAccountEt().setText("player01");
        v.getPwdEt().setText("secret01");
        v.getLoginBtn().performClick();
        // Returns as soon as the login listener fires; callers only need the logged-in state, not
        // the CwLogin itself.
        waitFor(() -> login.get() != null);
    }

    /**
     * Checks that enterCwPlatformView started PlatformActivity, then builds it from that exact
     * Intent, so whatever the platform put in the Intent reaches the activity.
     */
    PlatformActivity openPlatform() {
        CwPlatform.getInstance().enterCwPlatformView(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PlatformActivity.class, started).setup().get();
    }

    /** The tab's content as the tab host starts it. */
    public static <T extends Activity> T tab(PlatformActivity p, String tag, Class<T> type) {
        // The content Intent is read from the tag's spec rather than from the current tab, so any
        // tab can be built whether or not it is selected. The class check catches a tag wired to
        // the wrong activity.
        TabHost tabs = (TabHost) p.findViewById(ResourceLoader.ViewIds.tabTh);
        Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(type.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(type, content).setup().get();
    }

    @Test
    public void platformOpensWithItsTabs() throws Exception {
        loggedIn();
        PlatformActivity p = openPlatform();
        TabHost tabs = (TabHost) p.findViewById(ResourceLoader.ViewIds.tabTh);
        // The account tab is the one selected when the platform opens.
        assertEquals("tab_account", tabs.getCurrentTabTag());
        tab(p, "tab_account", AccountSettingActivity.class);
        // Clicking each tab's layout must switch the TabHost's current tag; tab() then checks that
        // the tag leads to the expected activity.
        p.findViewById(ResourceLoader.ViewIds.plTabRcdLayout).performClick();
        assertEquals("tab_recommend", tabs.getCurrentTabTag());
        tab(p, "tab_recommend", RecommendActivity.class);
        p.findViewById(ResourceLoader.ViewIds.plTabDownLayout).performClick();
        assertEquals("tab_download", tabs.getCurrentTabTag());
        tab(p, "tab_download", DownloadActivity.class);
        p.findViewById(ResourceLoader.ViewIds.plTabAboutLayout).performClick();
        assertEquals("tab_about", tabs.getCurrentTabTag());
        tab(p, "tab_about", AboutActivity.class);
    }

    /** Shows the server's 48 px icon (the placeholder is 16 px). */
    static boolean servedIcon(android.widget.ImageView iv) {
        // Any drawable that is not a BitmapDrawable counts as not loaded yet, and so does one with
        // no bitmap of the expected width.
        return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 48;
    }

    /**
     * The list is reached through the RecommendView, which RecommendActivity sets as the first
     * child of its content view.
     */
    static ListView appList(RecommendActivity r) {
        return ((RecommendView) ((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(0)).getRecommendLv();
    }

    /**
     * The ListView carries a footer (the "more" row), so its adapter is a HeaderViewListAdapter
     * wrapping the AppAdapter. Counts taken here exclude that footer.
     */
    static AppAdapter apps(RecommendActivity r) {
        return (AppAdapter) ((HeaderViewListAdapter) appList(r).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void recommendedAppsComeFromTheServerInTwoPages() throws Exception {
        // Only init, no login: browsing recommended apps doesn't need an account.
        init();
        RecommendActivity r = tab(openPlatform(), "tab_recommend", RecommendActivity.class);
        // The first page holds 10 apps. The server has 15, so the second page brings the remaining
        // 5, and the count becomes 15.
        waitFor(() -> apps(r).getCount() == 10);
        AppItemView row = (AppItemView) apps(r).getView(0, null, appList(r));
        assertEquals("App 1", row.getNameTv().getText().toString());
        assertEquals("版本1.1", row.getVersionTv().getText().toString());
        waitFor(() -> servedIcon(row.getAppIconIv()));

        // In the wrapping adapter, position 10 comes right after the 10 apps, so it returns the
        // footer view.
        View more = appList(r).getAdapter().getView(10, null, appList(r));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> apps(r).getCount() == 15);
        assertEquals("App 15", apps(r).getApp(14).getName());
        // Once the last page is in, the footer hides itself, leaving exactly two list requests of
        // type 100009.
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(2, server.requests(100009).size());
    }

    /** Logs in, opens the platform and taps the download button of the app at that position. */
    PlatformActivity download(int position) throws Exception {
        // Downloads need a login, and the first page must be loaded before a row exists to click.
        // Positions are 0-based: position p is app id p + 1, so position 0 is "App 1", saved as
        // 1.apk.
        loggedIn();
        PlatformActivity p = openPlatform();
        RecommendActivity r = tab(p, "tab_recommend", RecommendActivity.class);
        waitFor(() -> apps(r).getCount() == 10);
        ((AppItemView) apps(r).getView(position, null, appList(r))).getDownIv().performClick();
        return p;
    }

    /**
     * Reads the repository directly instead of the screen. These tests pass DownType.none to count
     * every record whatever its status.
     */
    static List<DownLoad> rows(PlatformActivity p, DownType type) {
        return DownloadRepository.getInstance(p).queryByType(type);
    }

    /** The resource that the image view shows. */
    static int drawn(ImageView iv) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // ResourceLoader.DrawableIds constants instead of pixels.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /**
     * The expandable adapter splits downloads into groups: the tests rely on group 0 holding
     * unfinished records and group 1 finished ones.
     */
    static DownloadAdapter downloads(DownloadActivity d) {
        return (DownloadAdapter) ((DownloadManagerView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0))
                .getDownLoadElv().getExpandableListAdapter();
    }

    @Test
    public void downloadingAnAppIsRecordedShowsProgressAndFinishes() throws Exception {
        // Set so that the transfer is slow enough to be seen part-way; otherwise the file could
        // finish before the progress checks run.
        server.appList.pauseMs = 700;
        PlatformActivity p = download(0);
        // The record exists as soon as the download is queued, before any bytes arrive.
        waitFor(() -> rows(p, DownType.none).size() == 1);
        assertEquals("App 1", rows(p, DownType.none).get(0).getName());
        DownloadActivity d = tab(p, "tab_download", DownloadActivity.class);
        waitFor(() -> downloads(d).getChildrenCount(0) == 1);
        // Progress is read from the DownLoad row itself; a value strictly between 0 and the total
        // size proves a partial transfer.
        waitFor(() -> {
            DownLoad running = (DownLoad) downloads(d).getChild(0, 0);
            return running.getCurDown() > 0 && running.getCurDown() < running.getTotalSize();
        });
        DownloadItemView item = (DownloadItemView) downloads(d).getChildView(0, 0, false, null, null);
        assertTrue(item.getDownloadBar().getProgress() > 0 && item.getDownloadBar().getProgress() < 100);
        // While the transfer runs the item shows the stop button; a stopped item shows the start
        // button instead (see aBrokenDownloadIsMarkedStopped).
        assertEquals(ResourceLoader.DrawableIds.downStopBtn, drawn(item.getDownTypeIv()));
        // On completion the record moves from group 0 to group 1, which the next assertion
        // confirms by finding group 0 empty.
        waitFor(() -> downloads(d).getChildrenCount(1) == 1);
        assertEquals(0, downloads(d).getChildrenCount(0));
        DownloadItemView finished = (DownloadItemView) downloads(d).getChildView(1, 0, true, null, null);
        waitFor(() -> servedIcon(finished.getAppIconIv()));
        DownLoad done = rows(p, DownType.finish).get(0);
        assertEquals(1, done.getAppId());
        // The record's total size, the served apk's length and the saved file's length must all
        // agree, so a truncated write fails here.
        assertEquals(cwserver.AppProtocols.apk("1.apk").length, done.getTotalSize());
        assertEquals(done.getTotalSize(), new File(AppConfig.DOWNLOAD_DIR, "1.apk").length());
    }

    @Test
    public void aBrokenDownloadIsMarkedStopped() throws Exception {
        // App id 2 is the one download(1) picks.
        server.appList.broken.add(2);
        PlatformActivity p = download(1);
        waitFor(() -> rows(p, DownType.stop).size() == 1);
        DownLoad stopped = rows(p, DownType.stop).get(0);
        assertEquals("App 2", stopped.getName());
        // The transfer stopped before the end, and no finished record was made.
        assertTrue(stopped.getCurDown() < stopped.getTotalSize());
        assertEquals(0, rows(p, DownType.finish).size());
        // The download tab's badge text becomes "1" once the stopped record exists.
        TextView badge = (TextView) p.findViewById(ResourceLoader.ViewIds.plTabCountTv);
        waitFor(() -> "1".equals(badge.getText().toString()));
        DownloadActivity d = tab(p, "tab_download", DownloadActivity.class);
        waitFor(() -> downloads(d).getChildrenCount(0) == 1);
        DownloadItemView item = (DownloadItemView) downloads(d).getChildView(0, 0, false, null, null);
        assertEquals("已停止", item.getStatusTv().getText().toString());
        assertEquals(ResourceLoader.DrawableIds.downStartBtn, drawn(item.getDownTypeIv()));
    }

    @Test
    public void downloadingNeedsALogin() throws Exception {
        // Only init, no login, so the download click must be refused.
        init();
        RecommendActivity r = tab(openPlatform(), "tab_recommend", RecommendActivity.class);
        waitFor(() -> apps(r).getCount() == 10);
        ((AppItemView) apps(r).getView(0, null, appList(r))).getDownIv().performClick();
        // The refusal happens before any request: no download request of type 100010 reaches the
        // server.
        waitFor(() -> "请登录后下载.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.requests(100010).size());
    }

    /** Records an unfinished download of that app, as an earlier download would have. */
    static void recorded(PlatformActivity p, int appId) {
        // Inserts straight into the repository with status stop and no size or file. That is just
        // enough for the duplicate and limit checks to count it.
        DownLoad d = new DownLoad();
        d.setAppId(appId);
        d.setName("App " + appId);
        d.setDownType(DownType.stop);
        DownloadRepository.getInstance(p).insert(d);
    }

    @Test
    public void anAppIsDownloadedOnceAndAtMostFiveAtATime() throws Exception {
        loggedIn();
        PlatformActivity p = openPlatform();
        // Apps 2 to 5 give four existing records.
        for (int id = 2; id <= 5; id++) {
            recorded(p, id);
        }
        RecommendActivity r = tab(p, "tab_recommend", RecommendActivity.class);
        waitFor(() -> apps(r).getCount() == 10);
        ((AppItemView) apps(r).getView(1, null, appList(r))).getDownIv().performClick();
        waitFor(() -> "任务已存在.".equals(ShadowToast.getTextOfLatestToast()));
        // A fifth record (app 6) reaches the limit. App 1 at position 0 is new but still cannot be
        // added, so the five rows are all recorded ones and the server sees no download request.
        recorded(p, 6);
        ((AppItemView) apps(r).getView(0, null, appList(r))).getDownIv().performClick();
        waitFor(() -> "已达下载任务最大数.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.requests(100010).size());
        assertEquals(5, rows(p, DownType.none).size());
    }

    @Test
    public void optionalUpdateCanBePutOff() throws Exception {
        // With updateFlag 2, init shows an AlertDialog offering the update before it reports a
        // result.
        server.init.updateFlag = 2;
        AtomicReference<Integer> code = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, APP, KEY, 1, "10000", c -> code.set(c));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button puts the update off; init then finishes with CW_SUCCESS as though no
        // update had been offered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> code.get() != null);
        assertEquals(CwErrorCode.CW_SUCCESS, code.get().intValue());
        assertTrue(CwPlatform.getInstance().isInitSuc());
    }

    @Test
    public void optionalUpdateDownloadsButInstallsOnlyAnApkOfTheSameSigner() throws Exception {
        server.init.updateFlag = 2;
        CwPlatform.getInstance().initSDK(host, APP, KEY, 1, "10000", c -> { });
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Here the negative button is the one that accepts the update and starts its download.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Compares by identity to wait until another dialog has replaced the offer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        // A dialog with no custom view is a confirmation, not the progress dialog, so it must be
        // answered before any progress can be read.
        if (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() == null) {
            // not on wifi: the download is confirmed first
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() != null);
        }
        TextView percent = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(ResourceLoader.ViewIds.filePercent);
        // The filePercent text reads "100.0%" once the whole file has been received.
        waitFor(() -> "100.0%".equals(percent.getText().toString()));
        // The file is deleted afterwards and nothing is started on the host, so the served apk is
        // never installed.
        waitFor(() -> !new File(AppConfig.DOWNLOAD_DIR, "update.apk").exists());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void deletingADownloadRemovesItsRecordAndFile() throws Exception {
        // Position 2 is app 3, saved as 3.apk.
        PlatformActivity p = download(2);
        waitFor(() -> rows(p, DownType.finish).size() == 1);
        File apk = new File(AppConfig.DOWNLOAD_DIR, "3.apk");
        assertTrue(apk.exists());
        DownloadActivity d = tab(p, "tab_download", DownloadActivity.class);
        waitFor(() -> downloads(d).getChildrenCount(1) == 1);
        DownloadItemView row = (DownloadItemView) downloads(d).getChildView(1, 0, true, null, null);
        // The delete controls stay hidden until the row is clicked.
        assertEquals(View.GONE, row.getDownLoadDelLayout().getVisibility());
        row.performClick();
        // The row is fetched again after the click, so the check sees the view as the adapter now
        // builds it.
        row = (DownloadItemView) downloads(d).getChildView(1, 0, true, null, null);
        assertEquals(View.VISIBLE, row.getDownLoadDelLayout().getVisibility());
        row.getDownloadDelBtn().performClick();
        // Runs pending main-thread work, so the confirmation dialog exists before
        // getLatestAlertDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((DeleteConfirmView) shadowOf(confirm).getView()).getCheckBox().setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> downloads(d).getChildrenCount(1) == 0);
        assertEquals(0, rows(p, DownType.finish).size());
        assertFalse(apk.exists());
    }

    @Test
    public void aboutShows() throws Exception {
        // Only init: the about tab doesn't need a login.
        init();
        PlatformActivity p = openPlatform();
        p.findViewById(ResourceLoader.ViewIds.plTabAboutLayout).performClick();
        AboutActivity a = tab(p, "tab_about", AboutActivity.class);
        AboutView about = (AboutView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // texts flattens every TextView under the about view, so these checks don't depend on its
        // layout.
        assertTrue(texts(about).contains("关于"));
        assertTrue(texts(about).contains("V1.3.0"));
    }

    /**
     * Walks the view tree depth-first, joining each TextView's text with a trailing newline. A
     * TextView subclass such as a Button counts as text and its children aren't visited; any other
     * view that is not a group adds nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void forcedUpdateOpensTheUpdateScreenAndDownloads() throws Exception {
        // updateFlag 1 is a forced update: the platform opens UpdateActivity instead of a dialog,
        // and tipInfo becomes its content text.
        server.init.updateFlag = 1;
        server.init.tipInfo = "新版本";
        CwPlatform.getInstance().initSDK(host, APP, KEY, 1, "10000", c -> { });
        Intent[] started = new Intent[1];
        // The array keeps the first Intent found. getNextStartedActivity removes the Intent it
        // returns, so polling again would give null.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup().get();
        UpdateDialogLayout layout = (UpdateDialogLayout) ((ViewGroup) u.findViewById(android.R.id.content)).getChildAt(0);
        // The left button's label and the content text are checked as the platform and tipInfo set
        // them.
        assertEquals("退出游戏", layout.getLeftBtn().getText().toString());
        assertEquals("新版本", layout.getUpdateContentTv().getText().toString());
        // The right button starts the download, and the tip text reports its percentage.
        layout.getRightBtn().performClick();
        waitFor(() -> layout.getTipTv().getText().toString().contains("100.0%"));
        File apk = new File(AppConfig.DOWNLOAD_DIR, "update.apk");
        assertEquals(cwserver.AppProtocols.apk("update.apk").length, apk.length());
        // When complete, UpdateActivity starts an ACTION_VIEW Intent pointing at the saved file.
        // Unlike the optional update, this file is kept.
        Intent install = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void floatShowsAfterLoginHidesAndOpensTheAccountCentre() throws Exception {
        init();
        CwPlatform.getInstance().cwShowFloat(host);
        // Before login, cwShowFloat adds nothing to the window manager.
        assertEquals(0, floats().size());
        loggedIn();
        CwPlatform.getInstance().cwShowFloat(host);
        assertEquals(1, floats().size());
        // The float is a TopBarLayout added to the window manager, which is where floats() finds
        // it.
        TopBarLayout icon = (TopBarLayout) floats().get(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Hiding only sets the view to GONE; the view stays in the window manager.
        CwPlatform.getInstance().cwHideFloat();
        assertEquals(View.GONE, icon.getVisibility());
        CwPlatform.getInstance().cwShowFloat(host);
        // Takes the newest TopBarLayout, in case showing again added a new view rather than
        // reusing the hidden one.
        icon = (TopBarLayout) floats().get(floats().size() - 1);
        icon.getLogoLayout().performClick();
        assertEquals(AccountSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // After recycling, the float is no longer among the window manager's views.
        CwPlatform.getInstance().cwRecycleFloat();
        assertFalse(floats().contains(icon));
    }

    /**
     * Lists the TopBarLayout views held by the application context's window manager shadow,
     * skipping other windows such as dialogs.
     */
    List<View> floats() {
        List<View> found = new java.util.ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof TopBarLayout) {
                found.add(v);
            }
        }
        return found;
    }
}
