/*
 * Small static helpers for the screens: toasts, the SDK level, opening the info detail screen, and
 * a sign-in dialog.
 */
package com.miremex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import com.miremex.library.UserDataUtil;
import com.miremex.library.widget.AppMsg;
import com.miremex.ui.info_detail.InfoDetailBaseActivity;

public class UIHelper {

	public static void ToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showColorToast(Activity activity, String message, int style, int gravity) {
		AppMsg.makeText(activity, message, style, gravity).show();
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static void showInfoDetailBaseActivity(Activity activity, String header, String title,
			int infoID) {
		Intent intent = new Intent(activity, InfoDetailBaseActivity.class);
		// These keys must match what InfoDetailBaseActivity and InfoDetailFragment read: header,
		// title and infoID.
		intent.putExtra("header", header);
		intent.putExtra("title", title);
		intent.putExtra("infoID", infoID);
		activity.startActivity(intent);
	}

	/**
	 * Stand-in for the sign-in service, which is not rebuilt here: a plain dialog that signs in
	 * the name typed into it.
	 */
	public static void showLoginDialog(final Activity activity) {
		final EditText nameView = new EditText(activity);
		nameView.setHint("用户名");
		new AlertDialog.Builder(activity).setTitle("登录").setView(nameView)
				.setPositiveButton("登录", (dialog, which) -> {
					// Trimmed first, so a name made only of spaces counts as empty.
					String name = nameView.getText().toString().trim();
					if (name.isEmpty()) {
						// The dialog still closes after this toast, so the user has to open it
						// again.
						ToastMessage(activity, "请输入用户名");
					} else {
						// Stores the name; after that isLogin is true, and the name also serves as
						// the user ID.
						new UserDataUtil(activity).login(name);
					}
				}).setNegativeButton("取消", null).show();
	}
}
