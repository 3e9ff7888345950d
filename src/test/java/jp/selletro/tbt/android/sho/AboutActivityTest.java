/*
 * Drives the about screen the way a user reaches it. The title activity is built, its nine-stack
 * toggle is optionally pressed, the rules button is clicked, and AboutActivity is built from the
 * intent the title screen started. The one test then uses Robolectric's WebView shadow to check
 * which URL the page loads and the user-agent string it sets. It also checks that finishing the
 * page load runs the page's script only in nine-stack mode, and that a final back click finishes
 * the activity.
 */
package jp.selletro.tbt.android.sho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** About screen, reached through the title screen's rules button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AboutActivityTest {

	private static final String PAGE = "file:///android_asset/html/about.html";

	/**
	 * Clicking btn9stackOff, read through Peek, is what turns nine-stack mode on before the rules
	 * button is pressed. The assert checks that the title screen really chained to AboutActivity
	 * before its intent is reused to build it.
	 */
	private AboutActivity openFromTitle(boolean nineStack) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (nineStack) {
			Peek.<Button>field(main, "btn9stackOff").performClick();
		}
		MainActivityTest.button(main.getWindow().getDecorView(), "rules").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	@Test
	public void loadsRulesPageAndThrowsLineTextOnlyInNineStackMode() throws Exception {
		AboutActivity about = openFromTitle(true);
		WebView web = about.webViewAbout;
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		assertEquals("SHO_a_en_ver.2.3.nm", web.getSettings().getUserAgentString());
		try (InputStream page = about.getAssets().open("html/about.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function throwLinrText()"));
		}
		// The test calls the client's onPageFinished itself. The last loaded URL then shows
		// whether the client followed the page with the javascript call.
		shadow.getWebViewClient().onPageFinished(web, PAGE);
		assertEquals("javascript:throwLinrText();", shadow.getLastLoadedUrl());

		AboutActivity plain = openFromTitle(false);
		shadowOf(plain.webViewAbout).getWebViewClient().onPageFinished(plain.webViewAbout, PAGE);
		assertEquals(PAGE, shadowOf(plain.webViewAbout).getLastLoadedUrl());

		MainActivityTest.button(plain.getWindow().getDecorView(), "back").performClick();
		assertTrue(plain.isFinishing());
	}
}
