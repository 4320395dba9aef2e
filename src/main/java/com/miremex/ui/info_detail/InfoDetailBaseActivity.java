/*
 * Shows one info. The header text comes from the intent, and the fragment gets all of the intent's
 * extras as its arguments. Both the menu button and the hardware menu key open the pop for the
 * current fragment.
 */
package com.miremex.ui.info_detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppDataHelper;
import com.miremex.view.pop_window.InfoDetailPop;

/**
 * The info detail screen: a header, a menu button opening InfoDetailPop, and InfoDetailFragment.
 */
public class InfoDetailBaseActivity extends Activity {

	private View menuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		((TextView) findViewById(R.id.detail_header)).setText(getIntent().getStringExtra("header"));
		menuButton = findViewById(R.id.detail_menu);
		menuButton.setOnClickListener(v -> showMenu());
		// On recreation the manager restores the earlier fragment, so adding one only on a first
		// start avoids a second copy.
		if (savedInstanceState == null) {
			InfoDetailFragment fragment = new InfoDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(R.id.detail_container, fragment).commit();
		}
	}

	private void showMenu() {
		// Looked up on every call, so after recreation the pop gets the restored fragment.
		InfoDetailFragment fragment = (InfoDetailFragment) getFragmentManager()
				.findFragmentById(R.id.detail_container);
		new InfoDetailPop(this, fragment, new AppDataHelper(this),
				getIntent().getIntExtra("infoID", 0)).showAsDropDown(menuButton);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			// Returning true consumes the key, so the system menu does not open as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
