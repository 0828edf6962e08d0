/*
 * Looks up Android resource ids by name at runtime and stores them in static int fields, grouped
 * by resource type into nested holder classes for colors, view ids, layouts, styles, strings and
 * drawables. Other code calls init once with a Context. init fetches that context's Resources and
 * package name, calls getIdentifier for each name with a type string ("color", "id", "layout",
 * "style", "string" or "drawable"), and writes each result into the matching field. After that,
 * other code can read ids as plain static ints without repeating name lookups. The fields are
 * global shared state: every reader sees whatever the latest init call wrote, and a field reads 0
 * both before init runs and when its name was not found.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds no instance state of its own; the nested classes hold public static ints, and init is the
 * only code in this class that writes them. The fields are public and not final, so any class in
 * the program can also overwrite a value, and the last write is what every reader sees. A Java
 * static int starts at 0, which is also what getIdentifier returns for an unknown name, so a
 * reader cannot tell "init never ran" from "resource missing" by the value alone.
 */
public class ResourceLoader {
	
	/**
	 * Color resource ids filled by the "color" lookups in init. Each field holds the id of a color
	 * entry, not its ARGB value. To get a displayable color a caller still resolves the id through
	 * Resources, for example res.getColor(ColorIds.red). That call throws
	 * Resources.NotFoundException when the field is 0 because the lookup of "cw_red" found nothing
	 * in the package.
	 */
	public static final class ColorIds {
		/**
		 * Each color field is resolved from a snake_case name with the cw_ prefix, so black comes
		 * from "cw_black" and darkBlue from "cw_dark_blue". Renaming a color resource means
		 * changing the string in init, not this field; otherwise the lookup silently yields 0 and
		 * nothing fails until the id is used.
		 */
		public static int black;
		public static int blue;
		public static int darkBlue;
		public static int red;
		public static int blueShadow;
		public static int listViewDivider;
		public static int grey;
		public static int background;
		public static int tipColor;
		public static int translucent;
		public static int balanceColor ;
		public static int delBg;
		public static int doubleItem;
		public static int fontColor;
		public static int rechargePayRecordBgColor;
		public static int translucentN;
		public static int userSettingHintColor;
		public static int white;
		public static int btnFontColor;
	}
	
	/**
	 * View ids resolved with type "id", for lookups such as findViewById on an inflated view. An
	 * id is only a name in the package's id table. Whether a given layout contains a view with
	 * that id depends on the layout XML, so a nonzero field does not mean a particular screen has
	 * that view; findViewById returns null when it does not.
	 */
	public static final class ViewIds {
		public static int payCenterHeaderTv;
		public static int loginAccountEt;
		
		/**
		 * Ids of the net payment screen's radio buttons and containers. Each amount field maps to
		 * a name with the number written in digits: payNet500Rb is looked up as
		 * "cw_pay_net_500_rb" and payNet5Rb as "cw_pay_net_5_rb". The digits are only part of the
		 * resource name; nothing in this class turns them into an amount.
		 */
		public static int payLoadTypeLayout;
		/**
		 * Resolved from "cw_pay_twelte_rb", spelled as it stands. The lookup string in init, not
		 * this field name, has to match the resource name exactly, so correcting the spelling on
		 * one side alone turns this field into 0.
		 */
		public static int payTwelteRb;
		public static int payNet500Rb;
		public static int payNet50Rb;
		public static int payNet300Rb;
		public static int payNet30Rb;
		public static int payNet200Rb;
		public static int payNet20Rb;
		public static int payNet100Rb;
		public static int payNet10Rb;
		public static int payNetCustomEt;
		public static int payNetSecondLayout;
		public static int payNetRateTipTv;
		public static int payNetFirstLayout;
		public static int payNetChooseTypeTipTv;
		public static int payNetGoPayBtn;

		/**
		 * More amount options and a third container for the net screen. They are looked up in init
		 * after payNetRateTv, but the order of lookups has no effect, because each assignment
		 * reads only res and packageName and never another field.
		 */
		public static int payNet1000Rb;
		public static int payNet1500Rb;
		public static int payNet2000Rb;
		public static int payNet5Rb;
		public static int payNetThirdLayout;
		/**
		 * Card payment amount buttons follow the same digits-in-the-name pattern under the
		 * cw_pay_card_ prefix, so payCard50Rb comes from "cw_pay_card_50_rb" and payCard500Rb from
		 * "cw_pay_card_500_rb".
		 */
		public static int payCard50Rb;

		public static int payCard500Rb;
		public static int payCard30Rb;
		public static int payCard300Rb;
		public static int payCard10Rb;
		public static int payCard100Rb;
		/**
		 * payCard0Rb and payCard01Rb come from the distinct names "cw_pay_card_0_rb" and
		 * "cw_pay_card_01_rb". Resource names are matched as strings, so the leading zero is
		 * significant and the two fields get different ids even though both read like zero.
		 */
		public static int payCard0Rb;
		public static int payCard01Rb;

		/**
		 * Card screen prompts, edit fields, two group ids and an intro text. Each is resolved from
		 * the cw_pay_card_ form of its name, for example payCardSerialEt from
		 * "cw_pay_card_serial_et" and payCardFirstGroupRg from "cw_pay_card_first_group_rg".
		 */
		public static int payCardChooseTipTv;
		public static int payCardGoPayBtn;
		public static int payCardSerialEt;
		public static int payCardPwdEt;
		public static int payCardChooseTypeTipTv;
		public static int payCardSecondGroupRg;
		public static int payCardFirstGroupRg;
		public static int payCardIntroTv;

		/**
		 * Four tab entries named rcd, down, manager and about, each with a container, an image and
		 * a text id. That makes twelve fields, which init fills from "cw_pl_tab_<name>_layout",
		 * "cw_pl_tab_<name>_iv" and "cw_pl_tab_<name>_tv".
		 */
		public static int plTabRcdLayout;
		public static int plTabDownLayout;
		public static int plTabManagerLayout;
		public static int plTabAboutLayout;

		public static int plTabRcdIv;
		public static int plTabDownIv;
		public static int plTabManagerIv;
		public static int plTabAboutIv;
		public static int plTabRcdTv;
		public static int plTabDownTv;
		public static int plTabManagerTv;
		public static int plTabAboutTv;

		/**
		 * Count badge, close image and game image ids for the same bar, resolved under cw_pl_
		 * names. platTabLayout is the exception and comes from "cw_plat_tab_layout".
		 */
		public static int plTabCountLayout;
		public static int plTabCountTv;
		public static int plCloseIv;
		public static int plGameIv;
		public static int platTabLayout;
		/**
		 * tabTh is looked up as "tab_th", without the cw_ prefix that every other view id lookup
		 * in init uses. Any rename or search that goes by that prefix has to handle this name
		 * separately.
		 */
		public static int tabTh;

		/**
		 * Rate text ids for both payment screens, resolved from "cw_pay_net_rate_tv" and
		 * "cw_pay_card_rate_tv". The card lookups below them in this block are grouped together
		 * further down in init.
		 */
		public static int payNetRateTv;
		public static int payCardRateTv;
		public static int payCard1000Rb;
		public static int payCard1500Rb;
		public static int payCardSecondLayout;
		public static int payCardThirdLayout;
		public static int payCard2000Rb;
		
		
		/** 选择渠道页面 */
		public static int payCenterMethodTv;
		
		/**
		 * Entries of the channel selection screen. These view ids share their channel words with
		 * the StringIds and DrawableIds fields of the same names, but each group looks up a
		 * different name or type. A view id, a string id and a drawable id for the same channel
		 * are separate ints and cannot stand in for each other.
		 */
		public static int payCenterCmccTv ;
		
		public static int payCenterCuccTv ;
		
		public static int payCenterCtccTv ;
		
		public static int payCenterAlipayTv ;
		
		public static int payCenterTenpayTv ;
		
		/**
		 * Resolved from "cw_pay_center_title"; like the other view ids, it gives a name to a view
		 * and says nothing about which layout contains it.
		 */
		public static int payCenterTitle;

		/**
		 * Ids of the title bar widgets, looked up as "cw_title_left_btn", "cw_title_right_btn" and
		 * "cw_title_content_tv". Because a view id is looked up by name alone, every layout that
		 * reuses these names yields the same int. The id therefore picks one view only when the
		 * search starts from the right parent view.
		 */
		public static int titleLeftBtn;

		public static int titleRightBtn;

		public static int titleContentTv;
		
		/** 充值记录界面*/
		public static int payRecordLv;
		
		/**
		 * Pay record screen ids, resolved from "cw_pay_record_title", "cw_pay_record_del_btn" and
		 * "cw_pay_record_mark_btn". The list id payRecordLv comes from "cw_pay_record_lv".
		 */
		public static int payRecordTitle;
		
		public static int payRecordDelBtn;
		
		public static int payRecordMarkBtn;
		
		/** 充值记录 item */
		public static int itemPayRecordBillTv;
		
		/**
		 * Per-row ids for pay record items. If several list rows are inflated from one layout,
		 * each row carries the same id, so a lookup with these values has to start from the row's
		 * own view, not from the whole list.
		 */
		public static int itemPayRecordPaytimeTv;
		
		public static int itemPayRecordPaytypeTv;
		
		public static int itemPayRecordOrdernumTv;
		
		public static int itemPayRecordStatusTv;
		
		/**
		 * Resolved from "cw_item_pay_del_cb"; it belongs to the same item group as the text ids
		 * above.
		 */
		public static int itemPayDelCb;
		
		/** 充值记录item 的删除布局 */
		public static int payRecordDelLayout;
		
		/** 下载item */
		public static int itemPayIconIv;
		
		/**
		 * Used together with itemPayIconIv. Both come from "cw_item_pay_*" names, which are
		 * separate from the "cw_item_pay_record_*" names of the pay record rows.
		 */
		public static int itemPayNameTv;
		
		/**
		 * Resolved from "cw_down_progress" and "cw_file_percent". These two names carry no
		 * view-type suffix, unlike most ids here.
		 */
		public static int downProgress;
		
		public static int filePercent;
		
		/**
		 * Looked up in init with the other card screen fields as "cw_pay_card_rate_tip_tv", even
		 * though it is declared here, away from that group.
		 */
		public static int payCardRateTipTv;
		
		
		/**
		 * Resolved from "cw_paycenter_gv", with lower-case "paycenter" as one word, unlike the
		 * "cw_pay_center_" names of the channel screen.
		 */
		public static int paycenterGv;
		
		/** 充值费率说明 */
		public static int payNetRateIntroTv;
		
