/*
 * Hosts both main pages in one container and switches between them by hiding, not replacing, so
 * each page keeps its state and scroll position. Tab i matches page i. showPage shows one page,
 * hides the rest and restyles every tab.
 */
package com.miremex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.ui.main_fragment_pages.MainRecommendFragment;
import com.miremex.ui.main_fragment_pages.QuanFragment;
import com.miremex.view.button.RoundButton;

/**
 * The main screen: the recommend and coupon pages, with a tab for each (selected: light style).
 */
public class MainActivity extends Activity {

	private Fragment[] pages;
	private RoundButton[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pages = new Fragment[] { new MainRecommendFragment(), new QuanFragment() };
		tabs = new RoundButton[] { findViewById(R.id.tab_recommend), findViewById(R.id.tab_quan) };
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			// Copied to a final so that each tab's lambda keeps its own index.
			final int page = i;
			// Every page is added once here; showPage only shows or hides it.
			transaction.add(R.id.main_container, pages[i]);
			tabs[i].setOnClickListener(v -> showPage(page));
		}
		transaction.commit();
		// A separate transaction after the adds hides the coupon page and lights the first tab.
		showPage(0);
	}

	public void showPage(int page) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			if (i == page) {
				transaction.show(pages[i]);
				tabs[i].setLightStyle();
			} else {
				transaction.hide(pages[i]);
				tabs[i].setDarkStyle();
			}
		}
		transaction.commit();
	}
}
