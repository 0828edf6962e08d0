/*
 * Builds a top bar in code as a RelativeLayout that holds one wrap-content container with a square
 * logo image inside it, and exposes its views and two boolean flags through getters and setters.
 * The child views are created only by init, and only the Context-only constructor calls init, so a
 * bar built with attributes returns null from getLogoLayout and getLogoIv. The flags are plain
 * state: init sets rightSide to true and entryShare to false, and the shown code reads them only
 * through their getters.
 */
package com.cw.platform.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader;

/**
 * 顶部导航条
 * 
 */
public class TopBarLayout extends RelativeLayout {

	/**
	 * Defaults to true only when init runs; the attribute constructors leave it at the Java
	 * default of false.
	 */
	private boolean rightSide;

	private boolean entryShare;

	public void setRightSide(boolean rightSide) {
		this.rightSide = rightSide;
	}

	public void setEntryShare(boolean entryShare) {
		this.entryShare = entryShare;
	}

	private  ViewAnimator toolAnimator;

	public ViewAnimator getToolAnimator() {
		return toolAnimator;
	}

	private LinearLayout rightToolLayout;

	public LinearLayout getRightToolLayout() {
		return rightToolLayout;
	}

	/**
	 * Used as the id of logoLayout in init, and the same value is what init passes to setGravity
	 * on this bar.
	 */
	private static final int logoViewId = 11;

	private RelativeLayout logoLayout;

	public RelativeLayout getLogoLayout() {
		return logoLayout;
	}

	private RelativeLayout popupLayout;

	public RelativeLayout getPopupLayout() {
		return popupLayout;
	}

	private RelativeLayout rightSideLayout;

	private RelativeLayout leftSideLayout;

	private RelativeLayout logoSideLayout;

	public boolean isRightSide() {
		return rightSide;
	}

	public boolean isEntryShare() {
		return entryShare;
	}
	private LinearLayout leftToolLayout;

	private ViewAnimator leftAnimator;

	public LinearLayout getLeftToolLayout() {
		return leftToolLayout;
	}

	public ViewAnimator getLeftAnimator() {
		return leftAnimator;
	}

	private RelativeLayout accountLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout forumLayout;
	private RelativeLayout helpLayout;
	private ImageView lLogoAccountIv;
	private ImageView rLogoAccountIv;
	private ImageView lLogoForumIv;
	private ImageView rLogoForumIv;
	private ImageView lLogoHelpIv;
	private ImageView rLogoHelpIv;
	private ImageView lLogoShareIv;
	private ImageView rLogoShareIv;

	private ImageView logoIv;

	private static final int layoutWidthPx = 200;
	private static final int layoutHeightPx = 110;
	private static final int alignTopRule = 10;
	private static final int alignBottomRule = 12;
	private TextView bindTv;

	private RelativeLayout shareBtnLayout;

	private RelativeLayout logotestLayout;

	public RelativeLayout getLogotestLayout() {
		return logotestLayout;
	}

	public ImageView getLLogoAccountIv() {
		return lLogoAccountIv;
	}

	public ImageView getRLogoAccountIv() {
		return rLogoAccountIv;
	}

	public ImageView getLLogoForumIv() {
		return lLogoForumIv;
	}

	public ImageView getRLogoForumIv() {
		return rLogoForumIv;
	}

	public ImageView getLLogoHelpIv() {
		return lLogoHelpIv;
	}

	public ImageView getRLogoHelpIv() {
		return rLogoHelpIv;
	}

	public ImageView getLLogoShareIv() {
		return lLogoShareIv;
	}

	public ImageView getRLogoShareIv() {
		return rLogoShareIv;
	}

	public ImageView getLogoIv() {
		return logoIv;
	}

	public TextView getBindTv() {
		return bindTv;
	}

	/**
	 * Builds no children: logoLayout, logoIv and the other view fields stay null, and both flags
	 * stay false.
	 */
	public TopBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TopBarLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Adds logoLayout to this bar before putting logoIv into it, so logoIv is the container's only
	 * child and its fixed size decides the container's wrap-content size.
	 */
	private void init(Context context) {
		rightSide = true;
		entryShare = false;
		this.setBackgroundColor(16776960);
		this.setGravity(logoViewId);
		logoLayout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Two parent-relative rules on the container: alignTopRule is
		// RelativeLayout.ALIGN_PARENT_TOP, combined with vertical centring in the bar.
		layoutParams.addRule(alignTopRule);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		logoLayout.setLayoutParams(layoutParams);
		logoLayout.setId(logoViewId);
		this.addView(logoLayout);
		// The logo is a square of 50 dp, converted to pixels for this device for both width and
		// height; FIT_XY then stretches the drawable to exactly that square whatever its own
		// aspect ratio.
		int imgViewSize=50;
		logoIv = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, imgViewSize), DimenUtil.dpToPx(context, imgViewSize));
		logoIv.setLayoutParams(params);
		logoIv.setScaleType(ImageView.ScaleType.FIT_XY);
		logoIv.setImageResource(ResourceLoader.DrawableIds.gemeCenterBtn);
		logoLayout.addView(logoIv);
	}

}
