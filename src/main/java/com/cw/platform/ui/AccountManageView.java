/*
 * Builds the account-management screen in code as a vertical stack. The stack holds a title bar
 * with only the back button visible and an account card with avatar, name, a login-type icon and a
 * hidden change-avatar icon. Below them come three icon-and-text rows for vouchers, password
 * change and phone binding, then an exit-login button centred in the leftover space, and a version
 * label at the bottom. Row heights and side margins come from a table keyed on screen height, plus
 * width for 960-tall screens. The class only lays out views: it keeps the ones an owner must fill
 * or wire up in fields and exposes them through getters, with no listeners or data loading of its
 * own.
 */
package com.cw.platform.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.ResourceLoader.DrawableIds;

public class AccountManageView extends LinearLayout {
	/**
	 * These are view ids that RelativeLayout rules refer to, since RIGHT_OF needs the anchor's id.
	 * They count up by one from 0x200, so each is distinct within this class.
	 */
	private static final int ID_AVATAR = 0x200;
	private static final int ID_NAME = ID_AVATAR + 1;
	private static final int ID_PWD_ICON = ID_NAME + 1;
	private static final int ID_PWD_TEXT = ID_PWD_ICON + 1;
	private static final int ID_BIND_ICON = ID_PWD_TEXT + 1;
	private static final int ID_BIND_TEXT = ID_BIND_ICON + 1;
	private static final int ID_UP_AVATAR = ID_BIND_TEXT + 1;
	private static final int ID_VOUCHER_ICON = ID_UP_AVATAR + 1;
	private static final int ID_VOUCHER_TEXT = ID_VOUCHER_ICON + 1;
	private static final int ID_SDK_VERSION = ID_VOUCHER_TEXT + 1;

	/**
	 * These are kept as fields so the getters at the end of the class can hand them to whoever
	 * hosts this view.
	 */
	private ImageView avatarIv;
	private TextView nameTv;
	private ImageView loginTypeIv;
	private TitleBarView barView;
	private ImageView upAvatarIv;
	private RelativeLayout changePwdLayout;
	private RelativeLayout bindPhoneLayout;
	private RelativeLayout voucherLayout;
	private TextView bindStateTv;
	private Button exitBtn;

	public AccountManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AccountManageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Margins and row height depend on the screen size
		int screenHeight = DeviceInfo2.getScreenHeight(context);
		// The defaults (10 dp margin, 60 dp row height) apply to any size not matched below. For
		// example, 720x1280 takes the >=1280 branch and gets 22 and 75, while a 960-tall screen
		// that is not 640 wide gets 18 and 65.
		int contentMargin = 10;
		int h = 60;
		if (screenHeight == 800 || screenHeight == 854) {
			contentMargin = 15;
			h = 60;
		} else if (screenHeight == 960
				&& 640 == DeviceInfo2.getScreenWidth(context)) {
			contentMargin = 15;
			h = 55;
		} else if (screenHeight == 960) {
			contentMargin = 18;
			h = 65;
		} else if (screenHeight >= 1280) {
			contentMargin = 22;
			h = 75;
		} else if (screenHeight == 480) {
			contentMargin = 8;
			h = 50;
		}

		setBackgroundColor(0xFFDFDFDF);
		setOrientation(LinearLayout.VERTICAL);

