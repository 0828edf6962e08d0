/*
 * Voucher with id, title, face value, balance, deadline and an int flag, carried across Android
 * components as a Parcelable. The amounts and deadline stay strings, and with no equals override
 * two Voucher objects are equal only when they are the same instance.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Voucher implements Parcelable{

	/**
	 * 代金券ID
	 */
	private String voucherId;
	/**
	 * 代金券名称
	 */
	private String title;
	/**
	 * 面额
	 */
	private String bill;
	/**
	 * 余额
	 */
	private String balance;
	/**
	 * 使用期限
	 */
	private String deadline;
	/**
	 * 代金券标识
	 */
	private int flag;

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherid) {
		voucherId = voucherid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes five strings then one int; readFromParcel must read them back in exactly this
		// order and with matching types.
		dest.writeString(voucherId);
		dest.writeString(title);
		dest.writeString(bill);
		dest.writeString(balance);
		dest.writeString(deadline);
		dest.writeInt(flag);
	}

	public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {

		@Override
		public Voucher createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Voucher[] newArray(int size) {
			// Delegates to createArray, which makes an array of nulls for Android to fill.
			return createArray(size);
		}

		// Mirrors writeToParcel field by field: voucherId, title, bill, balance, deadline, then
		// flag.
		public Voucher readFromParcel(Parcel source) {
			Voucher app = new Voucher();
			app.voucherId = source.readString();
			app.title = source.readString();
			app.bill = source.readString();
			app.balance = source.readString();
			app.deadline = source.readString();
			app.flag = source.readInt();
			return app;
		}

		public Voucher[] createArray(int size) {
			return new Voucher[size];
		}
	};
}