		/**
		 * The two rate intro ids do not follow the same pattern. payNetRateIntroTv is resolved
		 * from "cw_pay_net_pay_rate_intro_tv", which has a "pay" that the field name lacks.
		 * payCardPayRateIntroTv matches its name "cw_pay_card_pay_rate_intro_tv" directly.
		 */
		public static int payCardPayRateIntroTv;
		
		/** 支付注意事项 **/
		public static int paycenterPaynoteCharge ;
		
		/**
		 * Note text ids in two sets of three, charge, note and product, for the center and the
		 * card screens. init resolves them from "cw_paycenter_paynote_*" and
		 * "cw_paycard_paynote_*", all lower case. A name written as "cw_pay_center_paynote_*"
		 * would not match.
		 */
		public static int paycenterPaynoteNote ;
		
		public static int paycenterPaynoteProduct ;
		
		public static int paycardPaynoteCharge ;
		
		public static int paycardPaynoteNote ;
		
		public static int paycardPaynoteProduct ;
		
		/** 代金券列表item */
		public static int itemQueryVoucherBalanceTv;
		
		/**
		 * Voucher list item texts, resolved from "cw_item_query_voucher_tv" and
		 * "cw_item_query_voucher_title_tv". The balance field above uses
		 * "cw_item_query_voucher_balance_tv".
		 */
		public static int itemQueryVoucherTv;
		
		public static int itemQueryVoucherTitleTv;
		
		public static int itemQueryVoucherTimeTv;
		
		/**
		 * Container and image of the used marker in a voucher row, from
		 * "cw_item_query_voucher_used_layout" and "cw_item_query_voucher_used_iv". The images
		 * these views show come from DrawableIds, not from here.
		 */
		public static int itemQueryVoucherUsedLayout;
		
		public static int itemQueryVoucherUsedIv;
		
		/** 查询 界面*/
		public static int activityQueryTitleLayout;
		
		/**
		 * Buttons and containers of the query screen, all under "cw_activity_query_", which is the
		 * only place the "activity" word appears in a view id name.
		 */
		public static int activityQueryRechargeBtn;
		
		public static int activityQueryPayBtn;

		public static int activityQueryDataLayout;

		public static int payCenterUnusedTv;
		
		/**
		 * Grid and list ids: queryGv comes from "cw_query_gv" and paySelectTypeLv from
		 * "cw_pay_select_type_lv".
		 */
		public static int queryGv;
		
		public static int paySelectTypeLv;
		
		/** 支付 界面 **/
		public static int payNetPayMoneyTv;
		
		/**
		 * Pay screen texts come in net and card pairs (money, product, note). Each card field is
		 * resolved from "cw_pay_card_pay_*_tv" and each net field from "cw_pay_net_pay_*_tv".
		 */
		public static int payCardPayMoneyTv;
		
		public static int payNetPayProductTv;
		
		public static int payCardPayProductTv;
		
		public static int payNetPayNoteTv;
		
		public static int payCardPayNoteTv;
		
		/**
		 * Resolved from "cw_pay_card_nofo_tv", spelled as it stands; it has no net counterpart in
		 * this class.
		 */
		public static int payCardNofoTv;
		
		/** 获取商品 */
		public static int payNetRechargeTv;
		
		/**
		 * Net screen texts resolved from "cw_pay_net_getfoods_tv" and "cw_pay_net_account_tv",
		 * next to payNetRechargeTv from "cw_pay_net_recharge_tv".
		 */
		public static int payNetGetfoodsTv;
		
		public static int payNetAccountTv;
		
		/** 支付界面获取代金券布局相关id */
		public static int payNetVoucherLayout;
		
		/** 获取到的代金券数量 */
		public static int payNetVoucherTv;
		
		/**
		 * Voucher tip text and arrow image and container on the net screen. They mirror the card
		 * screen fields in the point voucher block below, which use cw_pay_card_ instead of
		 * cw_pay_net_.
		 */
		public static int payNetVoucherTipTv;
		
		public static int payNetArrowIv;
		
		public static int payNetArrowLayout;
		
		
		/** 选择代金券 item */
		public static int itemSelectVoucherCheckBox;
		
		/** 自定义dialog **/
		public static int customDialogGv;
		
		/**
		 * Dialog widget ids resolved from "cw_custom_dialog_*" names. The grid id customDialogGv
		 * above comes from the same prefix.
		 */
		public static int customDialogTitle;
		
		public static int customDialogAdTv;
		
		public static int customDialogCloseLayout;
		
		/**
		 * Resolved from "cw_custom_dialog_negativeButton", whose upper-case B is part of the
		 * resource name and has to stay in the lookup string.
		 */
		public static int customDialogNegativeButton;
		
		/**
		 * Voucher text ids for both pay screens, from "cw_pay_net_pay_voucher_text_tv" and
		 * "cw_pay_card_pay_voucher_text_tv".
		 */
		public static int payNetPayVoucherTextTv;
		
		public static int payCardPayVoucherTextTv;
		
		public static int customDialogMessage;
		
/******************************************point voucher starts********************************************/		
		
		
		public static int payCardVoucherLayout;
		
		/**
		 * Card screen voucher widgets, resolved from "cw_pay_card_voucher_tv",
		 * "cw_pay_card_voucher_tip_tv", "cw_pay_card_arrow_iv" and "cw_pay_card_arrow_layout".
		 * They are the card side of the payNetVoucher and payNetArrow fields.
		 */
		public static int payCardVoucherTv;
		
		public static int payCardVoucherTipTv;
		
		public static int payCardArrowIv;
		
		public static int payCardArrowLayout;
		
/******************************************point voucher ends********************************************/		

	}
	
	/**
	 * Layout resource ids for inflation, such as setContentView or LayoutInflater.inflate. Passing
	 * a 0 left by a failed lookup makes inflation throw Resources.NotFoundException instead of
	 * showing an empty screen.
	 */
	public static final class LayoutIds {
		public static int cardLayout;
		public static int paycenterLayout;
		public static int netLayout;
		public static int itemPaycenterLayout ;
		public static int updateLayout ;
		public static int cardNoRadioLayout ;
		public static int itemQueryVoucherLayout ;
		public static int platformLayout ;
		public static int queryVoucherLayout ;
		public static int queryNothingDataLayout ;
		/**
		 * queryVoucherItemLayout comes from "cw_layout_query_voucher", while
		 * itemQueryVoucherLayout comes from "cw_item_query_voucher" and queryVoucherLayout from
		 * "cw_activity_query_voucher". That makes three different layouts despite the similar
		 * field names.
		 */
		public static int queryVoucherItemLayout ;
		
	    /**
	     * payCenterLayout and paycenterLayout differ only in letter case but hold different ids.
	     * This one comes from "cw_activity_pay_center" and the other from "cw_activity_paycenter",
	     * so choosing the wrong field inflates the other layout.
	     */
	    public static int payCenterLayout;
		
	    /** 充值记录 */
	    public static int payRecordLayout;
	    
	    /** 充值记录 item*/
	    public static int itemPayRecordLayout;
	    
	    /** 充值记录无单选框 */
	    public static int payNetNoRadioLayout;
	    
	    /**
	     * The no-radio layouts come in two naming styles. cardNoRadioLayout is resolved from
	     * "cw_activity_card_no_radio", while payCardNoRadioLayout and payNetNoRadioLayout use
	     * "cw_layout_pay_card_no_radio" and "cw_layout_pay_net_no_radio".
	     */
	    public static int payCardNoRadioLayout ;
	    
	    public static int itemSelectVoucherLayout ;
	    
	    /**
	     * Resolved from "cw_dialog_for_select_voucher"; its row layout itemSelectVoucherLayout
	     * comes from "cw_item_select_voucher".
	     */
	    public static int dialogForSelectVoucherLayout;

		/**
		 * payNetLayout and payCardLayout come from "cw_layout_pay_net" and "cw_layout_pay_card".
		 * They differ from netLayout and cardLayout, which come from "cw_activity_net" and
		 * "cw_activity_card".
		 */
		public static int payNetLayout;

		public static int payCardLayout;
		/** 输入框 */
		public static int inputEtLayout;
		
	}
	
	/**
	 * Style ids, for APIs that take a theme or style resource, such as a Dialog constructor's
	 * theme argument. init resolves appTheme and dialog with type "style".
	 */
	public static final class StyleIds {
		public static int appTheme;
		public static int dialog;
		public static int styleCustomA;
		public static int styleCustomB;
		public static int styleCustomC;
		public static int styleCustomD;
		public static int styleCustomE;
		public static int styleCustomF;
		public static int styleRadio;
		
	}

	/**
	 * String resource ids. The text is fetched later through Context.getString or
	 * Resources.getString, which picks the value for the configuration current at that moment; the
	 * id itself is the same in every configuration. getString with a 0 field throws
	 * Resources.NotFoundException.
	 */
	public static final class StringIds {
		/**
		 * Filled near the end of init among the drawable lookups, from "cw_sure_btn_text". Its
		 * place in init makes no difference, because the lookups are independent.
		 */
		public static int sureBtnText;
		/** string */
		public static int account;
		public static int aboutDetail;
		/**
		 * Each string field maps to its cw_ snake_case name, for example accountSetAccount from
		 * "cw_account_set_account" and loginIaroundErrDesc from "cw_login_iaround_err_desc".
		 */
		public static int accountSetAccount;
		public static int appName;
		public static int area;
		public static int back;
		public static int bindPhoneAccount;
		public static int bindTipDetail;
		public static int cancel;
		public static int chooseImage;
		public static int choosePayMethod;
		public static int choosePayType;
		public static int downloadFinish;
		public static int downloading;
		public static int edit;
		public static int finish;
		public static int forgetPwd;
		public static int fromCamera;
		public static int fromLocalPic;
		public static int intoGame;
		public static int leftTimeTip;
		public static int limitAccount;
		public static int login;
		public static int loginIaroundErr;
		public static int loginIaroundErrDesc;
		public static int markAll;
		public static int markCancel;
		public static int operationCanceled;
		public static int remeberPwd;
		public static int payIntro;
		public static int repeatPwd;
		public static int sdNotExists;
		public static int submitReg;
		public static int sure;
		public static int tipAccountLitmit;
		public static int tipInputAccount;
		public static int tipInputPwd;
		public static int tipPwdLitmit;
		public static int tipRepeatPwd;
		public static int tipUsesThirdAccountLogin;
		public static int unbindPhoneAccount;
		public static int updateing;
		public static int recommendGame;
		public static int pwd;
		public static int personName;
		public static int personNickname;
		public static int paySavecard;
		public static int payCreditcard;
		public static int payRateBill;
		/**
		 * Resolved from "cw_preson_account". Field name and resource name are spelled differently,
		 * and only the string in init decides what is found.
		 */
		public static int preonAccount;
		public static int register;
		public static int quickRegister;
		public static int channel;
		/**
		 * Resolved from "cw_pay_wx"; it has no DrawableIds counterpart in this class.
		 */
		public static int payWx;
		
