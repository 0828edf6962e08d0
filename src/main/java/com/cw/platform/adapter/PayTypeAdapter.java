/*
 * Lists the pay types from the cached init config as plain text rows and highlights one selected
 * row. The list is read once in the constructor, so later changes to the init config are not
 * picked up. setSelectedPosition moves the highlight and redraws the list, and getPayType maps a
 * row back to its PayType.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.PayType;
import com.cw.platform.model.PayType2;
import com.cw.platform.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表: 初始化配置下发的支付方式, 选中行高亮
 */
public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private List<PayType2> payTypes;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int selectedPosition = 0;

	public PayTypeAdapter(Context context) {
		this.context = context;
		List<PayType2> records = SessionCache.getInitInfo(context).getPayTypes();
		// A config without pay types gives an empty list, so getCount returns 0 and no row is
		// drawn.
		payTypes = records == null ? new ArrayList<PayType2>() : records;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public PayType getPayType(int position) {
		// A position at or past the end gives PayType.none instead of throwing; e.g. with 3 rows,
		// position 3 gives none.
		return position < payTypes.size() ? PayType.fromInt(payTypes.get(position).getTypeId()) : PayType.none;
	}

	public PayType getItemPayType(int position) {
		return getPayType(position);
	}

	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when it is a TextView, so padding, gravity, text and colours are
		// all reset below on every call.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = DimenUtil.dip2px(context, 10);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		PayType2 type = payTypes.get(position);
		String name = PayType.getStr(PayType.fromInt(type.getTypeId()));
		// Falls back to the server's typename when PayType.getStr gives no text for the mapped id.
		tv.setText(name.length() > 0 ? name : type.getTypeName());
		// Every row works out its colours again, so after notifyDataSetChanged the previously
		// selected row loses its highlight.
		boolean selected = position == selectedPosition;
		tv.setBackgroundColor(selected ? 0xFF2364A5 : 0xFFFFFFFF);
		tv.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
		return tv;
	}
}