		barView = new TitleBarView(context);
		RelativeLayout.LayoutParams titleRParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DimenUtil.dipToPx(context, 45));
		barView.setLayoutParams(titleRParams);
		// Unlike the About screen, the back button stays visible here, and the owner reaches it
		// through getBarView().
		barView.getLeftBtn().setVisibility(Button.VISIBLE);
		barView.getTitleTv().setText("账号管理");
		barView.getRightBtn().setVisibility(Button.INVISIBLE);
		addView(barView);

		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DimenUtil.dipToPx(context, 65));
		accountLayoutParams.topMargin = DimenUtil.dipToPx(context, 20);
		accountLayoutParams.leftMargin = DimenUtil.dipToPx(context,
				contentMargin);
		accountLayoutParams.rightMargin = DimenUtil.dipToPx(context,
				contentMargin);
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundResource(DrawableIds.accountContentBg);

		avatarIv = new ImageView(context);
		RelativeLayout.LayoutParams avatarIvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		avatarIvParams.topMargin = DimenUtil.dipToPx(context, 5);
		avatarIvParams.bottomMargin = DimenUtil.dipToPx(context, 5);
		avatarIvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		// -1 is RelativeLayout.TRUE, the value that turns on a rule with no anchor, such as
		// CENTER_VERTICAL.
		avatarIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		avatarIv.setLayoutParams(avatarIvParams);
		// No image is set here. FIT_XY stretches any drawable assigned through getAvatarIv() to
		// fill the view's bounds.
		avatarIv.setScaleType(ScaleType.FIT_XY);
		avatarIv.setId(ID_AVATAR);
		accountLayout.addView(avatarIv);

		nameTv = new TextView(context);
		RelativeLayout.LayoutParams nameTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name is placed by the avatar's id, which is why the avatar gets ID_AVATAR before
		// this rule is added.
		nameTvParams.addRule(RelativeLayout.RIGHT_OF, ID_AVATAR);
		nameTvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		nameTvParams.leftMargin = DimenUtil.dipToPx(context, 20);
		nameTvParams.rightMargin = DimenUtil.dipToPx(context, 10);
		nameTv.setLayoutParams(nameTvParams);
		// A single line with an end ellipsis keeps a long account name from wrapping inside the
		// fixed-height card.
		nameTv.setSingleLine(true);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextColor(0xFF676767);
		nameTv.setId(ID_NAME);
		accountLayout.addView(nameTv);

		loginTypeIv = new ImageView(context);
		RelativeLayout.LayoutParams loginTypeIvParams = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 25), DimenUtil.dipToPx(context, 25));
		loginTypeIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The login-type icon sits right after the name's right edge, so it moves with the name's
		// width. It starts INVISIBLE, so it still takes its 25 dp slot.
		loginTypeIvParams.addRule(RelativeLayout.RIGHT_OF, ID_NAME);
		loginTypeIv.setLayoutParams(loginTypeIvParams);
		loginTypeIv.setVisibility(INVISIBLE);
		accountLayout.addView(loginTypeIv);

		upAvatarIv = new ImageView(context);
		// This is a square of h by h dp pinned to the card's right edge. It starts GONE, so it
		// takes no space until it is made visible.
		RelativeLayout.LayoutParams upAvatarIvParams = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, h), DimenUtil.dipToPx(context, h));
		upAvatarIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		upAvatarIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		upAvatarIv.setLayoutParams(upAvatarIvParams);
		upAvatarIv.setScaleType(ScaleType.CENTER);
		upAvatarIv.setImageResource(DrawableIds.changeAvatar);
		upAvatarIv.setId(ID_UP_AVATAR);
		upAvatarIv.setVisibility(GONE);
		accountLayout.addView(upAvatarIv);
		addView(accountLayout);

		voucherLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams voucherLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DimenUtil.dipToPx(context, h));
		// Only this first row gets a 20 dp gap from the account card. The password and bind rows
		// below use 5 dp.
		voucherLayoutParams.topMargin = DimenUtil.dipToPx(context, 20);
		voucherLayoutParams.leftMargin = DimenUtil.dipToPx(context,
				contentMargin);
		voucherLayoutParams.rightMargin = DimenUtil.dipToPx(context,
				contentMargin);
		voucherLayout.setLayoutParams(voucherLayoutParams);
		voucherLayout.setBackgroundResource(DrawableIds.accountTopBtn);

		ImageView voucherIv = new ImageView(context);
		RelativeLayout.LayoutParams voucherIvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		voucherIvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		voucherIvParams.rightMargin = DimenUtil.dipToPx(context, 20);
		voucherIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		voucherIv.setLayoutParams(voucherIvParams);
		voucherIv.setImageResource(DrawableIds.voucherTipIc);
		voucherIv.setId(ID_VOUCHER_ICON);
		voucherLayout.addView(voucherIv);

		TextView voucherTipTv = new TextView(context);
		RelativeLayout.LayoutParams voucherTipTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// All three rows follow this icon-then-text pattern. The text is placed RIGHT_OF the
		// icon's id, and the icon's 20 dp right margin is the gap between them.
		voucherTipTvParams.addRule(RelativeLayout.RIGHT_OF, ID_VOUCHER_ICON);
		voucherTipTvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		voucherTipTv.setLayoutParams(voucherTipTvParams);
		voucherTipTv.setId(ID_VOUCHER_TEXT);
		voucherTipTv.setTextColor(0xFF676767);
		voucherTipTv.setText("我的代金券");
		voucherLayout.addView(voucherTipTv);
		addView(voucherLayout);

		changePwdLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams changePwdLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DimenUtil.dipToPx(context, h));
		changePwdLayoutParams.topMargin = DimenUtil.dipToPx(context, 5);
		changePwdLayoutParams.leftMargin = DimenUtil.dipToPx(context,
				contentMargin);
		changePwdLayoutParams.rightMargin = DimenUtil.dipToPx(context,
				contentMargin);
		changePwdLayout.setLayoutParams(changePwdLayoutParams);
		changePwdLayout.setBackgroundResource(DrawableIds.accountTopBtn);

		ImageView pwdTipIv = new ImageView(context);
		RelativeLayout.LayoutParams pwdTipIvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdTipIvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		pwdTipIvParams.rightMargin = DimenUtil.dipToPx(context, 20);
		pwdTipIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		pwdTipIv.setLayoutParams(pwdTipIvParams);
		pwdTipIv.setImageResource(DrawableIds.pwdTip);
		pwdTipIv.setId(ID_PWD_ICON);
		changePwdLayout.addView(pwdTipIv);

		TextView pwdTipTv = new TextView(context);
		RelativeLayout.LayoutParams pwdTipTVParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdTipTVParams.addRule(RelativeLayout.RIGHT_OF, ID_PWD_ICON);
		pwdTipTVParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		pwdTipTv.setLayoutParams(pwdTipTVParams);
		pwdTipTv.setId(ID_PWD_TEXT);
		pwdTipTv.setTextColor(0xFF676767);
		pwdTipTv.setText("修改密码");
		changePwdLayout.addView(pwdTipTv);
		addView(changePwdLayout);

		bindPhoneLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams bindPhoneLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DimenUtil.dipToPx(context, h));
		bindPhoneLayoutParams.leftMargin = DimenUtil.dipToPx(context,
				contentMargin);
		bindPhoneLayoutParams.rightMargin = DimenUtil.dipToPx(context,
				contentMargin);
		bindPhoneLayoutParams.topMargin = DimenUtil.dipToPx(context, 5);
		bindPhoneLayout.setLayoutParams(bindPhoneLayoutParams);
		bindPhoneLayout.setBackgroundResource(DrawableIds.accountTopBtn);

		ImageView bindPhoneIv = new ImageView(context);
		RelativeLayout.LayoutParams bindPhoneIvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindPhoneIvParams.leftMargin = DimenUtil.dipToPx(context, 10);
		bindPhoneIvParams.rightMargin = DimenUtil.dipToPx(context, 20);
		bindPhoneIvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		bindPhoneIv.setLayoutParams(bindPhoneIvParams);
		bindPhoneIv.setImageResource(DrawableIds.phoneTip);
		bindPhoneIv.setId(ID_BIND_ICON);
		bindPhoneLayout.addView(bindPhoneIv);

		TextView bindPhoneTv = new TextView(context);
		RelativeLayout.LayoutParams bindPhoneTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindPhoneTvParams.addRule(RelativeLayout.RIGHT_OF, ID_BIND_ICON);
		bindPhoneTvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		bindPhoneTv.setLayoutParams(bindPhoneTvParams);
		bindPhoneTv.setId(ID_BIND_TEXT);
		bindPhoneTv.setTextColor(0xFF676767);
		bindPhoneTv.setText("绑定手机");
		bindPhoneLayout.addView(bindPhoneTv);

		bindStateTv = new TextView(context);
		RelativeLayout.LayoutParams bindStateTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This is right-aligned inside the bind row and kept 55 dp from the row's right edge.
		bindStateTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		bindStateTvParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		bindStateTvParams.rightMargin = DimenUtil.dipToPx(context, 55);
		bindStateTv.setLayoutParams(bindStateTvParams);
		bindStateTv.setTextColor(0xFF676767);
		// The default text means not bound, and it can be replaced through getBindState(). Of the
		// two setTextColor calls, the later light grey one is the one shown.
		bindStateTv.setText("未绑定");
		bindStateTv.setTextColor(0xFFCECECE);
		bindPhoneLayout.addView(bindStateTv);
		addView(bindPhoneLayout);

		RelativeLayout exitLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams exitLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		exitLayoutParams.weight = 1;
		exitLayout.setLayoutParams(exitLayoutParams);

		exitBtn = new Button(context);
		RelativeLayout.LayoutParams exitBtnParams = new RelativeLayout.LayoutParams(
				DimenUtil.dipToPx(context, 160), DimenUtil.dipToPx(context, 45));
		exitBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		exitBtn.setLayoutParams(exitBtnParams);
		exitBtn.setBackgroundResource(DrawableIds.yellowBtn);
		exitBtn.setTextColor(0xFFFFFFFF);
		exitBtn.setTextSize(18);
		exitBtn.setText("退出登录");
		exitLayout.addView(exitBtn);
		addView(exitLayout);
		
		// sdkVersionName
		TextView sdkVersionNameTv = new TextView(context);
		LinearLayout.LayoutParams sdkVerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sdkVerLp.rightMargin = DimenUtil.dipToPx(context, 20);
		sdkVersionNameTv.setLayoutParams(sdkVerLp);
		// A MATCH_PARENT width with RIGHT gravity right-aligns the text, and the 20 dp right
		// margin keeps it off the edge.
		sdkVersionNameTv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		sdkVersionNameTv.setId(ID_SDK_VERSION);
		sdkVersionNameTv.setTextSize(15);
		sdkVersionNameTv.setTextColor(0xFF676767);
		sdkVersionNameTv.setText("V3.3.3");
		addView(sdkVersionNameTv);
	}

	/**
	 * Each accessor returns the instance created in init, which both constructors of this class
	 * run.
	 */
	public RelativeLayout getChangePwdLayout() {
		return changePwdLayout;
	}

	public RelativeLayout getBindPhoneLayout() {
		return bindPhoneLayout;
	}

	public ImageView getUpAvatarIv() {
		return upAvatarIv;
	}

	public TextView getBindState() {
		return bindStateTv;
	}

	public Button getExitBtn() {
		return exitBtn;
	}

	public ImageView getAvatarIv() {
		return avatarIv;
	}

	public TextView getNameTv() {
		return nameTv;
	}

	public ImageView getLoginTypeIv() {
		return loginTypeIv;
	}

	public TitleBarView getBarView() {
		return barView;
	}

	public RelativeLayout getVoucherLayout() {
		return voucherLayout;
	}

}
