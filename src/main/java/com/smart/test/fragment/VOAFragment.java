package com.smart.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.test.activity.TabCategoryActivity;
import com.smart.test.adapter.NetworkConnectionInterface;
import com.smart.test.utils.Utilitys;

/**
 * The VOA Learning English site in a WebView, loaded when online; the tab screen tells it when
 * the network comes back and sends its back key into the page history.
 */
public class VOAFragment extends Fragment implements NetworkConnectionInterface {
	private static final String VOA_URL = "https://learningenglish.voanews.com/";
	/**
	 * This is static so canGoBack needs no instance. It holds the view this class created most
	 * recently.
	 */
	private static WebView webView;

	public static VOAFragment newInstance(int position) {
		return new VOAFragment();
	}

	/**
	 * Returns false before any view has been created.
	 */
	public static boolean canGoBack() {
		return webView != null && webView.canGoBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page rather than in a browser.
		webView.setWebViewClient(new WebViewClient());

		TabCategoryActivity activity = (TabCategoryActivity) getActivity();
		// The host must be a TabCategoryActivity, or this cast throws.
		activity.setVOANetworkInterface(this);
		activity.setWebView(webView);

		// When offline, the page stays blank until networkNotify(true).
		if (Utilitys.hasConnection(activity)) {
			webView.loadUrl(VOA_URL);
		}
		return webView;
	}

	@Override
	public void networkNotify(boolean isConnected) {
		if (isConnected) {
			// If nothing has loaded yet because the screen started offline, the site is loaded.
			// Otherwise the page already shown is reloaded.
			if (TextUtils.isEmpty(webView.getUrl())) {
				webView.loadUrl(VOA_URL);
			} else {
				webView.reload();
			}
		}
	}
}
