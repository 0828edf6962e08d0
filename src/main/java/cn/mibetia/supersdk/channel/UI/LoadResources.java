/*
 * Resolves the SDK's layout, color, drawable, view id and style resources by name at run time and
 * stores their numeric ids in static fields of nested holder classes shaped like Android's
 * generated R class. The lookups run against the host application's package, so the resources must
 * be packaged in that app. init must run before any view reads these fields. Until then every
 * field holds its default of 0, and NetView and TitleFullBar pass these fields straight to
 * setBackgroundResource.
 */
package cn.mibetia.supersdk.channel.UI;

import android.content.Context;
import android.content.res.Resources;

public class LoadResources {

	/**
	 * Fills every holder field in one pass, with one getIdentifier call per field. getIdentifier
	 * returns 0 when no resource of that name and type exists, so a missing resource leaves its
	 * field at 0 with no error. Calling init again just repeats the same lookups and overwrites
	 * the fields with the same values.
	 */
	public static void init(Context ct){
		Resources rs = ct.getResources();
		// The context's own package is used as the lookup namespace, so the ids resolve against
		// whichever app hosts the SDK.
		String pkgname = ct.getPackageName();

		// The name string must match the resource file or entry name exactly, and the type must be
		// the resource folder kind, for example "layout" or "drawable".
		layout.ewan_supersdk_login_activity = rs.getIdentifier(
				"ewan_supersdk_login_activity", "layout", pkgname);
		layout.ewan_supersdk_tx_payment_dialog = rs.getIdentifier(
				"ewan_supersdk_tx_payment_dialog", "layout", pkgname);

		color.ewan_supersdk_background = rs.getIdentifier(
				"ewan_supersdk_background", "color", pkgname);
		drawable.ewan_supersdk_progressdialog = rs.getIdentifier(
				"ewan_supersdk_progressdialog", "drawable", pkgname);
		drawable.ewan_supersdk_tx_pay_title_bg = rs.getIdentifier(
				"ewan_supersdk_tx_pay_title_bg", "drawable", pkgname);
		drawable.ewan_supersdk_tx_tmassistant_sdk_popup_bg = rs.getIdentifier(
				"ewan_supersdk_tx_tmassistant_sdk_popup_bg", "drawable",
				pkgname);
		drawable.ewan_supersdk_tx_pay_close_btn = rs.getIdentifier(
				"ewan_supersdk_tx_pay_close_btn", "drawable", pkgname);
		drawable.ewan_supersdk_tx_pay_confirm_selector = rs.getIdentifier(
				"ewan_supersdk_tx_pay_confirm_selector", "drawable", pkgname);

		drawable.ewan_supersdk_tx_login_bg = rs.getIdentifier(
				"ewan_supersdk_tx_login_bg", "drawable", pkgname);
		drawable.ewan_supersdk_tx_login_qq = rs.getIdentifier(
				"ewan_supersdk_tx_login_qq", "drawable", pkgname);
		drawable.ewan_supersdk_tx_login_wx = rs.getIdentifier(
				"ewan_supersdk_tx_login_wx", "drawable", pkgname);
		drawable.ewan_supersdk_tx_login_qq_gift = rs.getIdentifier(
				"ewan_supersdk_tx_login_qq_gift", "drawable", pkgname);
		drawable.ewan_supersdk_tx_login_entry_game = rs.getIdentifier(
				"ewan_supersdk_tx_login_entry_game", "drawable", pkgname);
		drawable.ewan_supersdk_tx_gift_webview_bg = rs.getIdentifier(
				"ewan_supersdk_tx_gift_webview_bg", "drawable", pkgname);
		drawable.ewan_supersdk_tx_pay_title_left_btn = rs.getIdentifier(
				"ewan_supersdk_tx_pay_title_left_btn", "drawable", pkgname);
		drawable.ewan_supersdk_tx_pay_title_right_btn = rs.getIdentifier(
				"ewan_supersdk_tx_pay_title_right_btn", "drawable", pkgname);
		drawable.ewan_supersdk_tx_pay_left_icon = rs.getIdentifier(
				"ewan_supersdk_tx_pay_left_icon", "drawable", pkgname);

		drawable.ewan_supersdk_tx_pay_right_icon = rs.getIdentifier(
				"ewan_supersdk_tx_pay_right_icon", "drawable", pkgname);
		// View ids are looked up with type "id", so they match android:id entries declared in the
		// packaged layouts.
		id.ewan_supersdk_activity_login_username_et = rs.getIdentifier(
				"ewan_supersdk_activity_login_username_et", "id", pkgname);
		id.ewan_supersdk_activity_login_pwd_et = rs.getIdentifier(
				"ewan_supersdk_activity_login_pwd_et", "id", pkgname);
		id.ewan_supersdk_activity_login_left_btn = rs.getIdentifier(
				"ewan_supersdk_activity_login_left_btn", "id", pkgname);
		id.ewan_supersdk_activity_login_center_btn = rs.getIdentifier(
				"ewan_supersdk_activity_login_center_btn", "id", pkgname);
		id.ewan_supersdk_activity_login_right_btn = rs.getIdentifier(
				"ewan_supersdk_activity_login_right_btn", "id", pkgname);
		id.ewan_supersdk_activity_login_bottom_logo_iv = rs.getIdentifier(
				"ewan_supersdk_activity_login_bottom_logo_iv", "id", pkgname);
		id.ewan_supersdk_activity_switch_accout_btn = rs.getIdentifier(
				"ewan_supersdk_activity_switch_accout_btn", "id", pkgname);
		id.ewan_supersdk_tx_pay_close = rs.getIdentifier(
				"ewan_supersdk_tx_pay_close", "id", pkgname);
		id.ewan_supersdk_tx_pay_detail_name = rs.getIdentifier(
				"ewan_supersdk_tx_pay_detail_name", "id", pkgname);
		id.ewan_supersdk_tx_pay_detail_price = rs.getIdentifier(
				"ewan_supersdk_tx_pay_detail_price", "id", pkgname);
		id.ewan_supersdk_tx_pay_detail_balance = rs.getIdentifier(
				"ewan_supersdk_tx_pay_detail_balance", "id", pkgname);
		id.ewan_supersdk_tx_pay_confirm_pre = rs.getIdentifier(
				"ewan_supersdk_tx_pay_confirm_pre", "id", pkgname);
		id.ewan_supersdk_tx_pay_confirm_money = rs.getIdentifier(
				"ewan_supersdk_tx_pay_confirm_money", "id", pkgname);
		id.ewan_supersdk_tx_pay_confirm = rs.getIdentifier(
				"ewan_supersdk_tx_pay_confirm", "id", pkgname);
		// The style name has no SDK prefix, unlike the other names, so it must match the style
		// entry exactly as written here.
		style.supersdk_dialog = rs.getIdentifier("supersdk_dialog", "style",
				pkgname);
	}

