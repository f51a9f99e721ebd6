/*
 * WebView client that checks the server certificate when an SSL error is reported. It reads the
 * X509 certificate out of the SslCertificate by reflection and Base64-encodes its DER bytes. It
 * then calls proceed on the handler only when that text equals an entry in the list from
 * AndroidUtils.getTrustCert. The page start, page finish and error callbacks only delegate to the
 * superclass.
 */
package cn.org.bjca.signet.helper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cloudwise.agent.app.mobile.delegate.CWWebViewClient;

import java.lang.reflect.Field;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

class AndroidUtils$1 extends CWWebViewClient{
		
		/**
		 * Passed to getTrustCert on each SSL error.
		 */
		private final Context context;

		AndroidUtils$1(Context context) {
            this.context = context;
        }
		
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        	
            // Stays null if reading the trust list throws, and the check below then returns
            // without proceeding.
            String[] trustCerts = null;
            try {
            	trustCerts = AndroidUtils.getTrustCert(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

            SslCertificate crt = error.getCertificate();

            // The X509 certificate is only reachable through the private field of SslCertificate
            Field[] declaredFields = crt.getClass().getDeclaredFields();
            // Stays null when no field named mX509Certificate exists or reading it fails.
            X509Certificate webcert = null;
            for(int i=0;i<declaredFields.length;i++){
                // Every declared field is made accessible, and the loop keeps going after a match.
                declaredFields[i].setAccessible(true);
                if(declaredFields[i].getName().equals("mX509Certificate")){
                    try {
                        webcert = (X509Certificate) declaredFields[i].get(crt);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        webcert = null;
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                        webcert = null;
                    }
                }
            }

            // Starts empty, so a missing certificate and an encoding failure both reach the early
            // return below.
            String webcertStr = "";
            try {
                if (webcert != null) {
                    webcertStr = StringUtils.base64Encode(webcert.getEncoded());
                }
            } catch (CertificateEncodingException e1) {
                e1.printStackTrace();
            }
            // An empty encoding, or a trust list that is empty or could not be read, returns here
            // without calling proceed.
            if(StringUtils.isEmpty(webcertStr) || trustCerts == null || trustCerts.length == 0){
                return;
            }
            // Proceed only if the server certificate matches one of the trusted certificates
            for (int i = 0; i < trustCerts.length; i++) {
                // This is exact string equality on Base64 text of the DER encoding. Trusted
                // entries must be in that same form, and because the loop has no break, duplicate
                // matching entries call proceed more than once.
                if (trustCerts[i].equals(webcertStr)) {
                    handler.proceed();
                }
            }
        }
    }
