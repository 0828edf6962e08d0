/*
 * Shows voucher rows inflated from an XML layout: current balance, face value struck through,
 * title, deadline, and a badge for used or expired vouchers. getView decides per record whether
 * the struck-out face value is visible, which amount goes in the balance field and which badge
 * logo appears. A selected index and an ItemSelectListener are stored for callers; getView
 * consults neither.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cw.platform.model.Voucher;
import com.cw.platform.util.ResourceLoader;

import java.util.List;

/**
 * 代金券列表adapter
 */
public class VoucherAdapter extends BaseAdapter {
	private List<Voucher> vouchers;
	private Context context;

	private ItemSelectListener listener;

	/**
	 * Starts at 0, so the first position counts as selected until setSelectedIndex changes it.
	 */
	private int selectedIndex = 0;

	public VoucherAdapter(Context context, List<Voucher> record) {
		this.context = context;
		this.vouchers = record;
	}

	/**
	 * Same as the two-argument constructor but also stores the selection listener.
	 */
	public VoucherAdapter(Context context, List<Voucher> record,
			ItemSelectListener listener) {
		this.context = context;
		this.vouchers = record;
		this.listener = listener;
	}

	public void setVouchers(List<Voucher> record) {
		this.vouchers = record;
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectItem) {
		selectedIndex = selectItem;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vouchers != null && !vouchers.isEmpty() ? vouchers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getVoucher(position);
	}

	public Voucher getVoucher(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder = null;

		if (convertView == null) {
			holder = new VoucherViewHolder();
			// Inflated with a null parent, so the layout root's own layout parameters are not
			// applied; the holder then keeps the six child views found once per new row.
			convertView = LayoutInflater.from(context).inflate(
					ResourceLoader.LayoutIds.itemQueryVoucherLayout, null,
					false);
			holder.balanceTv = ((TextView) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherBalanceTv));
			holder.originalPriceTv = (TextView) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherTv);
			holder.descTv = ((TextView) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherTitleTv));
			holder.dateTv = (TextView) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherTimeTv);
			holder.badgeLayout = (FrameLayout) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherUsedLayout);
			holder.badgeIv = (ImageView) convertView
					.findViewById(ResourceLoader.ViewIds.itemQueryVoucherUsedIv);
			convertView.setTag(holder);
		} else {
			holder = (VoucherViewHolder) convertView.getTag();
		}

		Voucher record = getVoucher(position);
		holder.balanceTv.setText(record.getBalance());
		// 如果面值=余额，不显示原价
		holder.originalPriceTv.setText(record.getBill());
		// setFlags leaves strike-through as the Paint's only flag; the Paint belongs to this
		// TextView, so the setting stays with the row when recycled.
		holder.originalPriceTv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.descTv.setText(record.getTitle());
		holder.dateTv.setText(record.getDeadline());

		// Amounts are compared as text. Example: bill 50 and balance 20 shows 20 with 50 struck
		// out; balance exactly "0" hides the struck-out price and shows 50 in the balance field;
		// equal values show only the balance.
		if (record.getBill().equals(record.getBalance())) {
			holder.originalPriceTv.setVisibility(View.INVISIBLE);
		} else {
			if (record.getBalance().equals("0")) {
				holder.originalPriceTv.setVisibility(View.INVISIBLE);
				// 余额为0时显示面值
				holder.balanceTv.setText(record.getBill());
			} else {
				holder.originalPriceTv.setVisibility(View.VISIBLE);
			}
		}

		// 0有效 1已用 2 过期
		// 已用和已过期使用同一背景
		if (record.getFlag() == 1) {
			holder.badgeLayout
					.setBackgroundResource(ResourceLoader.DrawableIds.queryVoucherListUnusedBg);
			holder.badgeLayout.setVisibility(View.VISIBLE);
			holder.badgeIv
					.setBackgroundResource(ResourceLoader.DrawableIds.queryVoucherUsedLogo);
		} else if (record.getFlag() == 2) {
			holder.badgeLayout
					.setBackgroundResource(ResourceLoader.DrawableIds.queryVoucherListUnusedBg);
			holder.badgeLayout.setVisibility(View.VISIBLE);
			holder.badgeIv
					.setBackgroundResource(ResourceLoader.DrawableIds.queryVoucherExpiredLogo);
		} else {
			holder.badgeLayout.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public ItemSelectListener getListener() {
		return listener;
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Static holder caching the row's child views so rebinding avoids repeated findViewById calls.
	 */
	static final class VoucherViewHolder {
		TextView descTv, balanceTv, originalPriceTv, dateTv;
		FrameLayout badgeLayout;
		ImageView badgeIv;
	}

	/**
	 * Callback for a chosen position; this adapter stores it but never calls it itself.
	 */
	public static interface ItemSelectListener {
		public void onItemSelected(int position);
	}
}
