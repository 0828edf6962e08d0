/*
 * Fixed colour constants written as 0xAARRGGBB ints, readable straight from the interface or by
 * implementing it.
 */
package cn.mibetia.supersdk.channel.UI;

/***
 * 预定义颜色布局文件
 * 
 * 
 */
public interface CwColor {
	int cw_white = 0xFFFFFFFF;
	int cw_black = 0xFF000000;
	int cw_grey = 0xFFCECECE;
	int cw_translucent = 0x00000000;
	int cw_red = 0xFFFF0000;
	int cw_blue = 0xFF00FF00;
	int cw_yellow_shadow = 0xFF6B1900;
	int cw_tip_shadow = 0xFF959395;
	int cw_blue_shadow = 0xFF959395;
	int cw_red_shadow = 0xFF891F02;
	int cw_platform_background = 0xFF113751;
	int cw_background = 0xFFDFDFDF;
	int cw_blue_text = 0xFF2364A5;
	/**
	 * Same RGB as cw_background but with a partial alpha byte, so it draws as a see-through
	 * version of that colour.
	 */
	int cw_background_8 = 0xBCDFDFDF;
	int cw_webview_progress_color = 0xFFFEAF12;
	int cw_dark_blue = 0xFF415F91;
	int cw_custom_text = 0xFFD6D1A7;
	int cw_tip_color = 0xFF676767;
	int cw_black_52 = 0xFF525252;
	int cw_list_view_divider = 0xFF898989;
	int cw_reg_title_text = 0xFFFDAE13;
	int cw_title_map = 0xFF76E2F6;
	int cw_progress = 0xFF33FF33;
	int cw_title_text = 0xFF013C6B;
}