		/** 充值记录 */
		public static int payRecordBill;

		/**
		 * The remaining pay record labels come from "cw_pay_record_time",
		 * "cw_pay_record_ordernum", "cw_pay_record_pay_type" and "cw_pay_record_status". The first
		 * label, payRecordBill, comes from "cw_pay_record_bill".
		 */
		public static int payRecordTime;

		public static int payRecordOrdernum;

		public static int payRecordPayType;

		public static int payRecordStatus;
		
		/** 支付方式提示 */
		public static int payTipDetail;
		
		public static int payUnionpay;
		
		public static int payJcard;
		
		public static int payRecharge;
		
		public static int payGetgoodsTip;
		
		public static int vouchersTip;
		/** 支付 界面 支持得充值方式*/
		public static int payCmcc;
		
		/**
		 * The channel string ids share their names with DrawableIds fields and even their lookup
		 * strings ("cw_pay_cucc" and so on). getIdentifier is scoped by type, so "string" and
		 * "drawable" lookups of the same name return two different ids.
		 */
		public static int payCucc;
		
	    public static int payCtcc;
		
	    public static int payAlipay;
		
	    public static int payTenpay;
	    
	    /** 点卡 券界面**/
	    public static int payCenterVoucherTip;
	    
	    /**
	     * Voucher prompts of the point card screen, from "cw_pay_center_voucher_tip" and the
	     * "cw_pay_center_select_voucher_*" names.
	     */
	    public static int payCenterSelectVoucherTip;
	    
	    public static int payCenterSelectVoucherBillTip;
	    
	    public static int payCenterSelectVoucherBtnTip;
	    
	    /**
	     * Resolved from "cw_pay_epay_pay_immediately_btn_text", the last string lookup in init.
	     */
	    public static int payEpayPayImmediatelyBtnText;
		
	}
	
	/**
	 * Drawable ids, used with getDrawable or setBackgroundResource. Many fields come in Nor and
	 * Sel pairs next to a third field without that suffix, for example downStopNor, downStopSel
	 * and downStopBtn. init resolves each from its own cw_ name, and this class does not record
	 * how the three relate.
	 */
	public static final class DrawableIds {
		public static int accountIcon;
		public static int phoneIcon;
		public static int codeIcon;
		public static int codeBtnBg;
		public static int sureBtnBg;
		public static int downListDivider;
		public static int channelListBg;
		public static int channelTitle;
		public static int spliteline;
		public static int serverBtn;
		public static int serverNor;
		public static int rbLoginBg;
		/**
		 * Resolved from "cw_person_avatar_defalut", spelled as it stands.
		 */
		public static int personAvatarDefalut;
		public static int barSel;
		public static int barNor;
		public static int phoneTip;
		public static int icActionSearch;
		public static int icLauncher;
		public static int inputBg;
		public static int pwdTip;
		public static int radio;
		public static int radioNor;
		public static int downWaitBtn;
		public static int downWaitSel;
		public static int downWaitNor;
		public static int downStopSel;
		public static int downStopNor;
		public static int downStopBtn;
		public static int downNor;
		public static int defaultRedNor;
		public static int serverSel;
		public static int tabLogoBg;
		public static int downSel;
		public static int downDelSel;
		public static int downDelNor;
		public static int downBtn;
		public static int accountDownBtn;
		public static int downDelBg;
		public static int downItemBg;
		public static int downFailSel;
		public static int downFailNor;
		public static int repwdTip;
		public static int serviceTip;
		public static int accountContentBg;
		public static int backBtn;
		public static int accountTip;
		public static int accountDownUn;
		public static int accountTopUn;
		public static int defaultRedSel;
		public static int tabLogo;
		public static int changeAvatarNor;
		public static int tabBtn;
		public static int changeAvatarSel;
		public static int centerBtnLine;
		public static int tabAccountNor;
		public static int defaultApp;
		public static int checkChk;
		public static int chkClick;
		public static int chkUnclick;
		public static int tabExitNor;
		public static int payTitleBg;
		public static int redNor;
		public static int yellowBtn;
		public static int yellowNor;
		public static int yellowSel;
		public static int logo;
		/**
		 * The one field here written in snake_case; it is resolved from "cw_title_bg" like any
		 * other drawable.
		 */
		public static int title_bg;
		public static int tabDownNor;
		public static int tabBg;
		public static int bindPhone;
		public static int tabExitSel;
		public static int radioSel;
		public static int blueBigSel;
		public static int blueBigBtn;
		public static int tipCount;
		public static int greyBtn;
		public static int tabAccountSel;
		public static int tabExitSelBg;
		public static int phoneCodeTip;
		public static int tabDownSel;
		public static int triangeRight;
		public static int serviceBgSel;
		public static int blueBigNor;
		public static int greyBg;
		public static int serviceBg;
		public static int triangleDown;
		public static int redBtn;
		public static int greenNor;
		public static int redDefaultBtn;
		public static int greenBtn;
		public static int downStartBtn;
		public static int changePwd;
		public static int downStartNor;
		public static int serviceChannel;
		public static int payRecord;
		public static int payRecordNor;
		public static int payRecordSel;
		public static int serviceBgNor;
		public static int changeAvatar;
		public static int redSel;
		public static int apkInstallSel;
		public static int apkInstallNor;
		public static int apkInstallBtn;
		public static int paySelType;
		public static int info;
		public static int greenSel;
		public static int accountItemNor;
		public static int downStartSel;
		public static int triangleUp;
		public static int accountDownSel;
		public static int accountDownNor;
		public static int tabRepeatBg;
		public static int tabItemBg;
		public static int accountTopSel;
		public static int accountTopNor;
		public static int tabItemSel1;
		public static int tabItemSel;
		public static int accountTopBtn;
		public static int downloadIng;
		public static int downDelBtn;
		public static int tabIngameNor;
		public static int downloadFinished;
		public static int tabExitBtn;
		public static int inputEt;
		public static int tabIngameSel;
		public static int tabIntoGame;
		public static int tabLoginNor;
		public static int tabLoginSel;
		public static int tabRcdGameNor;
		public static int tabRcdGameSel;
		public static int triangleRightNor;
		public static int triangleRightSel;

		/** 第三方登录图标 */
		public static int thirdIaround;
		/**
		 * Normal and selected images of the third-party login icons, from "cw_third_*_nor" and
		 * "cw_third_*_sel". Each group also has a base drawable without a suffix.
		 */
		public static int thirdIaroundNor;
		public static int thirdIaroundSel;
		public static int thirdQq;
		public static int thirdQqNor;
		public static int thirdQqSel;
		public static int thirdWeibo;
		public static int thirdWeiboNor;
		public static int thirdWeiboSel;

		
		public static int payCenterVoucherBg;
		
		
	    /** 获取商品选择框 */
	    public static int voucherCheckChk;

	    /**
	     * Resolved from "cw_white_bg"; it is unrelated to ColorIds.white, which is a color id from
	     * "cw_white".
	     */
	    public static int whiteBg;
				
		/** 选择充值渠道图标 */
		public static int payCmcc;
		
		/**
		 * Channel icons looked up with the same names as the StringIds channel fields but with
		 * type "drawable", so each field here holds a different int from its StringIds namesake.
		 */
		public static int payCucc ;
		
		public static int payCtcc ;
		
		public static int payAlipay ;
		
		public static int payTenpay ;
		
		public static int tabItemNor;
		
		public static int tabAboutNor;
		public static int tabAboutSel;
		public static int topLogo;
		
		/** 标题背景 */
		public static int titleFullBg;

		/**
		 * Title bar images from "cw_title_blue_nor" and "cw_title_blue_sel", next to titleFullBg
		 * from "cw_title_full_bg".
		 */
		public static int titleBlueNor;
		public static int titleBlueSel;

		/*** 进度条 */
		public static int customPb;
		
		
		/** 选择充值渠道图标 */
		public static int payJcard;

		/**
		 * Shares the name "cw_pay_unionpay" with StringIds.payUnionpay, and payJcard shares
		 * "cw_pay_jcard" with its string counterpart. The type argument keeps the ids apart.
		 */
		public static int payUnionpay;
		
		public static int payManualpay;
		
		public static int payCreditcardpay;
		
		public static int gameCenterNor;
		
		public static int gameCenterSel;
		
		/**
		 * These four are looked up under type "drawable". They resolve only if the package defines
		 * the cw_bottom_slide_* names as drawable resources; a resource of another type with the
		 * same name yields 0.
		 */
		public static int bottomSlideInLeft;
		
		public static int bottomSlideInRight;
		
		public static int bottomSlideOutLeft;
		
		public static int bottomSlideOutRight;
		
		/** 游戏中心icon */
		public static int gemeCenterBtn;
		
		/**
		 * Resolved from "cw_grey_btn_statu", spelled as it stands, next to greySel from
		 * "cw_grey_sel".
		 */
		public static int greyBtnStatu;
		
		public static int greySel;
		
		/** 代金券界面 tips */
		public static int voucherTipIc;
		
		/** 代金券 列表背景 */
		public static int queryVoucherListUnusedBg;
		
		/** 代金券 已使用图标 */
		public static int queryVoucherUsedLogo;
		
		/** 代金券 已过期图标 */
		public static int queryVoucherExpiredLogo;
		
		/** 点卡相关icon **/
		public static int payPhonecardBtnSel;
		
		/**
		 * Point card and channel button images in Nor and Sel pairs. Each pair member is resolved
		 * from a name ending in "_nor" or "_sel" under cw_pay_.
		 */
		public static int payPhonecardBtnNor;
		
		public static int payPhonecardSel;
		
		public static int payPhonecardNor;
		
		public static int payJcardSel;
		
		public static int payJcardNor;
		
		public static int payAlipaySel;
		
		public static int payAlipayNor;
		
		public static int payCreditcardSel;
		
		public static int payCreditcardNor;
		
		public static int payUnionpaySel;
		
		public static int payUnionpayNor;
		
		public static int payTenpaySel;
		
