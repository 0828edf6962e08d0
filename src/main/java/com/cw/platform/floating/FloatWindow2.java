/*
 * Shows a draggable floating logo, a TopBarLayout, over the screen through WindowManager.
 * initFloat must run before the other methods: it picks the window type from
 * AppConfig.manualShowFloat, reads the screen size, and wires touch handling so that a drag moves
 * the window, release snaps it to the left or right edge, and a tap without a drag opens
 * AccountSettingActivity. setAttached adds or removes the view, and setHidden toggles it and may
 * show its popup layout for three seconds. The position, tool expansion and popup flags are fields
 * shared by these callbacks.
 */
package com.cw.platform.floating;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cw.platform.activity.AccountSettingActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.layout.TopBarLayout;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.RepeatTask;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;

import java.util.List;

public class FloatWindow2 {

    /**
     * Context from the constructor, used to start AccountSettingActivity; activity holds the one
     * given to initFloat.
     */
    private Context mContext;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * After initFloat this is the same object as layoutParams, so drag positions written here are
     * what addView and updateViewLayout use.
     */
    private WindowManager.LayoutParams windowParams;
    private TopBarLayout floatView;
    /**
     * Screen size in pixels, read once in initFloat; ACTION_UP uses half of width as the snap
     * threshold.
     */
    private int width;

    private int height;

    /**
     * Latest raw screen coordinates of the finger.
     */
    private float x, y;
    /**
     * Touch point inside the logo at ACTION_DOWN, subtracted while dragging so the logo keeps the
     * same spot under the finger.
     */
    private float touchOffsetX, touchOffsetY;

    /**
     * Raw position at ACTION_DOWN, compared with later positions to tell a drag from a tap.
     */
    private float downRawX, downRawY;

    /**
     * Whether the side tool layouts are expanded; a drag collapses them.
     */
    private boolean toolsExpanded = false;
    private RepeatTask timer;
    /**
     * popupPending asks for the popup on the next setHidden(false); popupShowing is true while it
     * is on screen.
     */
    private boolean popupPending = false,popupShowing = false;

    private RepeatTask popupTimer;

