/*
 * Shows a bundled HTML page in a WebView under a navigation bar, sizing everything from the device
 * width and height passed as intent extras. onCreate reads the extras and calls setupParts.
 * setupParts computes one scale factor, builds the bar through setupNaviBar, then fills the rest
 * of the height through setupBody. After the page loads, a script in it is run, but only when the
 * isOkStack9 extra is true. onDestroy drops the two view fields.
 */
package jp.selletro.tbt.android.sho;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends Activity {
	/**
	 * Made invisible in setupNaviBar and given no click listener there; closedownParts nulls it
	 * along with webViewAbout.
	 */
	protected Button btnHttpAskYesno;
	protected WebView webViewAbout;

	private float hDevice;
	private float wDevice;

	private float hNaviBar;

	/**
	 * Kept in a field so the WebViewClient callback can compare each finished URL against it.
	 */
	private String pathAbout;

	/**
	 * Read once from the intent in onCreate; it gates the JavaScript call in onPageFinished.
	 */
	private boolean isOkStack9;

	private void backToPrevPage() {
		finish();
	}

	//----------------------------------------------------------------------------------

	private void setupBody(RelativeLayout viewBoard, float hBoard) {

		webViewAbout = new WebView(this);
		RelativeLayout.LayoutParams lpWebViewAbout = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
		viewBoard.addView(webViewAbout, lpWebViewAbout);

		webViewAbout.getSettings().setJavaScriptEnabled(true);

		// Built as "SHO_a_" + language string + "_" + version, for example
		// "SHO_a_<lang>_ver.2.3.nm".
		String strUa = "SHO_a_";
		strUa += getString(R.string.webview_ua_lang);
		strUa += "_";
		strUa += CmnConst.VERSION_NAME_SHO_ANDRO;
		webViewAbout.getSettings().setUserAgentString(strUa);

		pathAbout = "file:///android_asset/html/";
		pathAbout += getString(R.string.file_html_about);
		pathAbout += ".html";
		webViewAbout.setWebViewClient(new WebViewClient () {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Only the bundled page triggers the script; other pages opened in this WebView
				// finish without it.
				if (url.equals(pathAbout)) {
					if (isOkStack9) {
						view.loadUrl("javascript:throwLinrText();");
					}
				}
			}
		});
		webViewAbout.loadUrl(pathAbout);
	}

	private void setupNaviBar(LinearLayout viewNaviBar, float hNaviBar, float wBtn, float fontSize) {
		//----------------------------------> back-button
		LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams((int)wBtn, (int)hNaviBar);
		Button btnPrev = new Button(this);
		btnPrev.setTextSize(fontSize);
		btnPrev.setText("back");
		viewNaviBar.addView(btnPrev, layoutParamsBtn);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToPrevPage();
			}
		});

		//----------------------------------> spacer
		TextView textViewNaviMsg = new TextView(this);
		textViewNaviMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams layoutParamsNaviMsg = new LinearLayout.LayoutParams((int)wBtn, (int)hNaviBar);
		viewNaviBar.addView(textViewNaviMsg, layoutParamsNaviMsg);
		// Set after addView, but it still applies because the view holds this same params object
		// and LinearLayout reads the weight at layout time. Weight 1 lets the spacer take the
		// leftover width, so the wide button sits at the right edge.
		layoutParamsNaviMsg.weight = 1;

		//----------------------------------> httpAsk-button
		LinearLayout.LayoutParams layoutParamsBtnWide = new LinearLayout.LayoutParams((int)(wBtn*1.5f), (int)hNaviBar);
		btnHttpAskYesno = new Button(this);
		btnHttpAskYesno.setTextSize(fontSize);
		btnHttpAskYesno.setText(getString(R.string.web_ask_yesno));
		btnHttpAskYesno.setVisibility(View.INVISIBLE);
		viewNaviBar.addView(btnHttpAskYesno, layoutParamsBtnWide);
	}

	private void setupParts() {

		// The smaller of the width and height ratios is used, so the scaled layout fits both ways.
		// For example, 1280x720 gives 2.667 and 2.25, so the factor is 2.25, the bar is 99 px high
		// and the back button is 225 px wide.
		float factorDevice = wDevice / CmnConst.IPHONE3_WIDTH;
		{
			float factorH = hDevice / CmnConst.IPHONE3_HEIGHT;

			if (factorH<factorDevice) {
				factorDevice = factorH;
			}
		}
		// setTextSize takes sp, which are scaled by density, so dividing here makes the text come
		// out at about 15 × factor pixels.
		float fontSize =
				15.0f * factorDevice /
				getResources().getDisplayMetrics().density;

		hNaviBar = CmnConst.IPHONE3_NAVIBAR_HEIGHT * factorDevice;
		float wBtn = 100.0f * factorDevice;

		//--------------------------------------------------(1)
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);

		//----------------------------------> navi-bar
		LinearLayout viewNaviBar = new LinearLayout(this);
		viewNaviBar.setBackgroundColor(0xFF555555);
		LinearLayout.LayoutParams layoutParamsNaviBar = new LinearLayout.LayoutParams((int)wDevice, (int)hNaviBar);
		linearLayout.addView(viewNaviBar, layoutParamsNaviBar);

		setupNaviBar(viewNaviBar, hNaviBar, wBtn, fontSize);

		//--------------------------------------------------(2)
		float hBoard = hDevice - hNaviBar;

		//--------------------------------------------------(3)
		RelativeLayout viewBoard  = new RelativeLayout(this);
		viewBoard.setBackgroundColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams layoutParamsWorkBase
			= new RelativeLayout.LayoutParams(
					(int)wDevice,
					(int)hBoard);
		linearLayout.addView(viewBoard, layoutParamsWorkBase);

		setupBody(viewBoard, hBoard);
	}

	private void closedownParts() {
		btnHttpAskYesno = null;
		webViewAbout = null;
	}

	//----------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra defaults to 0, which makes factorDevice 0 and every size computed in
		// setupParts 0.
		wDevice = intent.getFloatExtra("wDevice", 0.0f);
		hDevice = intent.getFloatExtra("hDevice", 0.0f);
		isOkStack9 = intent.getBooleanExtra("isOkStack9", false);

		setupParts();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Field references are released before the superclass teardown runs.
		closedownParts();
        super.onDestroy();
	}
}
