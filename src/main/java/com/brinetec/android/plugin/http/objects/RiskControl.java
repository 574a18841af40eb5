/*
 * Immutable value object: the tips string is set once in the constructor and is only read
 * afterwards.
 */
package com.brinetec.android.plugin.http.objects;

/**
 * One risk-control input described by the server; its tips are the picker's prompt.
 */
public class RiskControl {

	private final String tips;

	public RiskControl(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return tips;
	}
}
