/*
 * Loads an info's page into a WebView from the title and infoID arguments. It also serves the
 * pop's two actions: sharing the title with the page URL, and choosing a text size that is saved
 * in AppConfig and applied at once. onCreateView must have run before either action, since it sets
 * config, title, pageUrl and the WebView.
 */
package com.miremex.ui.info_detail;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppConfig;
import com.miremex.library.AppDataHelper;

import java.util.Arrays;

/**
 * An info's title and its page from the server, with InfoDetailPop's share and text size.
 */
public class InfoDetailFragment extends Fragment {

	private static final String[] TEXT_SIZE_NAMES = { "小", "中", "大", "特大" };
	/**
	 * Parallel to TEXT_SIZE_NAMES and ascending, as binarySearch needs; the index of the chosen
	 * name picks the zoom.
	 */
	private static final int[] TEXT_ZOOMS = { 85, 100, 120, 150 };

	private AppConfig config;
	private WebView webView;
	private String title;
	private String pageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
		config = new AppConfig(getActivity());
		title = getArguments().getString("title");
		pageUrl = new AppDataHelper(getActivity())
				.getUrlWithApi("InfoPage?infoID=" + getArguments().getInt("infoID"));
		((TextView) view.findViewById(R.id.info_title)).setText(title);
		webView = view.findViewById(R.id.info_webview);
		// The WebViewClient keeps followed links inside this WebView rather than opening an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		// The saved zoom is applied before the load, so the page opens at that size.
		webView.getSettings().setTextZoom(config.getTextZoom());
		webView.loadUrl(pageUrl);
		return view;
	}

	public void showShareView() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + " " + pageUrl);
		startActivity(Intent.createChooser(send, "分享"));
	}

	/** The chosen text size is kept as a setting and applied to every detail page. */
	public void showSettingView() {
		// A saved zoom that is missing from the table gives a negative index here.
		int checked = Arrays.binarySearch(TEXT_ZOOMS, config.getTextZoom());
		new AlertDialog.Builder(getActivity()).setTitle("字体大小")
				.setSingleChoiceItems(TEXT_SIZE_NAMES, checked, (dialog, which) -> {
					config.setTextZoom(TEXT_ZOOMS[which]);
					// Saved for later pages and applied to this one without a reload.
					webView.getSettings().setTextZoom(TEXT_ZOOMS[which]);
					dialog.dismiss();
				}).show();
	}
}
