/*
 * Shows one web page below a toolbar, both built in code rather than from a layout.
 * startBrowserWebActivity packs the title and URL into the "title" and "url" extras that onCreate
 * reads back.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;

/** A page from the web under a toolbar with its title. */
public class BrowserActivity extends BaseActivity {

    public static void startBrowserWebActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Keeps the toolbar out from under the status bar.
        root.setFitsSystemWindows(true);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The back arrow finishes the activity; it does not step back through the WebView's
        // history.
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar);
        WebView webView = new WebView(this);
        // Height 0 with weight 1 lets the WebView take all the height the toolbar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