		public static int payTenpayNor;

	}
	
	
	/**
	 * Fills the holder fields by resolving each hard-coded name and type through
	 * context.getResources().getIdentifier, scoped to context.getPackageName(). getIdentifier
	 * returns 0 instead of throwing when a name is missing, so a typo or renamed resource leaves
	 * its field at 0 without any error here. Nothing guards against a second call: each call
	 * repeats every lookup and overwrites the fields with what it finds. The fields read 0 until
	 * the first call finishes, so init has to run before any code reads them.
	 */
	public static void init(Context context){
		// Resources and package name are fetched once and shared by every lookup below. context
		// must not be null, or getResources throws NullPointerException before any field changes.
		Resources res = context.getResources();
		String packageName = context.getPackageName();
		
		/** layoutIds */
		LayoutIds.cardLayout = res.getIdentifier("cw_activity_card", "layout", packageName);
		LayoutIds.paycenterLayout = res.getIdentifier("cw_activity_paycenter", "layout", packageName);
		LayoutIds.netLayout = res.getIdentifier("cw_activity_net", "layout", packageName);
		LayoutIds.itemPaycenterLayout = res.getIdentifier("cw_item_paycenter", "layout", packageName);
		LayoutIds.updateLayout = res.getIdentifier("cw_layout_update", "layout", packageName);
		LayoutIds.cardNoRadioLayout = res.getIdentifier("cw_activity_card_no_radio", "layout", packageName);
		LayoutIds.itemQueryVoucherLayout = res.getIdentifier("cw_item_query_voucher", "layout", packageName);
		LayoutIds.queryVoucherLayout = res.getIdentifier("cw_activity_query_voucher", "layout", packageName);
		LayoutIds.queryNothingDataLayout = res.getIdentifier("cw_layout_query_nothing_data", "layout", packageName);
		LayoutIds.itemPayRecordLayout = res.getIdentifier("cw_item_pay_record", "layout", packageName);
		LayoutIds.payRecordLayout = res.getIdentifier("cw_activity_pay_record", "layout", packageName);
		LayoutIds.queryVoucherItemLayout =  res.getIdentifier("cw_layout_query_voucher", "layout", packageName);
	    LayoutIds.payNetLayout = res.getIdentifier("cw_layout_pay_net", "layout", packageName);  
	    LayoutIds.payCardLayout = res.getIdentifier("cw_layout_pay_card", "layout", packageName);  
	    LayoutIds.payCenterLayout = res.getIdentifier("cw_activity_pay_center", "layout", packageName);  
	    LayoutIds.payNetNoRadioLayout = res.getIdentifier("cw_layout_pay_net_no_radio", "layout", packageName);
	    LayoutIds.payCardNoRadioLayout = res.getIdentifier("cw_layout_pay_card_no_radio", "layout", packageName);
		LayoutIds.platformLayout = res.getIdentifier("cw_activity_platform", "layout", packageName);
		LayoutIds.inputEtLayout = res.getIdentifier("cw_layout_input_et", "layout", packageName);
		LayoutIds.itemSelectVoucherLayout = res.getIdentifier("cw_item_select_voucher", "layout", packageName);
		LayoutIds.dialogForSelectVoucherLayout = res.getIdentifier("cw_dialog_for_select_voucher", "layout", packageName);
		
		/** ViewIds */
		ViewIds.loginAccountEt = res.getIdentifier("cw_login_account_et", "id", packageName);
		
		// The call is split over two lines but does the same single lookup as the lines around it.
		ViewIds.payLoadTypeLayout = res.getIdentifier("cw_pay_load_type_layout",
				"id", packageName);

		ViewIds.payTwelteRb = res.getIdentifier("cw_pay_twelte_rb", "id", packageName);
		ViewIds.payNet500Rb = res.getIdentifier("cw_pay_net_500_rb", "id", packageName);
		ViewIds.payNet50Rb = res.getIdentifier("cw_pay_net_50_rb", "id", packageName);
		ViewIds.payNet300Rb = res.getIdentifier("cw_pay_net_300_rb", "id", packageName);
		ViewIds.payNet30Rb = res.getIdentifier("cw_pay_net_30_rb", "id", packageName);
		ViewIds.payNet200Rb = res.getIdentifier("cw_pay_net_200_rb", "id", packageName);
		ViewIds.payNet20Rb = res.getIdentifier("cw_pay_net_20_rb", "id", packageName);
		ViewIds.payNet100Rb = res.getIdentifier("cw_pay_net_100_rb", "id", packageName);
		ViewIds.payNet10Rb = res.getIdentifier("cw_pay_net_10_rb", "id", packageName);
		ViewIds.payNetCustomEt = res.getIdentifier("cw_pay_net_custom_et", "id", packageName);
		ViewIds.payNetSecondLayout = res.getIdentifier("cw_pay_net_second_layout", "id", packageName);
		ViewIds.payNetRateTipTv = res.getIdentifier("cw_pay_net_rate_tip_tv", "id", packageName);
		ViewIds.payNetFirstLayout = res.getIdentifier("cw_pay_net_first_layout", "id", packageName);
		ViewIds.payNetGoPayBtn = res.getIdentifier("cw_pay_net_go_pay_btn", "id", packageName);
		ViewIds.payNetChooseTypeTipTv = res.getIdentifier("cw_pay_net_choose_type_tip_tv", "id", packageName);
		ViewIds.payNetRateTv = res.getIdentifier("cw_pay_net_rate_tv", "id", packageName);
		ViewIds.payNet1000Rb = res.getIdentifier("cw_pay_net_1000_rb", "id", packageName);
		ViewIds.payNet1500Rb = res.getIdentifier("cw_pay_net_1500_rb", "id", packageName);
		ViewIds.payNet2000Rb = res.getIdentifier("cw_pay_net_2000_rb", "id", packageName);
		ViewIds.payNet5Rb = res.getIdentifier("cw_pay_net_5_rb", "id", packageName);
		ViewIds.payNetThirdLayout = res.getIdentifier("cw_pay_net_third_layout", "id", packageName);
	
		/** 点卡 */
		ViewIds.payCard500Rb = res.getIdentifier("cw_pay_card_500_rb", "id", packageName);
		ViewIds.payCard50Rb = res.getIdentifier("cw_pay_card_50_rb", "id", packageName);
		ViewIds.payCard300Rb = res.getIdentifier("cw_pay_card_300_rb", "id", packageName);
		ViewIds.payCard30Rb = res.getIdentifier("cw_pay_card_30_rb", "id", packageName);
		ViewIds.payCard100Rb = res.getIdentifier("cw_pay_card_100_rb", "id", packageName);
		ViewIds.payCard10Rb = res.getIdentifier("cw_pay_card_10_rb", "id", packageName);
		// The two names differ only by the leading zero of "01", and each is matched as an exact
		// string.
		ViewIds.payCard0Rb = res.getIdentifier("cw_pay_card_0_rb", "id", packageName);
		ViewIds.payCard01Rb = res.getIdentifier("cw_pay_card_01_rb", "id", packageName);
		
		// Group and form field lookups for the card screen. Each name is independent, so a missing
		// one zeroes only its own field.
		ViewIds.payCardSecondGroupRg = res.getIdentifier("cw_pay_card_second_group_rg", "id", packageName);
		ViewIds.payCardFirstGroupRg = res.getIdentifier("cw_pay_card_first_group_rg", "id", packageName);
		
		ViewIds.payCardSerialEt = res.getIdentifier("cw_pay_card_serial_et", "id", packageName);
		ViewIds.payCardPwdEt = res.getIdentifier("cw_pay_card_pwd_et", "id", packageName);
		ViewIds.payCardRateTipTv = res.getIdentifier("cw_pay_card_rate_tip_tv", "id", packageName);
		ViewIds.payCardChooseTypeTipTv = res.getIdentifier("cw_pay_card_choose_type_tip_tv", "id", packageName);
		ViewIds.payCardIntroTv = res.getIdentifier("cw_pay_card_intro_tv", "id", packageName);

		ViewIds.payCardGoPayBtn = res.getIdentifier("cw_pay_card_go_pay_btn", "id", packageName);
		ViewIds.payCardChooseTipTv = res.getIdentifier("cw_pay_card_choose_tip_tv", "id", packageName);
		/** 计费条 */
		ViewIds.plTabRcdLayout = res.getIdentifier("cw_pl_tab_rcd_layout", "id", packageName);
		ViewIds.plTabDownLayout = res.getIdentifier("cw_pl_tab_down_layout", "id", packageName);
		ViewIds.plTabManagerLayout = res.getIdentifier("cw_pl_tab_manager_layout", "id", packageName);
		ViewIds.plTabAboutLayout = res.getIdentifier("cw_pl_tab_about_layout", "id", packageName);

		ViewIds.plTabRcdIv = res.getIdentifier("cw_pl_tab_rcd_iv", "id", packageName);
		ViewIds.plTabDownIv = res.getIdentifier("cw_pl_tab_down_iv", "id", packageName);
		ViewIds.plTabManagerIv = res.getIdentifier("cw_pl_tab_manager_iv", "id", packageName);
		ViewIds.plTabAboutIv = res.getIdentifier("cw_pl_tab_about_iv", "id", packageName);
		ViewIds.plTabRcdTv = res.getIdentifier("cw_pl_tab_rcd_tv", "id", packageName);
		ViewIds.plTabDownTv = res.getIdentifier("cw_pl_tab_down_tv", "id", packageName);
		ViewIds.plTabManagerTv = res.getIdentifier("cw_pl_tab_manager_tv", "id", packageName);
		ViewIds.plTabAboutTv = res.getIdentifier("cw_pl_tab_about_tv", "id", packageName);

		ViewIds.plTabCountLayout = res.getIdentifier("cw_pl_tab_count_layout", "id", packageName);
		ViewIds.plTabCountTv = res.getIdentifier("cw_pl_tab_count_tv", "id", packageName);
		ViewIds.plCloseIv = res.getIdentifier("cw_pl_close_iv", "id", packageName);
		ViewIds.plGameIv = res.getIdentifier("cw_pl_game_iv", "id", packageName);
		ViewIds.platTabLayout = res.getIdentifier("cw_plat_tab_layout", "id", packageName);
		// The only view id lookup here without the cw_ prefix; the resource has to be named
		// exactly "tab_th".
		ViewIds.tabTh = res.getIdentifier("tab_th", "id", packageName);
		
		/** item */
		ViewIds.itemPayIconIv = res.getIdentifier("cw_item_pay_icon_iv", "id", packageName);
		ViewIds.itemPayNameTv = res.getIdentifier("cw_item_pay_name_tv", "id", packageName);
		/** 下载item */
		ViewIds.downProgress = res.getIdentifier("cw_down_progress", "id", packageName);
		ViewIds.filePercent = res.getIdentifier("cw_file_percent", "id", packageName);

		// Rate text and the larger card amount options. Each is resolved independently, like
		// payCard1000Rb from "cw_pay_card_1000_rb".
		ViewIds.payCardRateTv  = res.getIdentifier("cw_pay_card_rate_tv", "id", packageName);

		ViewIds.payCard1000Rb = res.getIdentifier("cw_pay_card_1000_rb", "id", packageName);
		ViewIds.payCard1500Rb = res.getIdentifier("cw_pay_card_1500_rb", "id", packageName);
		ViewIds.payCardSecondLayout = res.getIdentifier("cw_pay_card_second_layout", "id", packageName);
		ViewIds.payCardThirdLayout = res.getIdentifier("cw_pay_card_third_layout", "id", packageName);
		ViewIds.payCard2000Rb = res.getIdentifier("cw_pay_card_2000_rb", "id", packageName);
		/** 标题 */
		ViewIds.titleLeftBtn = res.getIdentifier("cw_title_left_btn", "id", packageName);
		ViewIds.titleRightBtn = res.getIdentifier("cw_title_right_btn", "id", packageName);
		ViewIds.titleContentTv = res.getIdentifier("cw_title_content_tv", "id", packageName);

		ViewIds.paycenterGv = res.getIdentifier("cw_paycenter_gv", "id", packageName);
		
		// The lookup string has an extra "pay" that the field name lacks; it is
		// "cw_pay_net_pay_rate_intro_tv" that must exist.
		ViewIds.payNetRateIntroTv = res.getIdentifier("cw_pay_net_pay_rate_intro_tv", "id", packageName);
		ViewIds.payCardPayRateIntroTv = res.getIdentifier("cw_pay_card_pay_rate_intro_tv", "id", packageName);
		
		/** 充值记录 */
		ViewIds.payRecordDelBtn = res.getIdentifier("cw_pay_record_del_btn", "id", packageName);
		ViewIds.payRecordMarkBtn = res.getIdentifier("cw_pay_record_mark_btn", "id", packageName);
		ViewIds.payRecordLv = res.getIdentifier("cw_pay_record_lv", "id", packageName);
		ViewIds.payRecordTitle = res.getIdentifier("cw_pay_record_title", "id", packageName);
		ViewIds.payRecordDelLayout = res.getIdentifier("cw_pay_record_del_layout", "id", packageName);
		
		/** 充值记录 item */
		ViewIds.itemPayRecordBillTv = res.getIdentifier("cw_item_pay_record_bill_tv", "id", packageName);
		ViewIds.itemPayRecordPaytimeTv = res.getIdentifier("cw_item_pay_record_paytime_tv", "id", packageName);
		ViewIds.itemPayRecordPaytypeTv = res.getIdentifier("cw_item_pay_record_paytype_tv", "id", packageName);
		ViewIds.itemPayRecordOrdernumTv = res.getIdentifier("cw_item_pay_record_ordernum_tv", "id", packageName);
		ViewIds.itemPayRecordStatusTv = res.getIdentifier("cw_item_pay_record_status_tv", "id",packageName);
		ViewIds.itemPayDelCb = res.getIdentifier("cw_item_pay_del_cb", "id", packageName);
		
		/** 充值 选择渠道 页面 */
		ViewIds.payCenterMethodTv = res.getIdentifier("cw_pay_center_method_tv", "id",packageName);
		ViewIds.payCenterCmccTv = res.getIdentifier("cw_pay_center_cmcc_tv", "id",packageName);
		ViewIds.payCenterCuccTv = res.getIdentifier("cw_pay_center_cucc_tv", "id",packageName);
		ViewIds.payCenterCtccTv= res.getIdentifier("cw_pay_center_ctcc_tv", "id",packageName);
		ViewIds.payCenterAlipayTv = res.getIdentifier("cw_pay_center_alipay_tv", "id",packageName);
		ViewIds.payCenterTenpayTv= res.getIdentifier("cw_pay_center_tenpay_tv", "id",packageName);
		ViewIds.payCenterTitle = res.getIdentifier("cw_pay_center_title", "id",packageName);
		
		// Pay note lookups for the card and center screens, followed by the card and net pay text
		// ids.
		ViewIds.paycardPaynoteCharge= res.getIdentifier("cw_paycard_paynote_charge", "id",packageName);
		ViewIds.paycardPaynoteNote= res.getIdentifier("cw_paycard_paynote_note", "id",packageName);
		ViewIds.paycardPaynoteProduct= res.getIdentifier("cw_paycard_paynote_product", "id",packageName);
		ViewIds.paycenterPaynoteCharge= res.getIdentifier("cw_paycenter_paynote_charge", "id",packageName);
		ViewIds.paycenterPaynoteNote= res.getIdentifier("cw_paycenter_paynote_note", "id",packageName);
		ViewIds.paycenterPaynoteProduct= res.getIdentifier("cw_paycenter_paynote_product", "id",packageName);
		ViewIds.payCardPayNoteTv= res.getIdentifier("cw_pay_card_pay_note_tv", "id",packageName);
		ViewIds.payCardPayProductTv= res.getIdentifier("cw_pay_card_pay_product_tv", "id",packageName);
		ViewIds.payCardPayMoneyTv= res.getIdentifier("cw_pay_card_pay_money_tv", "id",packageName);
		ViewIds.payNetPayProductTv= res.getIdentifier("cw_pay_net_pay_product_tv", "id",packageName);
		ViewIds.payNetPayNoteTv= res.getIdentifier("cw_pay_net_pay_note_tv", "id",packageName);
		ViewIds.payNetPayMoneyTv= res.getIdentifier("cw_pay_net_pay_money_tv", "id",packageName);
		// Voucher list item and query screen title lookups, all under "cw_item_query_voucher_"
		// except the last.
		ViewIds.itemQueryVoucherBalanceTv= res.getIdentifier("cw_item_query_voucher_balance_tv", "id",packageName);
		ViewIds.itemQueryVoucherTv= res.getIdentifier("cw_item_query_voucher_tv", "id",packageName);
		ViewIds.itemQueryVoucherTitleTv= res.getIdentifier("cw_item_query_voucher_title_tv", "id",packageName);
		ViewIds.itemQueryVoucherTimeTv = res.getIdentifier("cw_item_query_voucher_time_tv", "id",packageName);
		ViewIds.itemQueryVoucherUsedLayout = res.getIdentifier("cw_item_query_voucher_used_layout", "id",packageName);
		ViewIds.itemQueryVoucherUsedIv = res.getIdentifier("cw_item_query_voucher_used_iv", "id",packageName);
		ViewIds.activityQueryTitleLayout = res.getIdentifier("cw_activity_query_title_layout", "id",packageName);
		
		ViewIds.activityQueryRechargeBtn = res.getIdentifier("cw_activity_query_recharge_btn", "id",packageName);
		ViewIds.activityQueryPayBtn = res.getIdentifier("cw_activity_query_pay_btn", "id",packageName);
		ViewIds.activityQueryDataLayout  = res.getIdentifier("cw_activity_query_data_layout", "id",packageName);
		ViewIds.queryGv = res.getIdentifier("cw_query_gv", "id",packageName);
		ViewIds.paySelectTypeLv = res.getIdentifier("cw_pay_select_type_lv", "id",packageName);
		
		// Net screen product and voucher lookups. They mirror the card voucher lookups at the end
		// of this view block.
		ViewIds.payNetRechargeTv = res.getIdentifier("cw_pay_net_recharge_tv", "id",packageName);
		
		ViewIds.payNetGetfoodsTv = res.getIdentifier("cw_pay_net_getfoods_tv", "id",packageName);
		ViewIds.payNetAccountTv = res.getIdentifier("cw_pay_net_account_tv", "id",packageName);
		ViewIds.payNetVoucherLayout = res.getIdentifier("cw_pay_net_voucher_layout", "id",packageName);
		ViewIds.payNetVoucherTv = res.getIdentifier("cw_pay_net_voucher_tv", "id",packageName);
		ViewIds.payNetVoucherTipTv = res.getIdentifier("cw_pay_net_voucher_tip_tv", "id",packageName);
		ViewIds.payNetArrowIv = res.getIdentifier("cw_pay_net_arrow_iv", "id",packageName);
		ViewIds.payNetArrowLayout = res.getIdentifier("cw_pay_net_arrow_layout", "id",packageName);
		
		// The name ends in "checkBox" with an upper-case B; resource names are matched exactly, so
		// the lookup string must keep that case.
		ViewIds.itemSelectVoucherCheckBox= res.getIdentifier("cw_item_select_voucher_checkBox", "id",packageName);
		ViewIds.customDialogGv= res.getIdentifier("cw_custom_dialog_gv", "id",packageName);
		ViewIds.customDialogTitle= res.getIdentifier("cw_custom_dialog_title", "id",packageName);
		ViewIds.customDialogAdTv= res.getIdentifier("cw_custom_dialog_ad_tv", "id",packageName);
		ViewIds.customDialogCloseLayout= res.getIdentifier("cw_custom_dialog_close_layout", "id",packageName);
		// As with the checkbox above, "negativeButton" has to match the resource name's letter
		// case exactly.
		ViewIds.customDialogNegativeButton= res.getIdentifier("cw_custom_dialog_negativeButton", "id",packageName);
		ViewIds.payNetPayVoucherTextTv= res.getIdentifier("cw_pay_net_pay_voucher_text_tv", "id",packageName);
		ViewIds.payCardPayVoucherTextTv= res.getIdentifier("cw_pay_card_pay_voucher_text_tv", "id",packageName);
		ViewIds.payCardNofoTv = res.getIdentifier("cw_pay_card_nofo_tv", "id",packageName);
		
		ViewIds.customDialogMessage= res.getIdentifier("cw_custom_dialog_message", "id",packageName);
		// Card voucher lookups, the last view ids in init.
		ViewIds.payCardVoucherLayout  = res.getIdentifier("cw_pay_card_voucher_layout", "id",packageName);
		ViewIds.payCardVoucherTv  = res.getIdentifier("cw_pay_card_voucher_tv", "id",packageName);
		ViewIds.payCardVoucherTipTv  = res.getIdentifier("cw_pay_card_voucher_tip_tv", "id",packageName);
		ViewIds.payCardArrowIv  = res.getIdentifier("cw_pay_card_arrow_iv", "id",packageName);
		ViewIds.payCardArrowLayout  = res.getIdentifier("cw_pay_card_arrow_layout", "id",packageName);

		
		/** Color Ids */
		ColorIds.black = res.getIdentifier("cw_black", "color", packageName);
		ColorIds.blue = res.getIdentifier("cw_blue", "color", packageName);
		ColorIds.darkBlue = res.getIdentifier("cw_dark_blue", "color", packageName);
		ColorIds.red = res.getIdentifier("cw_red", "color", packageName);
		ColorIds.blueShadow = res.getIdentifier("cw_blue_shadow", "color", packageName);
		ColorIds.listViewDivider = res.getIdentifier("cw_list_view_divider", "color", packageName);
		ColorIds.grey = res.getIdentifier("cw_grey", "color", packageName);
		ColorIds.background = res.getIdentifier("cw_background", "color", packageName);
		ColorIds.tipColor = res.getIdentifier("cw_tip_color", "color", packageName);
		ColorIds.translucent  = res.getIdentifier("cw_translucent", "color", packageName);
		ColorIds.balanceColor  = res.getIdentifier("cw_balance_color", "color", packageName);
		ColorIds.delBg  = res.getIdentifier("cw_del_bg", "color", packageName);
		ColorIds.doubleItem  = res.getIdentifier("cw_double_item", "color", packageName);
		ColorIds.fontColor  = res.getIdentifier("cw_font_color", "color", packageName);
		ColorIds.rechargePayRecordBgColor  = res.getIdentifier("cw_recharge_pay_record_bg_color", "color", packageName);
		ColorIds.translucentN  = res.getIdentifier("cw_translucent_n", "color", packageName);
		ColorIds.userSettingHintColor  = res.getIdentifier("cw_user_setting_hint_color", "color", packageName);
		ColorIds.white  = res.getIdentifier("cw_white", "color", packageName);
		ColorIds.btnFontColor  = res.getIdentifier("cw_btn_font_color", "color", packageName);
		 
		/** style Ids */
		StyleIds.appTheme = res.getIdentifier("AppTheme", "style", packageName);
		// Resolved from "cw_Dialog" with a capital D, so a style named cw_dialog would not match
		// and dialog would stay 0.
		StyleIds.dialog = res.getIdentifier("cw_Dialog", "style", packageName);

		/** string */
		StringIds.account = res.getIdentifier("cw_account", "string",packageName);
		StringIds.aboutDetail = res.getIdentifier("cw_about_detail", "string",packageName);
		StringIds.accountSetAccount = res.getIdentifier("cw_account_set_account", "string",packageName);
		StringIds.appName = res.getIdentifier("cw_app_name", "string",packageName);
		StringIds.area = res.getIdentifier("cw_area", "string",packageName);
		StringIds.back = res.getIdentifier("cw_back", "string",packageName);
		StringIds.bindPhoneAccount = res.getIdentifier("cw_bind_phone_account", "string",packageName);
		StringIds.bindTipDetail = res.getIdentifier("cw_bind_tip_detail", "string",packageName);
		StringIds.cancel = res.getIdentifier("cw_cancel", "string",packageName);
		StringIds.chooseImage = res.getIdentifier("cw_choose_image", "string",packageName);
		StringIds.choosePayMethod = res.getIdentifier("cw_choose_pay_method", "string",packageName);
		StringIds.choosePayType = res.getIdentifier("cw_choose_pay_type", "string",packageName);
		StringIds.downloadFinish = res.getIdentifier("cw_download_finish", "string",packageName);
		StringIds.downloading = res.getIdentifier("cw_downloading", "string",packageName);
		StringIds.edit = res.getIdentifier("cw_edit", "string",packageName);
		StringIds.finish = res.getIdentifier("cw_finish", "string",packageName);
		StringIds.forgetPwd = res.getIdentifier("cw_forget_pwd", "string",packageName);
		StringIds.fromCamera = res.getIdentifier("cw_from_camera", "string",packageName);
		StringIds.fromLocalPic = res.getIdentifier("cw_from_local_pic", "string",packageName);
		StringIds.intoGame = res.getIdentifier("cw_into_game", "string",packageName);
		StringIds.leftTimeTip = res.getIdentifier("cw_left_time_tip", "string",packageName);
		StringIds.limitAccount = res.getIdentifier("cw_limit_account", "string",packageName);
		StringIds.login = res.getIdentifier("cw_login", "string",packageName);
		StringIds.loginIaroundErr = res.getIdentifier("cw_login_iaround_err", "string",packageName);
		StringIds.loginIaroundErrDesc = res.getIdentifier("cw_login_iaround_err_desc", "string",packageName);
		StringIds.markAll = res.getIdentifier("cw_mark_all", "string",packageName);
		StringIds.markCancel = res.getIdentifier("cw_mark_cancel", "string",packageName);
		StringIds.operationCanceled = res.getIdentifier("cw_operation_canceled", "string",packageName);
		StringIds.remeberPwd = res.getIdentifier("cw_remeber_pwd", "string",packageName);
		// Resolved from "cw_pay_intro". These string lookups follow the field order of StringIds
		// only loosely, which does not matter.
		StringIds.payIntro= res.getIdentifier("cw_pay_intro", "string",packageName);
		StringIds.repeatPwd = res.getIdentifier("cw_repeat_pwd", "string",packageName);
		StringIds.sdNotExists = res.getIdentifier("cw_sd_not_exists", "string",packageName);
		StringIds.submitReg = res.getIdentifier("cw_submit_reg", "string",packageName);
		StringIds.sure = res.getIdentifier("cw_sure", "string",packageName);
		StringIds.tipAccountLitmit = res.getIdentifier("cw_tip_account_litmit", "string",packageName);
		StringIds.tipInputAccount = res.getIdentifier("cw_tip_input_account", "string",packageName);
		StringIds.tipInputPwd = res.getIdentifier("cw_tip_input_pwd", "string",packageName);
		StringIds.tipPwdLitmit = res.getIdentifier("cw_tip_pwd_litmit", "string",packageName);
		StringIds.tipRepeatPwd = res.getIdentifier("cw_tip_repeat_pwd", "string",packageName);
		StringIds.tipUsesThirdAccountLogin = res.getIdentifier("cw_tip_uses_third_account_login", "string",packageName);
		StringIds.unbindPhoneAccount = res.getIdentifier("cw_unbind_phone_account", "string",packageName);
		StringIds.updateing = res.getIdentifier("cw_updateing", "string",packageName);
		StringIds.recommendGame = res.getIdentifier("cw_recommend_game", "string",packageName);
		StringIds.pwd = res.getIdentifier("cw_pwd", "string",packageName);
		StringIds.personName = res.getIdentifier("cw_person_name", "string",packageName);
		StringIds.personNickname = res.getIdentifier("cw_person_nickname", "string",packageName);
		StringIds.paySavecard = res.getIdentifier("cw_pay_savecard", "string",packageName);
		StringIds.payCreditcard = res.getIdentifier("cw_pay_creditcard", "string",packageName);
		StringIds.payRateBill = res.getIdentifier("cw_pay_rate_bill", "string",packageName);
		// The lookup string is "cw_preson_account", so the resource must carry that spelling.
		StringIds.preonAccount = res.getIdentifier("cw_preson_account", "string",packageName);
		StringIds.register = res.getIdentifier("cw_register", "string",packageName);
		StringIds.quickRegister = res.getIdentifier("cw_quick_register", "string",packageName);
		StringIds.channel = res.getIdentifier("cw_channel", "string",packageName);
		
		// payWx and payTipDetail are looked up here, before the pay record strings, although they
		// are declared in different places in StringIds.
		StringIds.payWx  = res.getIdentifier("cw_pay_wx", "string",packageName);
		StringIds.payTipDetail = res.getIdentifier("cw_pay_tip_detail", "string",packageName);
		
		/** 充值记录 */
		StringIds.payRecordBill = res.getIdentifier("cw_pay_record_bill", "string",packageName);
		StringIds.payRecordTime = res.getIdentifier("cw_pay_record_time", "string",packageName);
		StringIds.payRecordOrdernum = res.getIdentifier("cw_pay_record_ordernum", "string",packageName);
		StringIds.payRecordPayType = res.getIdentifier("cw_pay_record_pay_type", "string",packageName);
		StringIds.payRecordStatus = res.getIdentifier("cw_pay_record_status", "string",packageName);
		
		/** 支付界面 支持的充值方式 */
		StringIds.payCmcc = res.getIdentifier("cw_pay_cmcc", "string",packageName);
		StringIds.payCucc = res.getIdentifier("cw_pay_cucc", "string",packageName);
		StringIds.payCtcc = res.getIdentifier("cw_pay_ctcc", "string",packageName);
		StringIds.payAlipay = res.getIdentifier("cw_pay_alipay", "string",packageName);
		StringIds.payTenpay = res.getIdentifier("cw_pay_tenpay", "string",packageName);
		
		StringIds.payUnionpay = res.getIdentifier("cw_pay_unionpay", "string",packageName);
	
	    StringIds.payJcard = res.getIdentifier("cw_pay_jcard", "string",packageName);
		
	    StringIds.payRecharge = res.getIdentifier("cw_pay_recharge", "string",packageName);
	   
	    StringIds.payGetgoodsTip = res.getIdentifier("cw_pay_getgoods_tip", "string",packageName);
	    
	    /** 无券提醒 */
	    StringIds.vouchersTip = res.getIdentifier("cw_vouchers_tip", "string",packageName);
        
	    // Voucher prompt string lookups for the point card screen, each independent of the others.
	    StringIds.payCenterVoucherTip  = res.getIdentifier("cw_pay_center_voucher_tip", "string",packageName);
	    
	    StringIds.payCenterSelectVoucherTip  = res.getIdentifier("cw_pay_center_select_voucher_tip", "string",packageName);
	    
	    StringIds.payCenterSelectVoucherBillTip  = res.getIdentifier("cw_pay_center_select_voucher_bill_tip", "string",packageName);
	    
	    StringIds.payCenterSelectVoucherBtnTip  = res.getIdentifier("cw_pay_center_select_voucher_btn_tip", "string",packageName);
	    
	    StringIds.payEpayPayImmediatelyBtnText  = res.getIdentifier("cw_pay_epay_pay_immediately_btn_text", "string",packageName);
	    
		/** Drawable Ids */
		/** 获取商品选择框 */
		DrawableIds.voucherCheckChk  = res.getIdentifier("cw_voucher_check_chk", "drawable",packageName);
		
		
		// Drawable lookups. Each result is an id that getDrawable or setBackgroundResource
		// resolves later; a 0 result throws Resources.NotFoundException only at that point.
		DrawableIds.channelListBg  = res.getIdentifier("cw_channel_list_bg", "drawable",packageName);
		DrawableIds.channelTitle  = res.getIdentifier("cw_channel_title", "drawable",packageName);
		DrawableIds.spliteline  = res.getIdentifier("cw_spliteline", "drawable",packageName);
		DrawableIds.serverBtn  = res.getIdentifier("cw_server_btn", "drawable",packageName);
		DrawableIds.serverNor  = res.getIdentifier("cw_server_nor", "drawable",packageName);
		DrawableIds.rbLoginBg  = res.getIdentifier("cw_rb_login_bg", "drawable",packageName);
		DrawableIds.personAvatarDefalut  = res.getIdentifier("cw_person_avatar_defalut", "drawable",packageName);
		DrawableIds.barSel  = res.getIdentifier("cw_bar_sel", "drawable",packageName);
		DrawableIds.barNor  = res.getIdentifier("cw_bar_nor", "drawable",packageName);
		DrawableIds.phoneTip  = res.getIdentifier("cw_phone_tip", "drawable",packageName);
		DrawableIds.icActionSearch  = res.getIdentifier("cw_ic_action_search", "drawable",packageName);
		DrawableIds.icLauncher  = res.getIdentifier("cw_ic_launcher", "drawable",packageName);
		DrawableIds.inputBg  = res.getIdentifier("cw_input_bg", "drawable",packageName);
		DrawableIds.pwdTip  = res.getIdentifier("cw_pwd_tip", "drawable",packageName);
		DrawableIds.radio  = res.getIdentifier("cw_radio", "drawable",packageName);
		DrawableIds.radioNor  = res.getIdentifier("cw_radio_nor", "drawable",packageName);
		DrawableIds.downWaitBtn  = res.getIdentifier("cw_down_wait_btn", "drawable",packageName);
		DrawableIds.downWaitSel  = res.getIdentifier("cw_down_wait_sel", "drawable",packageName);
		DrawableIds.downWaitNor  = res.getIdentifier("cw_down_wait_nor", "drawable",packageName);
		DrawableIds.downStopSel  = res.getIdentifier("cw_down_stop_sel", "drawable",packageName);
		DrawableIds.downStopNor  = res.getIdentifier("cw_down_stop_nor", "drawable",packageName);
		DrawableIds.downStopBtn  = res.getIdentifier("cw_down_stop_btn", "drawable",packageName);
		DrawableIds.downNor  = res.getIdentifier("cw_down_nor", "drawable",packageName);
		DrawableIds.defaultRedNor  = res.getIdentifier("cw_default_red_nor", "drawable",packageName);
		DrawableIds.serverSel  = res.getIdentifier("cw_server_sel", "drawable",packageName);
		DrawableIds.tabLogoBg  = res.getIdentifier("cw_tab_logo_bg", "drawable",packageName);
		DrawableIds.downSel  = res.getIdentifier("cw_down_sel", "drawable",packageName);
		DrawableIds.downDelSel  = res.getIdentifier("cw_down_del_sel", "drawable",packageName);
		DrawableIds.downDelNor  = res.getIdentifier("cw_down_del_nor", "drawable",packageName);
		DrawableIds.downBtn  = res.getIdentifier("cw_down_btn", "drawable",packageName);
		DrawableIds.accountDownBtn  = res.getIdentifier("cw_account_down_btn", "drawable",packageName);
		DrawableIds.downDelBg  = res.getIdentifier("cw_down_del_bg", "drawable",packageName);
		DrawableIds.downItemBg  = res.getIdentifier("cw_down_item_bg", "drawable",packageName);
		DrawableIds.downFailSel  = res.getIdentifier("cw_down_fail_sel", "drawable",packageName);
		DrawableIds.downFailNor  = res.getIdentifier("cw_down_fail_nor", "drawable",packageName);
		DrawableIds.repwdTip  = res.getIdentifier("cw_repwd_tip", "drawable",packageName);
		DrawableIds.serviceTip  = res.getIdentifier("cw_service_tip", "drawable",packageName);
		DrawableIds.accountContentBg  = res.getIdentifier("cw_account_content_bg", "drawable",packageName);
		DrawableIds.backBtn  = res.getIdentifier("cw_back_btn", "drawable",packageName);
		DrawableIds.accountTip  = res.getIdentifier("cw_account_tip", "drawable",packageName);
		DrawableIds.accountDownUn  = res.getIdentifier("cw_account_down_un", "drawable",packageName);
		DrawableIds.accountTopUn  = res.getIdentifier("cw_account_top_un", "drawable",packageName);
		DrawableIds.defaultRedSel  = res.getIdentifier("cw_default_red_sel", "drawable",packageName);
		DrawableIds.tabLogo  = res.getIdentifier("cw_tab_logo", "drawable",packageName);
		DrawableIds.changeAvatarNor  = res.getIdentifier("cw_change_avatar_nor", "drawable",packageName);
		DrawableIds.tabBtn  = res.getIdentifier("cw_tab_btn", "drawable",packageName);
		DrawableIds.changeAvatarSel  = res.getIdentifier("cw_change_avatar_sel", "drawable",packageName);
		DrawableIds.centerBtnLine  = res.getIdentifier("cw_center_btn_line", "drawable",packageName);
		DrawableIds.tabAccountNor  = res.getIdentifier("cw_tab_account_nor", "drawable",packageName);
		DrawableIds.defaultApp  = res.getIdentifier("cw_default_app", "drawable",packageName);
		DrawableIds.checkChk  = res.getIdentifier("cw_check_chk", "drawable",packageName);
		DrawableIds.chkClick  = res.getIdentifier("cw_chk_click", "drawable",packageName);
		DrawableIds.chkUnclick  = res.getIdentifier("cw_chk_unclick", "drawable",packageName);
		DrawableIds.tabExitNor  = res.getIdentifier("cw_tab_exit_nor", "drawable",packageName);
		DrawableIds.payTitleBg  = res.getIdentifier("cw_pay_title_bg", "drawable",packageName);
		DrawableIds.redNor  = res.getIdentifier("cw_red_nor", "drawable",packageName);
		DrawableIds.yellowBtn  = res.getIdentifier("cw_yellow_btn", "drawable",packageName);
		DrawableIds.yellowNor  = res.getIdentifier("cw_yellow_nor", "drawable",packageName);
		DrawableIds.yellowSel  = res.getIdentifier("cw_yellow_sel", "drawable",packageName);
		DrawableIds.logo  = res.getIdentifier("cw_logo", "drawable",packageName);
		DrawableIds.title_bg  = res.getIdentifier("cw_title_bg", "drawable",packageName);
		// These drawable lookups pass packageName with a space after the comma; the call is the
		// same as in the lines around them.
		DrawableIds.accountIcon = res.getIdentifier("cw_account_icon", "drawable", packageName);
		DrawableIds.phoneIcon = res.getIdentifier("cw_phone_icon", "drawable", packageName);
		DrawableIds.codeIcon = res.getIdentifier("cw_code_icon", "drawable", packageName);
		DrawableIds.codeBtnBg = res.getIdentifier("cw_code_btn_bg", "drawable", packageName);
		DrawableIds.sureBtnBg = res.getIdentifier("cw_sure_btn_bg", "drawable", packageName);
		DrawableIds.downListDivider = res.getIdentifier("cw_down_list_divider", "drawable", packageName);
		// A string lookup placed among the drawable lookups. Its position does not affect the
		// result.
		StringIds.sureBtnText = res.getIdentifier("cw_sure_btn_text", "string", packageName);
		// A view id lookup placed among the drawable lookups, from "cw_pay_center_header_tv"; it
		// works the same wherever it sits in init.
		ViewIds.payCenterHeaderTv = res.getIdentifier("cw_pay_center_header_tv", "id", packageName);
		DrawableIds.titleBlueNor  = res.getIdentifier("cw_title_blue_nor", "drawable",packageName);
		DrawableIds.titleBlueSel  = res.getIdentifier("cw_title_blue_sel", "drawable",packageName);
		DrawableIds.tabDownNor  = res.getIdentifier("cw_tab_down_nor", "drawable",packageName);
		DrawableIds.tabBg  = res.getIdentifier("cw_tab_bg", "drawable",packageName);
		DrawableIds.bindPhone  = res.getIdentifier("cw_bind_phone", "drawable",packageName);
		DrawableIds.tabExitSel  = res.getIdentifier("cw_tab_exit_sel", "drawable",packageName);
		DrawableIds.radioSel  = res.getIdentifier("cw_radio_sel", "drawable",packageName);
		DrawableIds.blueBigSel  = res.getIdentifier("cw_blue_big_sel", "drawable",packageName);
		DrawableIds.blueBigBtn  = res.getIdentifier("cw_blue_big_btn", "drawable",packageName);
		DrawableIds.tipCount  = res.getIdentifier("cw_tip_count", "drawable",packageName);
		DrawableIds.greyBtn  = res.getIdentifier("cw_grey_btn", "drawable",packageName);
		DrawableIds.tabAccountSel  = res.getIdentifier("cw_tab_account_sel", "drawable",packageName);
		DrawableIds.tabExitSelBg  = res.getIdentifier("cw_tab_exit_sel_bg", "drawable",packageName);
		DrawableIds.phoneCodeTip  = res.getIdentifier("cw_phone_code_tip", "drawable",packageName);
		DrawableIds.tabDownSel  = res.getIdentifier("cw_tab_down_sel", "drawable",packageName);
		DrawableIds.triangeRight  = res.getIdentifier("cw_triange_right", "drawable",packageName);
		DrawableIds.serviceBgSel  = res.getIdentifier("cw_service_bg_sel", "drawable",packageName);
		DrawableIds.blueBigNor  = res.getIdentifier("cw_blue_big_nor", "drawable",packageName);
		DrawableIds.greyBg  = res.getIdentifier("cw_grey_bg", "drawable",packageName);
		DrawableIds.serviceBg  = res.getIdentifier("cw_service_bg", "drawable",packageName);
		DrawableIds.triangleDown  = res.getIdentifier("cw_triangle_down", "drawable",packageName);
		DrawableIds.redBtn  = res.getIdentifier("cw_red_btn", "drawable",packageName);
		DrawableIds.greenNor  = res.getIdentifier("cw_green_nor", "drawable",packageName);
		DrawableIds.redDefaultBtn  = res.getIdentifier("cw_red_default_btn", "drawable",packageName);
		DrawableIds.greenBtn  = res.getIdentifier("cw_green_btn", "drawable",packageName);
		DrawableIds.downStartBtn  = res.getIdentifier("cw_down_start_btn", "drawable",packageName);
		DrawableIds.changePwd  = res.getIdentifier("cw_change_pwd", "drawable",packageName);
		DrawableIds.downStartNor  = res.getIdentifier("cw_down_start_nor", "drawable",packageName);
		DrawableIds.serviceChannel  = res.getIdentifier("cw_service_channel", "drawable",packageName);
		DrawableIds.payRecord  = res.getIdentifier("cw_pay_record", "drawable",packageName);
		DrawableIds.payRecordNor  = res.getIdentifier("cw_pay_record_nor", "drawable",packageName);
		DrawableIds.payRecordSel  = res.getIdentifier("cw_pay_record_sel", "drawable",packageName);
		DrawableIds.serviceBgNor  = res.getIdentifier("cw_service_bg_nor", "drawable",packageName);
		DrawableIds.changeAvatar  = res.getIdentifier("cw_change_avatar", "drawable",packageName);
		DrawableIds.redSel  = res.getIdentifier("cw_red_sel", "drawable",packageName);
		DrawableIds.apkInstallSel  = res.getIdentifier("cw_apk_install_sel", "drawable",packageName);
		DrawableIds.apkInstallNor  = res.getIdentifier("cw_apk_install_nor", "drawable",packageName);
		DrawableIds.apkInstallBtn  = res.getIdentifier("cw_apk_install_btn", "drawable",packageName);
		DrawableIds.paySelType  = res.getIdentifier("cw_pay_sel_type", "drawable",packageName);
		DrawableIds.info  = res.getIdentifier("cw_info", "drawable",packageName);
		DrawableIds.greenSel  = res.getIdentifier("cw_green_sel", "drawable",packageName);
		DrawableIds.accountItemNor  = res.getIdentifier("cw_account_item_nor", "drawable",packageName);
		DrawableIds.downStartSel  = res.getIdentifier("cw_down_start_sel", "drawable",packageName);
		DrawableIds.triangleUp  = res.getIdentifier("cw_triangle_up", "drawable",packageName);
		DrawableIds.accountDownSel  = res.getIdentifier("cw_account_down_sel", "drawable",packageName);
		DrawableIds.accountDownNor  = res.getIdentifier("cw_account_down_nor", "drawable",packageName);
		DrawableIds.tabRepeatBg  = res.getIdentifier("cw_tab_repeat_bg", "drawable",packageName);
		DrawableIds.tabItemBg  = res.getIdentifier("cw_tab_item_bg", "drawable",packageName);
		DrawableIds.accountTopSel  = res.getIdentifier("cw_account_top_sel", "drawable",packageName);
		DrawableIds.accountTopNor  = res.getIdentifier("cw_account_top_nor", "drawable",packageName);
		DrawableIds.tabItemSel1  = res.getIdentifier("cw_tab_item_sel1", "drawable",packageName);
		DrawableIds.tabItemSel  = res.getIdentifier("cw_tab_item_sel", "drawable",packageName);
		DrawableIds.accountTopBtn  = res.getIdentifier("cw_account_top_btn", "drawable",packageName);
		DrawableIds.downloadIng  = res.getIdentifier("cw_download_ing", "drawable",packageName);
		DrawableIds.downDelBtn  = res.getIdentifier("cw_down_del_btn", "drawable",packageName);
		DrawableIds.tabIngameNor  = res.getIdentifier("cw_tab_ingame_nor", "drawable",packageName);
		DrawableIds.downloadFinished  = res.getIdentifier("cw_download_finished", "drawable",packageName);
		DrawableIds.tabExitBtn  = res.getIdentifier("cw_tab_exit_btn", "drawable",packageName);
		// Looks up "cw_input_et" as a drawable; LayoutIds.inputEtLayout comes from the separate
		// layout "cw_layout_input_et".
		DrawableIds.inputEt = res.getIdentifier("cw_input_et", "drawable",packageName);
		DrawableIds.tabIngameSel  = res.getIdentifier("cw_tab_ingame_sel", "drawable",packageName);
		DrawableIds.tabIntoGame  = res.getIdentifier("cw_tab_into_game", "drawable",packageName);
		DrawableIds.tabLoginNor  = res.getIdentifier("cw_tab_login_nor", "drawable",packageName);
		DrawableIds.tabLoginSel  = res.getIdentifier("cw_tab_login_sel", "drawable",packageName);
		DrawableIds.tabRcdGameNor  = res.getIdentifier("cw_tab_rcd_game_nor", "drawable",packageName);
		DrawableIds.tabRcdGameSel  = res.getIdentifier("cw_tab_rcd_game_sel", "drawable",packageName);
		// Third-party login icon lookups: a base, a normal and a selected image for each of the
		// three groups.
		DrawableIds.thirdIaround  = res.getIdentifier("cw_third_iaround", "drawable",packageName);
		DrawableIds.thirdIaroundNor  = res.getIdentifier("cw_third_iaround_nor", "drawable",packageName);
		DrawableIds.thirdIaroundSel  = res.getIdentifier("cw_third_iaround_sel", "drawable",packageName);
		DrawableIds.thirdQq  = res.getIdentifier("cw_third_qq", "drawable",packageName);
		DrawableIds.thirdQqNor  = res.getIdentifier("cw_third_qq_nor", "drawable",packageName);
		DrawableIds.thirdQqSel  = res.getIdentifier("cw_third_qq_sel", "drawable",packageName);
		DrawableIds.thirdWeibo  = res.getIdentifier("cw_third_weibo", "drawable",packageName);
		DrawableIds.thirdWeiboNor  = res.getIdentifier("cw_third_weibo_nor", "drawable",packageName);
		DrawableIds.thirdWeiboSel  = res.getIdentifier("cw_third_weibo_sel", "drawable",packageName);
		DrawableIds.triangleRightNor  = res.getIdentifier("cw_triangle_right_nor", "drawable",packageName);
		DrawableIds.triangleRightSel  = res.getIdentifier("cw_triangle_right_sel", "drawable",packageName);
		DrawableIds.payCenterVoucherBg  = res.getIdentifier("cw_pay_center_voucher_bg", "drawable",packageName);
	    DrawableIds.whiteBg  = res.getIdentifier("cw_white_bg", "drawable",packageName);;
		// Channel icon drawable lookups. They reuse the names of the channel string lookups, and
		// the "drawable" type keeps their ids separate.
		DrawableIds.payCmcc = res.getIdentifier("cw_pay_cmcc", "drawable",packageName);
		DrawableIds.payCucc = res.getIdentifier("cw_pay_cucc", "drawable",packageName);
		DrawableIds.payCtcc= res.getIdentifier("cw_pay_ctcc", "drawable",packageName);
		DrawableIds.payAlipay = res.getIdentifier("cw_pay_alipay", "drawable",packageName);
		DrawableIds.payTenpay = res.getIdentifier("cw_pay_tenpay", "drawable",packageName);
		DrawableIds.tabItemNor  = res.getIdentifier("cw_tab_item_nor", "drawable",packageName);
		DrawableIds.tabAboutNor  = res.getIdentifier("cw_tab_about_nor", "drawable",packageName);
		DrawableIds.tabAboutSel  = res.getIdentifier("cw_tab_about_sel", "drawable",packageName);
		DrawableIds.topLogo  = res.getIdentifier("cw_top_logo", "drawable",packageName);
		DrawableIds.titleFullBg= res.getIdentifier("cw_title_full_bg", "drawable",packageName);
		DrawableIds.customPb = res.getIdentifier("cw_custom_pb", "drawable",packageName);

		// More channel icons. payJcard and payUnionpay share their names with string lookups,
		// while payManualpay and payCreditcardpay have no string of the same name here.
		DrawableIds.payJcard = res.getIdentifier("cw_pay_jcard", "drawable",packageName);
		DrawableIds.payUnionpay = res.getIdentifier("cw_pay_unionpay", "drawable",packageName);
		DrawableIds.payManualpay = res.getIdentifier("cw_pay_manualpay", "drawable",packageName);
		DrawableIds.payCreditcardpay = res.getIdentifier("cw_pay_creditcardpay", "drawable",packageName);

		DrawableIds.gameCenterNor = res.getIdentifier("cw_game_center_nor", "drawable",packageName);
		DrawableIds.gameCenterSel = res.getIdentifier("cw_game_center_sel", "drawable",packageName);
		
		// These four names are searched only among drawables; a same-named resource of another
		// type is not found and leaves the field at 0.
		DrawableIds.bottomSlideInLeft = res.getIdentifier("cw_bottom_slide_in_left", "drawable",packageName);
		DrawableIds.bottomSlideInRight = res.getIdentifier("cw_bottom_slide_in_right", "drawable",packageName);
		DrawableIds.bottomSlideOutLeft = res.getIdentifier("cw_bottom_slide_out_left", "drawable",packageName);
		DrawableIds.bottomSlideOutRight  = res.getIdentifier("cw_bottom_slide_out_right", "drawable",packageName);
		
		DrawableIds.gemeCenterBtn = res.getIdentifier("cw_geme_center_btn", "drawable",packageName);
		DrawableIds.greyBtnStatu = res.getIdentifier("cw_grey_btn_statu", "drawable",packageName);
		DrawableIds.greySel = res.getIdentifier("cw_grey_sel", "drawable",packageName);
		
		DrawableIds.voucherTipIc  = res.getIdentifier("cw_voucher_tip_ic", "drawable",packageName);
		DrawableIds.queryVoucherListUnusedBg  = res.getIdentifier("cw_query_voucher_list_unused_bg", "drawable",packageName);
		DrawableIds.queryVoucherUsedLogo  = res.getIdentifier("cw_query_voucher_used_logo", "drawable",packageName);
		DrawableIds.queryVoucherExpiredLogo  = res.getIdentifier("cw_query_voucher_expired_logo", "drawable",packageName);
		// Point card and channel button images in Nor and Sel pairs. Each half resolves on its
		// own, so one missing file zeroes only its own field.
		DrawableIds.payPhonecardBtnNor  = res.getIdentifier("cw_pay_phonecard_btn_nor", "drawable",packageName);
		DrawableIds.payPhonecardBtnSel  = res.getIdentifier("cw_pay_phonecard_btn_sel", "drawable",packageName);
		DrawableIds.payPhonecardSel = res.getIdentifier("cw_pay_phonecard_sel", "drawable",packageName);
		DrawableIds.payPhonecardNor  = res.getIdentifier("cw_pay_phonecard_nor", "drawable",packageName);
		DrawableIds.payJcardSel = res.getIdentifier("cw_pay_jcard_sel", "drawable",packageName);
		DrawableIds.payJcardNor  = res.getIdentifier("cw_pay_jcard_nor", "drawable",packageName);
		DrawableIds.payAlipaySel = res.getIdentifier("cw_pay_alipay_sel", "drawable",packageName);
		DrawableIds.payAlipayNor  = res.getIdentifier("cw_pay_alipay_nor", "drawable",packageName);
		DrawableIds.payCreditcardSel = res.getIdentifier("cw_pay_creditcard_sel", "drawable",packageName);
		DrawableIds.payCreditcardNor  = res.getIdentifier("cw_pay_creditcard_nor", "drawable",packageName);
		DrawableIds.payUnionpaySel = res.getIdentifier("cw_pay_unionpay_sel", "drawable",packageName);
		DrawableIds.payUnionpayNor  = res.getIdentifier("cw_pay_unionpay_nor", "drawable",packageName);
		DrawableIds.payTenpaySel = res.getIdentifier("cw_pay_tenpay_sel", "drawable",packageName);
		// The last lookup in init. Nothing runs after it, so the fields are complete when init
		// returns, and the method returns no status to tell callers which lookups yielded 0.
		DrawableIds.payTenpayNor  = res.getIdentifier("cw_pay_tenpay_nor", "drawable",packageName);
	
	}

}
