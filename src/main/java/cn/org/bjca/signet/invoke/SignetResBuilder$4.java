/*
 * Runnable that loads the activation page, picking the PIN or no-PIN URL from SignetConfig by
 * needPinFlag, between MobileDispatcher thread start and end calls. Unlike SignetResBuilder$2, it
 * sends no mobile account.
 */
package cn.org.bjca.signet.invoke;

import android.webkit.WebView;

import cn.org.bjca.signet.SignetConfig;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

class SignetResBuilder$4 implements Runnable {
		
		final SignetResBuilder signetResBuilder;
		private final String needPinFlag;
		private final WebView webView;

		SignetResBuilder$4(SignetResBuilder signetResBuilder, String needPinFlag, WebView webView) {
            this.signetResBuilder = signetResBuilder;
            this.needPinFlag = needPinFlag;
            this.webView = webView;
        }
		
		public void run() {
			
			MobileDispatcher.CloudwiseThreadStart();

			// Case-insensitive Y chooses the PIN page and other values choose no-PIN. A null flag
			// throws NullPointerException.
			if(needPinFlag.equalsIgnoreCase("Y"))
			{
				webView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_PAGE_PIN"));
			}
			else 
			{
				webView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_PAGE_NO_PIN"));
			}
			MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
		}
	}
