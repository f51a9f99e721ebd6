/*
 * WebView client that waits for a page whose URL contains "active" to finish loading. It then
 * calls the page's setUserMobile JavaScript function with the stored mobile account. Its SSL error
 * callback has an empty body, so it neither proceeds nor cancels.
 */
package cn.org.bjca.signet.invoke;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cloudwise.agent.app.mobile.delegate.CWWebViewClient;

class SignetResBuilder$1 extends CWWebViewClient{
		
		final SignetResBuilder signetResBuilder;
		private final WebView webView;
		private final String userMobileAcc;

		SignetResBuilder$1(SignetResBuilder signetResBuilder, WebView webView, String userMobileAcc) {
            this.signetResBuilder = signetResBuilder;
            this.webView = webView;
            this.userMobileAcc = userMobileAcc;
        }
		
		 public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            if(url.contains("active"))
	            {
	            	// Backslashes are doubled before quotes are escaped, so the added escapes are
	            	// not doubled again. String.valueOf turns a null account into the text null.
	            	// For example, a'b becomes a\'b.
	            	String escapedMobile = String.valueOf(userMobileAcc).replace("\\", "\\\\").replace("'", "\\'");
	            	webView.loadUrl("javascript:setUserMobile('"+escapedMobile+"')");
	            }
	        }
		 
		 public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			 
		 }
	}
