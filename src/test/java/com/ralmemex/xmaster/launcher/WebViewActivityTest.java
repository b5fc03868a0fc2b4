/*
 * Checks that WebViewActivity shows the title extra and loads the url extra into its WebView, and
 * that it throws during create when the url extra is missing.
 */
package com.ralmemex.xmaster.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelor.vphone.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  @Test
  public void showsTheTitleAndLoadsTheUrl() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra("url", "https://docs.example/guide").putExtra("title", "Guide");
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

    assertEquals("Guide", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    WebView webView = activity.findViewById(R.id.web_view);
    // The shadow WebView only records the last url it was asked to load.
    assertEquals("https://docs.example/guide", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void withoutAUrlItRefusesToStart() {
    ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "Guide"));
    // create alone is enough to fail; the missing url surfaces as an IllegalArgumentException with
    // this message.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, controller::create);
    assertEquals("Url must be set", e.getMessage());
  }
}
