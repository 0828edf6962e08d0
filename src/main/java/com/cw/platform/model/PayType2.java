/*
 * Describes one payment method by id, name and rate; equality and hashing use the name alone, and
 * the name and rate setters log each value they receive through LogHelper.
 */
package com.cw.platform.model;

import com.cw.platform.util.LogHelper;

/**
 * 支付方式
 *  
 */
public class PayType2 {
	private int typeId;//支付方式id
	private String typeName;//支付方式名称
	private float rate; //比率
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int iTypeID) {
		this.typeId = iTypeID;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String strTypeName) {
		LogHelper.i("setStrTypeName", "strTypeName = " + strTypeName);
		this.typeName = strTypeName;
	}
	public float getRate() {
		return rate;
	}
	public void setRate(float fRate) {
		LogHelper.i("setfRate", "fRate = " + fRate);
		this.rate = fRate;
	}
	
	/**
	 * Hash comes from typeName only so it stays consistent with equals; a null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((typeName == null) ? 0 : typeName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PayType2 other = (PayType2) obj;
		if (typeName == null) {
			if (other.typeName != null)
				return false;
		} else if (!typeName.equals(other.typeName))
			return false;
		return true;
	}
	
	
}