	/**
	 * Holds layout ids, filled by init.
	 */
	public static final class layout {
		public static int ewan_supersdk_login_activity;
		public static int ewan_supersdk_tx_payment_dialog;
	}

	/**
	 * Declares no fields, so init resolves no string resources.
	 */
	public static final class string {
	}

	public static final class color {
		public static int ewan_supersdk_background;
	}

	/**
	 * Holds drawable ids, filled by init. NetView and TitleFullBar read several of these for their
	 * backgrounds and icons.
	 */
	public static final class drawable {
		public static int ewan_supersdk_progressdialog;
		public static int ewan_supersdk_tx_pay_title_bg;
		public static int ewan_supersdk_tx_tmassistant_sdk_popup_bg;
		public static int ewan_supersdk_tx_pay_close_btn;
		public static int ewan_supersdk_tx_pay_confirm_selector;

		public static int ewan_supersdk_tx_login_bg;
		public static int ewan_supersdk_tx_login_qq;
		public static int ewan_supersdk_tx_login_wx;
		public static int ewan_supersdk_tx_login_qq_gift;
		public static int ewan_supersdk_tx_login_entry_game;
		public static int ewan_supersdk_tx_gift_webview_bg;
		public static int ewan_supersdk_tx_pay_title_left_btn;
		public static int ewan_supersdk_tx_pay_title_right_btn;
		public static int ewan_supersdk_tx_pay_left_icon;
		public static int ewan_supersdk_tx_pay_right_icon;

		
	}

	/**
	 * Holds view ids for looking up widgets inside the inflated layouts. These are only usable
	 * once the layout that declares them is on screen.
	 */
	public static final class id {

		public static int ewan_supersdk_activity_login_username_et;
		public static int ewan_supersdk_activity_login_pwd_et;
		public static int ewan_supersdk_activity_login_left_btn;
		public static int ewan_supersdk_activity_login_center_btn;
		public static int ewan_supersdk_activity_login_right_btn;
		public static int ewan_supersdk_activity_login_bottom_logo_iv;
		public static int ewan_supersdk_activity_switch_accout_btn;
		public static int ewan_supersdk_tx_pay_close;
		public static int ewan_supersdk_tx_pay_detail_name;
		public static int ewan_supersdk_tx_pay_detail_price;
		public static int ewan_supersdk_tx_pay_detail_balance;
		public static int ewan_supersdk_tx_pay_confirm_pre;
		public static int ewan_supersdk_tx_pay_confirm_money;
		public static int ewan_supersdk_tx_pay_confirm;
	}

	/**
	 * Holds the dialog style id. It stays 0 until init runs.
	 */
	public static final class style {
		public static int supersdk_dialog;
	}

}
