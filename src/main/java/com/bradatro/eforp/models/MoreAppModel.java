/*
 * Holds the name, icon URL and target URL of one listed app, and exposes only getters.
 */
package com.bradatro.eforp.models;

/**
 * 更多应用
 */
public class MoreAppModel {
	private String AppName;
	private String IconUrl;
	private String Url;

	public String getAppName() {
		return AppName;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public String getUrl() {
		return Url;
	}
}
