/*
 * Signed-in state is the presence of a stored name, and stars are a set of info IDs kept as
 * decimal strings. Each change reads a copy of the set, edits it and writes it back.
 */
package com.miremex.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user and the infos that user starred, kept in SharedPreferences.
 */
public class UserDataUtil {

	private final SharedPreferences prefs;

	public UserDataUtil(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		// The presence of the key decides, not its value, so a stored empty name still counts as
		// signed in.
		return prefs.contains("userName");
	}

	/** The sign-in stand-in gives no separate ID, so the user's name serves as the ID. */
	public String getUserID() {
		return getUserName();
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public void login(String userName) {
		prefs.edit().putString("userName", userName).apply();
	}

	public boolean isInfoStarred(int infoID) {
		return getStars().contains("" + infoID);
	}

	public void addStarCollectByInfoID(int infoID) {
		Set<String> stars = getStars();
		// Adding an ID that is already there leaves the set unchanged.
		stars.add("" + infoID);
		prefs.edit().putStringSet("stars", stars).apply();
	}

	public void removeStarCollectionByInfoID(int infoID) {
		Set<String> stars = getStars();
		stars.remove("" + infoID);
		prefs.edit().putStringSet("stars", stars).apply();
	}

	private Set<String> getStars() {
		// The set returned by getStringSet must not be modified, hence the copy. The empty default
		// lets the first star start from nothing.
		return new HashSet<String>(prefs.getStringSet("stars", Collections.<String>emptySet()));
	}
}
