/*
 * Builds a multi-choice list dialog of vouchers whose ticks are written straight into the caller's
 * boolean array. The caller sets the vouchers and the checked array before create. The confirm
 * listener then reads that same array to learn what was chosen.
 */
package com.cw.platform.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.widget.TextView;

import com.cw.platform.model.Voucher;
import com.cw.platform.util.DimenUtil;

import java.util.List;

/**
 * 代金券选择框: 勾选结果写回传入的数组, 确定时回调.
 */
public class VoucherDialog {

	public static class Builder {
		private Context context;
		private List<Voucher> vouchers;
		/**
		 * Owned by the caller: it gives the starting ticks and receives every change, so it must
		 * have one entry per voucher.
		 */
		private boolean[] checked;
		private Spannable tip;
		private DialogInterface.OnClickListener confirmListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setVouchers(List<Voucher> vouchers) {
			this.vouchers = vouchers;
			return this;
		}

		public Builder setChecked(boolean[] checked) {
			this.checked = checked;
			return this;
		}

		public Builder setSelected(boolean[] checked) {
			return setChecked(checked);
		}

		public Builder setTip(Spannable tip) {
			this.tip = tip;
			return this;
		}

		public Builder setHint(Spannable tip) {
			return setTip(tip);
		}

		public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
			this.confirmListener = listener;
			return this;
		}

		public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
			return setOnConfirmListener(listener);
		}

		public AlertDialog create() {
			String[] items = new String[vouchers.size()];
			for (int i = 0; i < items.length; i++) {
				Voucher v = vouchers.get(i);
				// Each row shows the title, then the balance followed by 元, then the deadline.
				items[i] = v.getTitle() + "  " + v.getBalance() + "元  " + v.getDeadline();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Without a tip the dialog has no title.
			if (tip != null) {
				TextView title = new TextView(context);
				int pad = DimenUtil.dip2px(context, 12);
				title.setPadding(pad, pad, pad, pad);
				title.setText(tip);
				builder.setCustomTitle(title);
			}
			builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Written on every tap, so cancelling does not undo ticks that were already
					// made.
					checked[which] = isChecked;
				}
			});
			// A null listener still closes the dialog when 确定 is pressed.
			builder.setPositiveButton("确定", confirmListener);
			builder.setNegativeButton("取消", null);
			return builder.create();
		}
	}

	public static class VoucherDialogBuilder extends Builder {
		public VoucherDialogBuilder(Context context) {
			super(context);
		}
	}
}
