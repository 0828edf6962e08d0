/*
 * Builds a title bar in code. A background RelativeLayout, drawn from an asset image, holds a left
 * text button, a centered title TextView and a small right close-image button. The getters hand
 * those children to callers, who set text, visibility and click handlers on them. Only the
 * one-argument constructor calls initView, so with the other two constructors the bar has no
 * children and the getters return null. Sizes go through DensityUtil.dip2px so they follow screen
 * density.
 */
package cn.mibetia.supersdk.channel.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {
    private TextView titleTv;
    private Button leftBtn;
    private Button rightBtn;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        RelativeLayout bgLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bgLayout.setLayoutParams(bgLayoutParams);
        bgLayout.setBackgroundDrawable(DrawableLoader.getAssetDrawable(context, "supersdk/ewan_supersdk_title_bg.9.png"));

        leftBtn = new Button(context);
        // Height is fixed at 35dp while width wraps the text, and the 70dp minimum width keeps a
        // short two-character label from producing a narrow tap target.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 35.0f));
        leftParams.leftMargin = DensityUtil.dip2px(context, 10.0f);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtn.setLayoutParams(leftParams);
        leftBtn.setShadowLayer(1, 0, 1, 0xff76e2f6);
        leftBtn.setText("返回");
        leftBtn.setTextColor(0xff013c6b);
        leftBtn.setMinWidth(DensityUtil.dip2px(context, 70.0f));
        bgLayout.addView(leftBtn);

        // 中间文字标题
        titleTv = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title within the whole bar and not relative to the buttons,
        // so its position does not change when a button is hidden.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleParams);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xff013c6b);
        titleTv.setShadowLayer(1, 0, 1, 0xff76e2f6);
        bgLayout.addView(titleTv);

        rightBtn = new Button(context);
        // The right button is a fixed 20dp square pinned to the right edge and centered
        // vertically, and it shows the close image as its background instead of text.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 20.0f), DensityUtil.dip2px(context, 20.0f));

        rightParams.rightMargin = DensityUtil.dip2px(context, 10.0f);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setMinWidth(DensityUtil.dip2px(context, 70.0f));
        rightBtn.setBackgroundDrawable(DrawableLoader.getAssetDrawable(context, "supersdk/ewan_supersdk_close.png"));
        rightBtn.setShadowLayer(1, 0, 1, 0xff76e2f6);

        rightBtn.setTextColor(0xff013c6b);
        bgLayout.addView(rightBtn);

        // The bar itself holds only bgLayout, so its height comes from the layout params the
        // caller gives it, as WebPageLayout does with 45dp.
        this.addView(bgLayout);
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
