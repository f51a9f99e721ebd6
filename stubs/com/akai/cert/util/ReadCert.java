// Stand-in for the certificate reader library com.akai.cert.util (not served): reads the fields the
// app asks for from a base64 X.509 certificate over java.security and Bouncy Castle: 2 the serial number (hex),
// 15 the subject's OU (the holder's name), 17 the subject's CN (the holder's ID number).
package com.akai.cert.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

public class ReadCert {

    public static String getCertInfo(String cert, int item) {
        try {
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT)));
            if (item == 2) {
                return x509.getSerialNumber().toString(16).toUpperCase();
            }
            RDN[] rdns = X500Name.getInstance(x509.getSubjectX500Principal().getEncoded())
                    .getRDNs(item == 15 ? BCStyle.OU : BCStyle.CN);
            return (item == 15 || item == 17) && rdns.length > 0 ? rdns[0].getFirst().getValue().toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
