/*
 * Coupon data that Gson fills from the server's JSON by field name, so each field name must match
 * its key exactly.
 */
package com.miremex.library.model;

public class QuanModel {

	private String GiftID;
	private String Title;
	private String Pic;
	private String Description;

	public String getGiftID() {
		return GiftID;
	}

	public String getTitle() {
		return Title;
	}

	public String getPic() {
		return Pic;
	}

	public String getDescription() {
		return Description;
	}
}
