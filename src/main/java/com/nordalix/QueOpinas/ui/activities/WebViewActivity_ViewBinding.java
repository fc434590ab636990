/*
 * Connects WebViewActivity's header title and WebView fields to views found under a root view. It
 * also gives the exit button a DebouncingOnClickListener that calls back(). The clicked view is
 * kept so unbind can detach its listener. Unbind clears the fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    private View view7f0800ec;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup must find its view; the quoted member name appears in the error raised when
        // it is missing or of the wrong type.
        target.title_header_webview = Utils.findRequiredViewAsType(source, R.id.title_header_webview, "field 'title_header_webview'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        view = Utils.findRequiredView(source, R.id.exit_header_webview, "method 'back'");
        view7f0800ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // target is cleared on the first unbind, so any repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_header_webview = null;
        target.webview = null;

        view7f0800ec.setOnClickListener(null);
        view7f0800ec = null;
    }
}