    /**
     * Bound to the Looper of the thread that builds this object; each message, sent three seconds
     * after the popup appears, hides the popup again.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupShowing = false;
            floatView.getPopupLayout().setVisibility(View.GONE);
            LogHelper.info("testing", "handler end");
        }

    };
    public FloatWindow2(Context context) {
        this.mContext = context;

    }

    public void initFloat(Context context) {
        // Throws ClassCastException if the given context is not an Activity.
        this.activity = (Activity) context;

        // The window manager chosen here pairs with the window type set below: the given context's
        // manager for TYPE_APPLICATION, the application context's manager for TYPE_PHONE.
        if(AppConfig.manualShowFloat){
            LogHelper.info("float","manualShowFloat!!!111111");
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }else{
            LogHelper.info("float","autoShowFloat!!!111111111");
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        Display defaultDisplay = windowManager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        layoutParams = new WindowManager.LayoutParams();

        if(AppConfig.manualShowFloat){
            LogHelper.info("float","manualShowFloat!!!");
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }else{
            LogHelper.info("float","autoShowFloat!!!");
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the window behind the logo.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // the drag code writes directly.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams=layoutParams;

        floatView= new TopBarLayout(context);

        floatView.getLogoLayout().setOnTouchListener(new View.OnTouchListener() {

            // Set during ACTION_MOVE and read on ACTION_UP to decide whether the release counts as
            // a click.
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Raw coordinates are relative to the screen, unlike getX and getY, which are
                // relative to the logo view.
                x = event.getRawX();
                y = event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = x;
                        downRawY = y;
                        moved = false;
                        floatView.getLogoIv().setImageResource(ResourceLoader.DrawableIds.gameCenterSel);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only horizontal distance counts: a move under 10 px sideways is a tap
                        // even after a long vertical move, and moved turns false again if the
                        // finger comes back inside that band. For example, a down at x=100 and a
                        // move to x=105 leaves the window where it is.
                        if (Math.abs(downRawX - x) < 10) {
                            moved = false;
                        } else {
                            moved = true;
                            // Example: a finger at raw (400, 300) with a touch offset of (20, 15)
                            // puts the window corner at (380, 285).
                            windowParams.x = (int) (x - touchOffsetX);
                            windowParams.y = (int) (y - touchOffsetY);
                            if (toolsExpanded) {
                                // This line runs only when toolsExpanded is true, so it sets the
                                // flag to false and both tool layouts are hidden.
                                toolsExpanded = !toolsExpanded ? true : false;
                                floatView.getRightToolLayout().setVisibility(View.GONE);
                                floatView.getLeftToolLayout().setVisibility(View.GONE);
                            }

                        }
                        floatView.getLogoIv().setImageResource(ResourceLoader.DrawableIds.gameCenterSel);
                        windowManager.updateViewLayout(floatView, windowParams);
                        break;
                    case MotionEvent.ACTION_UP:

                        // snap to the nearer screen edge
                        if (width / 2 < windowParams.x) {
                            // Example: with width 1080 the threshold is 540, so a release at x=600
                            // sets x to 1080 and the right-side flag, while x=540 goes to 0.
                            windowParams.x = width;
                            floatView.setRightSide(true);
                        } else {
                            windowParams.x = 0;
                            floatView.setRightSide(false);
                        }

                        floatView.getLogoIv().setImageResource(ResourceLoader.DrawableIds.gameCenterNor);
                        windowManager.updateViewLayout(floatView, windowParams);
                        // onTouch returns true and so consumes every event, which means the view
                        // never fires its own click; a release without a drag is turned into one
                        // here.
                        if (!moved) {
                            floatView.getLogoLayout().performClick();
                        }
                        moved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        floatView.getLogoLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                Intent it=new Intent();
                it.setFlags(    Intent.FLAG_ACTIVITY_NEW_TASK );
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(mContext, AccountSettingActivity.class);
                mContext.startActivity(it);
            }
        });



    }

    /**
     * true adds the view and false removes it, but both are skipped while TopBarLayout's
     * entry-share flag is set. A true call clears that flag, so the next show adds normally;
     * adding a view that is already attached makes WindowManager throw.
     */
    public void setAttached(boolean visiable) {
        if (visiable) {
            if (!floatView.isEntryShare()) {
                windowManager.addView(floatView, layoutParams);
            }
            floatView.setEntryShare(false);
        } else {
            if (!floatView.isEntryShare()) {
                windowManager.removeView(floatView);
            }
        }

    }

    /**
     * The argument is inverted: true hides the logo and false shows it.
     */
    public void setHidden(boolean visiable) {
        if (visiable) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);

