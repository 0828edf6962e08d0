/*
 * Backs a list of downloadable apps: each row shows name, description, version and an icon, and
 * its download button queues a download after a server round trip. getView fills recycled
 * AppItemView rows through an AppViewHolder and loads icons through the shared ImageLoader. A
 * click checks the session, saves an already-cached icon to local storage through ImageCache, then
 * calls downloadApp. downloadApp applies a five-task limit and a per-app duplicate check both
 * before the request and again in the reply, inserts a DownLoad record and starts it in
 * DownloadTaskManager. Every user-facing signal, toasts included, is sent as a RecommendActivity
 * message code to the Handler given by the caller.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.activity.RecommendActivity;
import com.cw.platform.callback.ImageCallback;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.net.FileSizeUtil;
import com.cw.platform.net.ImageLoader;
import com.cw.platform.logic.DownloadRepository;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.ImageCache;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.App;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.ResponseAppInfo;
import com.cw.platform.ui.AppItemView;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.List;

public class AppAdapter extends BaseAdapter {
    /**
     * Held as the caller's list reference; it may be null or empty, which makes getCount report 0.
     */
    private List<App> apps;
    private Context context;
    /**
     * Writes bitmaps to local storage; used only in the download click, to persist an icon already
     * held in memory.
     */
    private ImageCache imageSaver;
    /**
     * Shared ImageLoader singleton; its soft cache is also read in the click handler to find an
     * icon already in memory.
     */
    private ImageLoader imageCache;
    /**
     * Receives login-required, loading shown or hidden, download started and toast messages, so
     * its owner must handle those RecommendActivity codes.
     */
    private Handler handler;
    /**
     * Guards the recheck-and-insert step inside the server reply, which runs outside the
     * synchronized downloadApp, so two replies cannot both pass the checks before either inserts.
     */
    private final Object lock = new Object();

    /**
     * One shared no-op listener; attaching any listener makes the left layout clickable, so taps
     * on it are consumed there.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
    
    public AppAdapter(Context context,Handler handler,List<App> apps) {
        this.context = context;
        this.handler = handler;
        this.apps = apps;
        imageCache=ImageLoader.getInstance();
        imageSaver = new ImageCache();
    }

    /**
     * Swaps in the caller's list and redraws; null or empty shows no rows.
     */
    public void setApps(List<App> apps) {
        this.apps = apps;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps != null && !apps.isEmpty() ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    /**
     * Indexes straight into the list with no null or bounds check of its own.
     */
    public App getApp(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order and change after setApps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;

        // A new row view and holder are built only when the list has no view to recycle; otherwise
        // the holder stored in the view's tag is reused.
        if (convertView == null) {
            holder = new AppViewHolder();
            AppItemView adapterLayout = new AppItemView(context);
            holder.iconIv = adapterLayout.getAppIconIv();
            holder.nameTv = adapterLayout.getNameTv();
            holder.versionTv = adapterLayout.getVersionTv();
            holder.detailTv = adapterLayout.getDetailTv();
            holder.downIv = adapterLayout.getDownIv();
            holder.leftLayout=adapterLayout.getLeftLayout();
            
            convertView = adapterLayout;
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        final App app = getApp(position);
        holder.nameTv.setText(app.getName());
        holder.detailTv.setText(app.getDescription());
        holder.versionTv.setText("版本" + app.getVersion());

        // Reset to the default icon first so a recycled row does not keep the previous app's
        // bitmap while the new one loads.
        holder.iconIv.setImageResource(ResourceLoader.DrawableIds.defaultApp);
        // The tag records which app this ImageView currently shows; the async callback compares it
        // with the id it was started for. Example: a row requested for app 7 and rebound to app 9
        // carries tag 9, so the late bitmap for 7 is dropped.
        holder.iconIv.setTag(app.getId());

        if (!StringUtils.isEmpty(app.getIconUrl())) {
            // 获取缓存中的头像，做到每个条目只查询一次缓存
            Bitmap avararBmp = imageCache.loadImage(holder.iconIv,
                    app.getIconUrl(), app.getId(), false,
                    new ImageCallback() {

                        @Override
                        public void onImageLoaded(Bitmap imageBitmap,
                                ImageView iv, long id) {
                            if (iv != null) {
                                if (id == ((Integer) iv.getTag())) {
                                    iv.setImageBitmap(imageBitmap);
                                }
                            }
                        }
                    });

            // A non-null return means the bitmap was available at once; otherwise the callback
            // sets it when loading finishes.
            if (avararBmp != null) {
                holder.iconIv.setImageBitmap(avararBmp);
            }
        }

        // A new listener is attached on every bind so it captures the app at the current position,
        // replacing the one from the row's earlier use.
        holder.downIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // 判断是否登录
                if (StringUtils.isEmpty(SessionCache.getLogin(context).getSessionId())) {
                    // Not logged in: MSG_LOGIN_REQUIRED goes to the handler and nothing is downloaded.
                    handler.sendEmptyMessage(RecommendActivity.MSG_LOGIN_REQUIRED);
                    return;
                }

                // 缓存中存在头像，将其保存到本地
                if (imageCache.getSoftCache() != null && 
                        imageCache.getSoftCache().get(app.getIconUrl()) != null) {
                    Bitmap cache = (Bitmap) ((SoftReference) imageCache.getSoftCache()
                            .get(app.getIconUrl())).get();
                    if (cache != null) {
                        imageSaver
                                .saveBitmap(
                                        (Bitmap) ((SoftReference) imageCache.getSoftCache()
                                                .get(app.getIconUrl()))
                                                .get(),
                                        app.getIconUrl());
                    }
                }

                // 下载
                downloadApp(app);
            }
        });
        
        holder.leftLayout.setOnClickListener(emptyClickListener);

        return convertView;
    }

    /**
     * 下载应用
     */
    private synchronized void downloadApp(final App app) {
        // A null app or negative id stops here, before any counting or network work.
        if (app == null || app.getId() < 0) {
            LogHelper.info("download", "下载数据出错...");
            return;
        }

        // Counts records already stored in DownloadRepository; at 5 or more no request is sent.
        if (DownloadRepository.getInstance(context).count() >= 5) {
            showToast("已达下载任务最大数.");
            return;
        }
		
		// Duplicate check by app id; like the limit check it returns before MSG_SHOW_LOADING is
		// sent.
		if (DownloadRepository.getInstance(context).existsByAppId(app.getId())) {
			LogHelper.info("download", "任务已存在...");
			showToast("任务已存在.");
			return;
		}

        // MSG_SHOW_LOADING precedes the request; MSG_HIDE_LOADING is sent on every reply path,
        // including when the response is of another type or a duplicate/limit check returns early.
        handler.sendEmptyMessage(RecommendActivity.MSG_SHOW_LOADING);
        // Asynchronous request carrying the logged-in user id and session id with the app's id and
        // download URL; the URL stored for the download comes from the ResponseAppInfo reply.
        ProtocolRequests.submitUserSession(context, 
                SessionCache.getLogin(context).getUserId(), 
                SessionCache.getLogin(context).getSessionId(), 
                app.getId(),
                app.getDownloadUrl(),
                new ResultCallback() {

                    @Override
                    public void onSuccess(BaseResponse2 response) {
                        if (response instanceof ResponseAppInfo) {
                            ResponseAppInfo product = (ResponseAppInfo) response;
                            
                            // Both checks are repeated because other clicks may have added tasks
                            // while the request was pending.
                            synchronized (lock) {
                                if (DownloadRepository.getInstance(context)
                        				.existsByAppId(product.getAppId())) {
                        			LogHelper.info("download", "任务已存在,取消...");
                        			handler.sendEmptyMessage(RecommendActivity.MSG_HIDE_LOADING);
                        			return;
                        		}
                        		
                        		if (DownloadRepository.getInstance(context).count() >= 5) {
                        			showToast("已达下载任务最大数.");
                        			LogHelper.info("download", "已达下载任务最大数.取消...");
                        			handler.sendEmptyMessage(RecommendActivity.MSG_HIDE_LOADING);
                        			return;
                                }
                                long totalSize = 0;
                                try {
                                    // The file size is fetched from the reply's URL before any
                                    // record is created; a malformed URL or failed lookup jumps to
                                    // the catch, which shows a failure toast and inserts nothing.
                                    totalSize = FileSizeUtil.getFileSize(new URL(
                                            product.getUrl()));
                                    
                                    // The record starts in wait state with 0 bytes downloaded and
                                    // totalSize as FileSizeUtil reported.
                                    DownLoad addDownLoad = new DownLoad();
                    				addDownLoad.setIconUrl(app.getIconUrl());
                                    addDownLoad.setName(app.getName());
                                    addDownLoad.setDownType(DownLoad.DownType.wait);
                    				addDownLoad.setVersion(app.getVersion());
                    				addDownLoad.setTotalSize(totalSize);
                    				addDownLoad.setDownUrl(product.getUrl());
                    				addDownLoad.setAppId(app.getId());
                    				addDownLoad.setCurDown(0L);

                    				long id = DownloadRepository.getInstance(context)
                    						.insert(addDownLoad);
                    				// A positive id means the insert succeeded; only then does the
                    				// task start and MSG_DOWNLOADING go out.
                    				if (id > 0) {
                    					addDownLoad.setId(id);
                                        addDownLoad.setDownType(DownLoad.DownType.wait);
                    					// 启动下载
                    					DownloadTaskManager.getInstance().startTask(
                    							addDownLoad, context);
                                        handler.sendEmptyMessage(RecommendActivity.MSG_DOWNLOADING);
                    					RefreshEventManager.notifyTab(
                    							RefreshEventManager.RefreshType.tab_down_count);
                    				} else {
                    					LogHelper.info("download", "插入数据库失败");
                    					// The download-count tab is refreshed on the failed insert
                    					// as well as on success.
                    					RefreshEventManager.notifyTab(
                    							RefreshEventManager.RefreshType.tab_down_count);
                    				}
                                } catch (Exception e) {
                                    LogHelper.warn("download",
                                            "下载地址出错="+e.getMessage());
                                    showToast("下载失败.");
                                }
                                
                                // Reached after both a completed insert attempt and the catch, so
                                // the loading indicator is cleared either way.
                                handler.sendEmptyMessage(RecommendActivity.MSG_HIDE_LOADING);
                            }
                        } else {
                            // A success reply that is not a ResponseAppInfo starts nothing and
                            // only clears the loading indicator.
                            handler.sendEmptyMessage(RecommendActivity.MSG_HIDE_LOADING);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // A failed request creates no record; the user sees a toast and the
                        // loading indicator is cleared.
                        showToast("下载失败.");
                        handler.sendEmptyMessage(RecommendActivity.MSG_HIDE_LOADING);
                    }
                });
    }

    /**
     * All toasts go through the handler as MSG_SHOW_TEXT with the text as the object, so they can be
     * called from the callback thread.
     */
    private void showToast(String text) {
        Message msg = handler.obtainMessage(RecommendActivity.MSG_SHOW_TEXT);
        msg.what = RecommendActivity.MSG_SHOW_TEXT;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    /**
     * Caches the row's child views so each rebind skips looking them up again.
     */
    final class AppViewHolder {

        ImageView iconIv,downIv;
        TextView nameTv, versionTv, detailTv;
        RelativeLayout leftLayout;
    }
}
