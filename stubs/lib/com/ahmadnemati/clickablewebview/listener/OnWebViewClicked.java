// Stand-in for ClickableWebView's OnWebViewClicked: told the URL of an image the user tapped.
package com.ahmadnemati.clickablewebview.listener;

public interface OnWebViewClicked {
    void onClick(String url);
}
