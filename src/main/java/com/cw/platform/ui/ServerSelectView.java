/*
 * Builds a server selection screen in code: a title bar at the top, then a block with an icon, a
 * label and a Spinner for picking an area, then an icon, a label and a ListView of servers. The
 * spacing around both blocks is picked from the screen height before any view is created, and one
 * value, marginWidth, feeds several of those margins. The title bar's buttons, the Spinner and the
 * ListView are kept in fields for callers; this class attaches no adapters or click handlers.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

/**
 * View for choosing a server. Contains an area spinner and a server list.
 */
public class ServerSelectView extends RelativeLayout {

    /**
     * Used by BELOW rules to stack the blocks: leftLayout goes below the title bar, and
     * rightLayout goes below leftLayout.
     */
    private static final int TITLE_BAR_ID = 0x900;
    private static final int LEFT_LAYOUT_ID = 0x901;

    /**
     * Both buttons belong to the title bar view; these fields only hold references taken from it.
     */
    private Button leftBtn;
    private Button okBtn;
    private Spinner areaSv;
    private ListView serverLv;

    public ServerSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ServerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServerSelectView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The result of DeviceInfo2.getScreenHeight is compared against exact values, so only
        // those heights get their own margins.
        int height = DeviceInfo2.getScreenHeight(context);
        int marginWidth = 30;
        int marginBottom = 50;
        // margins depend on the screen height
        if (height == 800 || height == 854) {
            marginWidth = 30;
            marginBottom = 50;
        } else if (height == 960) {
            marginWidth = 35;
            marginBottom = 58;
        } else if (height >= 1280) {
            marginWidth = 45;
            marginBottom = 65;
        } else if (height <= 480) {
            marginWidth = 25;
            marginBottom = 40;
        }
        setBackgroundColor(0xffdfdfdf);

        // title bar
        TitleBarView2 barView = new TitleBarView2(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 45f));
        // -1 equals RelativeLayout.TRUE, which switches on the top-alignment rule.
        titleParams.addRule(ALIGN_PARENT_TOP, -1);
        barView.setLayoutParams(titleParams);
        leftBtn = barView.getLeftBtn();
        // The title bar's right button is used as the confirm button, and its text is set on the
        // next line.
        okBtn = barView.getRightBtn();
        okBtn.setText("完成");
        barView.getTitleTv().setText("选择服务器");
        barView.setId(TITLE_BAR_ID);
        addView(barView);

        // left layout,包括分区和选择框
        LinearLayout leftLayout = new LinearLayout(context);
        LayoutParams leftLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftLayoutParam.addRule(BELOW, TITLE_BAR_ID);
        leftLayoutParam.leftMargin = DimenUtil.dp2px(context, marginWidth);
        leftLayoutParam.rightMargin = DimenUtil.dp2px(context, marginWidth);
        // marginWidth also sets the gap below the title bar, for example 45dp on a screen 1280
        // high.
        leftLayoutParam.topMargin = DimenUtil.dp2px(context, marginWidth);
        leftLayout.setLayoutParams(leftLayoutParam);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setId(LEFT_LAYOUT_ID);
        addView(leftLayout);

        // top layout,包括分区图标和文字
        LinearLayout leftTopLayout = new LinearLayout(context);
        LinearLayout.LayoutParams leftTopLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftTopLayoutParam.bottomMargin = DimenUtil.dp2px(context, 5f);
        leftTopLayout.setLayoutParams(leftTopLayoutParam);
        leftTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity aligns the icon and the label on their bottom edges; the label is also
        // 40dp high with bottom gravity, so its text sits level with the base of the 40dp icon.
        leftTopLayout.setGravity(Gravity.BOTTOM);
        leftLayout.addView(leftTopLayout);

        ImageView leftIv = new ImageView(context);
        LinearLayout.LayoutParams leftIvParam = new LinearLayout.LayoutParams(
                DimenUtil.dp2px(context, 40f), DimenUtil.dp2px(context, 40f));
        leftIv.setLayoutParams(leftIvParam);
        leftIv.setImageResource(DrawableIds.serviceChannel);
        leftTopLayout.addView(leftIv);

        TextView leftTv = new TextView(context);
        LinearLayout.LayoutParams leftTvParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtil.dp2px(context, 40f));
        leftTv.setLayoutParams(leftTvParam);
        leftTv.setText("区");
        leftTv.setGravity(Gravity.BOTTOM);
        leftTv.setTextColor(0xff676767);
        leftTopLayout.addView(leftTv);

        // left content,包括分区下拉
        areaSv = new Spinner(context);
        LinearLayout.LayoutParams areaSvParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        areaSv.setLayoutParams(areaSvParam);
        leftLayout.addView(areaSv);

        // right layout,包括服务器和列表
        LinearLayout rightLayout = new LinearLayout(context);
        // MATCH_PARENT height under leftLayout lets the server list take all remaining space, down
        // to marginBottom from the bottom, for example 65dp on a screen 1280 high.
        LayoutParams rightLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rightLayoutParam.addRule(BELOW, LEFT_LAYOUT_ID);
        rightLayoutParam.leftMargin = DimenUtil.dp2px(context, marginWidth);
        rightLayoutParam.rightMargin = DimenUtil.dp2px(context, marginWidth);
        rightLayoutParam.topMargin = DimenUtil.dp2px(context, 30f);
        rightLayoutParam.bottomMargin = DimenUtil.dp2px(context, marginBottom);
        rightLayout.setLayoutParams(rightLayoutParam);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rightLayout);

        // top layout,包括服务器图标和文字
        LinearLayout rightTopLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rightTopLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightTopLayoutParam.bottomMargin = DimenUtil.dp2px(context, 5f);
        rightTopLayout.setLayoutParams(rightTopLayoutParam);
        rightTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.addView(rightTopLayout);

        ImageView rightIv = new ImageView(context);
        LinearLayout.LayoutParams rightIvParam = new LinearLayout.LayoutParams(

        DimenUtil.dp2px(context, 40f), DimenUtil.dp2px(context, 40f));
        rightIv.setLayoutParams(rightIvParam);
        rightIv.setImageResource(DrawableIds.serviceTip);
        rightTopLayout.addView(rightIv);

        TextView rightTv = new TextView(context);
        LinearLayout.LayoutParams rightTvParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtil.dp2px(context, 40f));
        rightTv.setLayoutParams(rightTvParam);
        rightTv.setText("服务器");
        rightTv.setGravity(Gravity.BOTTOM);
        rightTv.setTextColor(0xff676767);
        rightTopLayout.addView(rightTv);

        // right content,包括服务器列表
        serverLv = new ListView(context);
        LinearLayout.LayoutParams serverLvParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        serverLv.setLayoutParams(serverLvParam);
        serverLv.setBackgroundResource(DrawableIds.whiteBg);
        // A transparent cache color hint keeps whiteBg visible while the list scrolls, instead of
        // a solid fill.
        serverLv.setCacheColorHint(0x00000000);
        // With no divider and a transparent selector, the list itself draws no separator lines and
        // no default pressed highlight.
        serverLv.setDivider(null);
        serverLv.setSelector(android.R.color.transparent);

        // enable the vertical scroll bar, fading when idle
        serverLv.setScrollbarFadingEnabled(true);
        serverLv.setVerticalScrollBarEnabled(true);
        rightLayout.addView(serverLv);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getOkBtn() {
        return okBtn;
    }

    public Spinner getAreaSv() {
        return areaSv;
    }

    public ListView getServerLv() {
        return serverLv;
    }

}