            // The popup shows only with a non-empty session id, a pending request, isBandPhoneFlag
            // false and the chuangwan login type; popupPending is then cleared, so each
            // setPopupPending(true) gives at most one showing.
            if(!StringUtils.isEmpty(SessionCache.getLogin(activity).getSessionId())){
                if (popupPending && !SessionCache.getLogin(activity).isBandPhoneFlag() && ResponseLogin.Type.chuangwan.equals(
                        SessionCache.getLogin(activity).getLoginType())) {
                    floatView.getPopupLayout().setVisibility(View.VISIBLE);
                    popupPending = false;
                    popupShowing = true;
                    // hidePopup does not remove this delayed message, so the handler still runs
                    // three seconds later and sets the popup to GONE again.
                    handler.sendMessageDelayed(new Message(), 3000);
                }
            }

        }
    }

    /**
     * Stops and drops popupTimer if one is set, hides the popup and clears both popup flags.
     */
    public void hidePopup() {
        if (popupTimer != null) {
            LogHelper.info("testing", "mPopupTimer stop");
            popupTimer.stop();
            popupTimer = null;
        }
        floatView.getPopupLayout().setVisibility(View.GONE);
        popupPending = false;
        popupShowing = false;
    }

    /**
     * Arms the popup for the next setHidden(false).
     */
    public void setPopupPending(boolean isShow) {
        this.popupPending = isShow;
    }


    @SuppressWarnings("deprecation")
    protected boolean isOtherAppOnTop(Context context) {
        String pkgName = context.getPackageName();
        boolean result = false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcessList = manager.getRunningTasks(1);
        if (appProcessList.size() > 0) {
            ComponentName component = appProcessList.get(0).topActivity;
            if (!pkgName.equals(component.getPackageName())) {
                result = true;
            }
        }
        return result;

    }

    /**
     * Plays the expand or collapse slide for the tool layout on the side away from the snapped
     * edge. Expanding calls showNext with the slide-in pair, and collapsing swaps them so the
     * slide-out runs as the in animation and then calls showPrevious.
     */
    private void animateTools() {
        Animation right_LeftToolSlideInLeft = AnimationUtils.loadAnimation(activity, ResourceLoader.DrawableIds.bottomSlideInLeft);
        Animation right_LeftToolSlideInRight = AnimationUtils.loadAnimation(activity, ResourceLoader.DrawableIds.bottomSlideInRight);
        Animation right_LeftToolSlideOutLeft = AnimationUtils.loadAnimation(activity, ResourceLoader.DrawableIds.bottomSlideOutLeft);
        Animation right_LeftToolSlideOutRight = AnimationUtils.loadAnimation(activity,ResourceLoader.DrawableIds.bottomSlideOutRight);

        // Fill-after keeps each view at its final frame instead of jumping back when the slide
        // ends.
        right_LeftToolSlideInLeft.setFillAfter(true);
        right_LeftToolSlideInRight.setFillAfter(true);
        right_LeftToolSlideOutLeft.setFillAfter(true);
        right_LeftToolSlideOutRight.setFillAfter(true);

        // When a slide-out-left ends, the right tool layout is hidden.
        right_LeftToolSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatView.getRightToolLayout().setVisibility(View.GONE);
            }
        });

        // When a slide-out-right ends, the left tool layout is hidden.
        right_LeftToolSlideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatView.getLeftToolLayout().setVisibility(View.GONE);
            }
        });
        // toolsExpanded is read here as the state to animate toward and is not changed by this
        // method.
        if (floatView.isRightSide()) {
            if (toolsExpanded) {
                floatView.getLeftToolLayout().setVisibility(View.VISIBLE);
                floatView.getRightToolLayout().setVisibility(View.GONE);
                floatView.getLeftAnimator().setInAnimation(right_LeftToolSlideInLeft);
                floatView.getLeftAnimator().setOutAnimation(right_LeftToolSlideOutLeft);
                floatView.getLeftAnimator().showNext();
            } else {
                floatView.getLeftAnimator().setInAnimation(right_LeftToolSlideOutRight);
                floatView.getLeftAnimator().setOutAnimation(right_LeftToolSlideInRight);
                floatView.getLeftAnimator().showPrevious();
            }

        } else {
            // On the left edge only the right tool layout is used, so the left one is kept hidden.
            floatView.getLeftToolLayout().setVisibility(View.GONE);
            if (toolsExpanded) {
                floatView.getRightToolLayout().setVisibility(View.VISIBLE);
                floatView.getToolAnimator().setInAnimation(right_LeftToolSlideInRight);
                floatView.getToolAnimator().setOutAnimation(right_LeftToolSlideOutRight);
                floatView.getToolAnimator().showNext();
            } else {
                floatView.getToolAnimator().setInAnimation(right_LeftToolSlideOutLeft);
                floatView.getToolAnimator().setOutAnimation(right_LeftToolSlideInLeft);
                floatView.getToolAnimator().showPrevious();
            }

        }
    }

    private void sendStatistics(String clickSource) {
        // Reports clickSource with the logged-in user's id; success and failure are only logged.
        ProtocolRequests.queryAccountType(activity, SessionCache.getLogin(activity).getUserId(), clickSource, new ResultCallback() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                LogHelper.info("Testing", "sendStatisticsInfo successful!");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                LogHelper.info("Testing", "sendStatisticsInfo fail!");
            }
        });
    }
}
