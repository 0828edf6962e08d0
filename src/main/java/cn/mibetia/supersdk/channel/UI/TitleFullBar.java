/*
 * Builds a title bar entirely in code. A small left button sits at the left edge, the title text
 * is centred, and a decorative icon sits on each side of the title. A second button is pinned to
 * the top-right corner. The ids assigned to the left button and the title exist so the icons can
 * be placed relative to the title. Spacing and button width shrink on small screens.
 */
package cn.mibetia.supersdk.channel.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.login.DensityUtil;

public class TitleFullBar extends RelativeLayout {
    private static final int ID_LEFT_BTN = 0x108;
    private static final int ID_TITLE_TEXT = 0x109;

    private Button leftBtn;
    private Button rightBtn;
    private TextView titleTv;

    /**
     * Does not call init, so the getters return null for bars created through this constructor.
     */
    public TitleFullBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Also skips init, so the buttons and title stay null.
     */
    public TitleFullBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleFullBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_pay_title_bg);

        // Spacing normally uses 40 and a minimum button width of 60. A width of 480 or less, or a
        // 960 by 640 screen, drops these to 15 and 40. For example, a width of 720 keeps 40 and
        // 60.
        int width = DeviceInfo.getWidth(context);
        int marginBetween = 40;

        int btnwidth = 60;

        if (width <= 480 || (width == 960 && 640 == DeviceInfo.getHeight(context))) {
            marginBetween = 15;
            btnwidth = 40;
        }

        // RelativeLayout bgLayout
        RelativeLayout bgLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bgLayout.setLayoutParams(bgLayoutParams);

        // left btn
        leftBtn = new Button(context);
        // The button's fixed size is 25 dp, but setMinWidth below can request more width than
        // that.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        leftParams.leftMargin = DensityUtil.dip2px(context, 15);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtn.setLayoutParams(leftParams);
        leftBtn.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_pay_title_left_btn);
        leftBtn.setPadding(10, 0, 0, 0);
        leftBtn.setTextColor(0xFFD6D1A7);
        // This id sets the button's view id. The title's id set below is the one the side icons
        // refer to.
        leftBtn.setId(ID_LEFT_BTN);
        // btnwidth is converted to dp here, while marginBetween is applied to the icons below as
        // raw pixels.
        leftBtn.setMinWidth(DensityUtil.dip2px(context, btnwidth));
        bgLayout.addView(leftBtn);

        this.titleTv = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleParams);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFFFDAE13);
        titleTv.setGravity(14);
        titleTv.setId(ID_TITLE_TEXT);
        bgLayout.addView(titleTv);

        // left icon
        ImageView leftIv = new ImageView(context);
        RelativeLayout.LayoutParams leftIvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF the title id keeps this icon beside the title whatever the title's width, with
        // marginBetween as the gap.
        leftIvParams.addRule(RelativeLayout.LEFT_OF, ID_TITLE_TEXT);
        leftIvParams.setMargins(0, 0, marginBetween, 0);
        leftIv.setLayoutParams(leftIvParams);
        leftIv.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_pay_left_icon);
        bgLayout.addView(leftIv);

        // right icon
        ImageView rightIv = new ImageView(context);
        RelativeLayout.LayoutParams rightIvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The same arrangement mirrored, placing the icon to the right of the title.
        rightIvParams.addRule(RelativeLayout.RIGHT_OF, ID_TITLE_TEXT);
        rightIvParams.setMargins(marginBetween, 0, 0, 0);
        rightIv.setLayoutParams(rightIvParams);
        rightIv.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_pay_right_icon);
        bgLayout.addView(rightIv);

        // right side button
        rightBtn = new Button(context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        rightParams.topMargin = DensityUtil.dip2px(context, 10);
        rightParams.rightMargin = DensityUtil.dip2px(context, 15);
        // Pinned to the top-right corner with fixed dp margins, unlike the left button, which is
        // centred vertically.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setMinWidth(DensityUtil.dip2px(context, 70));
        rightBtn.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_pay_title_right_btn);
        rightBtn.setShadowLayer(1, 0, 1, 0xFF76E2F6);
        rightBtn.setTextColor(0xFF013C6B);
        bgLayout.addView(rightBtn);

        addView(bgLayout);

    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }


}
