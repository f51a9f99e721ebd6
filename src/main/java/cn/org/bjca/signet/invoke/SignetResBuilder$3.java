/*
 * WebView client that behaves the same as SignetResBuilder$1. After a page whose URL contains
 * "active" finishes, it passes the mobile account to setUserMobile. Its SSL error callback is
 * empty.
 */
package cn.org.bjca.signet.invoke;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cloudwise.agent.app.mobile.delegate.CWWebViewClient;

class SignetResBuilder$3 extends CWWebViewClient{
		
		final SignetResBuilder signetResBuilder;
		private final WebView webView;
		private final String userMobileAcc;

		SignetResBuilder$3(SignetResBuilder signetResBuilder, WebView webView, String userMobileAcc) {
            this.signetResBuilder = signetResBuilder;
            this.webView = webView;
            this.userMobileAcc = userMobileAcc;
        }
		
		 public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            if(url.contains("active"))
	            {
	            	// A null account becomes the text null. Doubling backslashes first and then
	            	// escaping single quotes keeps the value inside the quoted JavaScript
	            	// argument.
	            	String escapedMobile = String.valueOf(userMobileAcc).replace("\\", "\\\\").replace("'", "\\'");
	            	webView.loadUrl("javascript:setUserMobile('"+escapedMobile+"')");
	            }
	        }
		 
		 public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			 
		 }
	}
