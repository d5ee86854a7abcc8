/*
 * Shows a dialog whose WebView fills the screen. The WebView displays either a page loaded from a
 * URL or an HTML string, and the url flag given to the constructor picks which one. All setup
 * happens in onCreate once the layout is inflated, and the button with id button3 closes the
 * dialog.
 */
package de.bralevik.feuerwehrspiel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.bralevik.feuerwehrspiel.R;

public class WebViewDialog extends Dialog {
    private final String title;
    private final String content;
    private final boolean url;

    public WebViewDialog(Context context, String title, String content, boolean url) {
        super(context);
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle(title);

        this.setContentView(R.layout.webview);

        // findViewById only finds views after setContentView above has inflated the layout.
        this.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = (WebView) this.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, and scripts may open windows without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // content is either a URL or inline HTML
       if (url) {
           webView.loadUrl(content);
       } else {
           // No base or history URL is given, and the string is read as UTF-8 HTML.
           webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
       }

        // Stretches the dialog window to the full width and height of its parent instead of the
        // default dialog size.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
