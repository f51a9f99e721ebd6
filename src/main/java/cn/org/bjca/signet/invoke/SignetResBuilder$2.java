/*
 * Runnable that loads the activation page, choosing the PIN or no-PIN URL from SignetConfig by
 * needPinFlag. It then issues the setUserMobile JavaScript call with the escaped mobile account.
 * All of this runs between MobileDispatcher thread start and end calls.
 */
package cn.org.bjca.signet.invoke;

import android.webkit.WebView;

import cn.org.bjca.signet.SignetConfig;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

class SignetResBuilder$2 implements Runnable {
		
		final SignetResBuilder signetResBuilder;
		private final String needPinFlag;
		private final WebView webView;
		private final String userMobileAcc;

		SignetResBuilder$2(SignetResBuilder signetResBuilder, String needPinFlag, WebView webView, String userMobileAcc) {
            this.signetResBuilder = signetResBuilder;
            this.needPinFlag = needPinFlag;
            this.webView = webView;
            this.userMobileAcc = userMobileAcc;
        }
		
		public void run() {
			
			MobileDispatcher.CloudwiseThreadStart();

			// Only Y, in either case, selects the PIN page. Any other value picks the no-PIN page,
			// and a null flag throws here.
			if(needPinFlag.equalsIgnoreCase("Y"))
			{
				webView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_PAGE_PIN"));
			}
			else
			{
				webView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_PAGE_NO_PIN"));
			}
			
			String escapedMobile = String.valueOf(userMobileAcc).replace("\\", "\\\\").replace("'", "\\'");
			// Issued right after the load request, without waiting for onPageFinished.
			webView.loadUrl("javascript:setUserMobile('"+escapedMobile+"')");
			MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
		}
	}
