/*
 * Info data that Gson fills from the server's JSON by field name, so each field name must match
 * its JSON key exactly.
 */
package com.miremex.library.model;

public class InfoListModel {

	private int InfoID;
	private String InfoTitle;
	private int IsTop;
	private String Pic;

	public int getInfoID() {
		return InfoID;
	}

	public String getInfoTitle() {
		return InfoTitle;
	}

	public int getIsTop() {
		return IsTop;
	}

	public String getPic() {
		return Pic;
	}
}
