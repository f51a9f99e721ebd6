/*
 * Signs one signature field by writing a new file. The current document is saved to target.base
 * and read back; the field gets a new signature dictionary as its value; the result is saved
 * incrementally to target.signing and renamed over the target. The document is reloaded when it is
 * signed in place. PKCS#7 and PKCS#1 signatures are computed here from a PKCS#12 store through
 * Bouncy Castle, while the SM2 path only reserves a blank value. The verify methods read the saved
 * file, take the bytes its ByteRange covers and the Contents value, and check them; the signer
 * certificate they find is cached in verifiedCert for the getVerifiedCert getters.
 */
package com.sydanor.pdf.core;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.cos.COSUpdateInfo;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * The signature of a signature field: signing the document with a PKCS#12 certificate (PKCS#7
 * detached or PKCS#1), preparing it for a signature made elsewhere (SM2), and checking it.
 */
public class SPSignature {

    /**
     * One provider instance is passed to each lookup as an object, so it need not be registered
     * with the JCA.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private final long nativeDoc;
    private final PDSignatureField field;
    /**
     * Becomes the signer name of every signature made afterwards.
     */
    private String name;
    private byte[] content;
    /**
     * Certificate of the last check or of the Cert entry; free and a failed parseCertInfo clear
     * it.
     */
    private X509Certificate verifiedCert;

    SPSignature(long nativeDoc, PDSignatureField field) {
        this.nativeDoc = nativeDoc;
        this.field = field;
    }

    private PDSignature signature() {
        if (field.getSignature() != null) {
            return field.getSignature();
        }
        // signed in place, the document was read anew: the field's signature is in that one
        PDField signed = SPEngine.document(nativeDoc).getDocumentCatalog().getAcroForm().getField(field.getFullyQualifiedName());
        return signed instanceof PDSignatureField ? ((PDSignatureField) signed).getSignature() : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void signSave(String outPath, byte[] pfx, String password) {
        // Detached CMS signature over the covered bytes, SHA-256 with RSA.
        sign(outPath, pfx, password, PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
    }

    /**
     * Raw SHA-1 RSA signature, with the certificate in the Cert entry; gives sign's result, -1 on
     * failure.
     */
    public long signSavePKCS1(String outPath, byte[] pfx, String password) {
        return sign(outPath, pfx, password, PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1);
    }

    /**
     * Saves the document with this field signed by the certificate, its signature value left blank
     * for the signature made elsewhere (SetByteContent); 0 when saved.
     */
    public long signSaveSM2(String outPath, byte[] cert, String password) {
        try {
            PDDocument document = prepare(outPath);
            PDSignature signature = newSignature(COSName.getPDFName("adbe.tlv.sm2_sm3"));
            // The Cert entry keeps the caller's certificate bytes unparsed; certificate() reads
            // them back for signSM2Verify.
            signature.getCOSObject().setItem(COSName.CERT, new COSString(cert));
            attach(document, signature);
            document.addSignature(signature);
            File target = target(outPath);
            try (OutputStream out = new FileOutputStream(target + ".signing")) {
                ExternalSigningSupport external = document.saveIncrementalForExternalSigning(out);
                // An empty signature finishes the incremental save with the reserved Contents left
                // blank.
                external.setSignature(new byte[0]);
            }
            return finish(document, target, outPath);
        } catch (Exception e) {
            return -1;
        }
    }

    private long sign(String outPath, byte[] pfx, String password, COSName subFilter) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12", BC);
            store.load(new ByteArrayInputStream(pfx), password.toCharArray());
            // Only the first alias is used; an empty store makes get(0) throw, which ends in -1.
            String alias = Collections.list(store.aliases()).get(0);
            PrivateKey key = (PrivateKey) store.getKey(alias, password.toCharArray());
            Certificate[] chain = store.getCertificateChain(alias);
            PDDocument document = prepare(outPath);
            PDSignature signature = newSignature(subFilter);
            boolean pkcs1 = PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1.equals(subFilter);
            if (pkcs1) {
                // PKCS#1 has no room for certificates, so the signer's certificate goes into the
                // Cert entry that signVerifyPkcs1 reads.
                signature.getCOSObject().setItem(COSName.CERT, new COSString(chain[0].getEncoded()));
            }
            SignatureOptions options = new SignatureOptions();
            // 16384 bytes are reserved for the signature value; a CMS carrying the whole chain
            // must fit into them.
            options.setPreferredSignatureSize(0x4000);
            // Attached first, so that PdfBox signs this field instead of adding one of its own.
            attach(document, signature);
            // PdfBox calls this during saveIncremental with the bytes the ByteRange covers and
            // writes the returned bytes into Contents.
            document.addSignature(signature, signedContent -> {
                try {
                    byte[] data = readAll(signedContent);
                    if (pkcs1) {
                        Signature rsa = Signature.getInstance("SHA1withRSA", BC);
                        rsa.initSign(key);
                        rsa.update(data);
                        // The raw RSA value is wrapped as a DER OCTET STRING, the form
                        // signVerifyPkcs1 unwraps.
                        return new DEROctetString(rsa.sign()).getEncoded();
                    }
                    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
                    generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                            new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                            .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(key), (X509Certificate) chain[0]));
                    generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
                    // false makes the CMS detached: the signed bytes stay out of it, and
                    // signVerify supplies them again from the file.
                    return generator.generate(new CMSProcessableByteArray(data), false).getEncoded();
                } catch (Exception e) {
                    // Checked exceptions must leave the callback as IOException, which
                    // saveIncremental passes on to the -1 return.
                    throw new IOException(e);
                }
            }, options);
            File target = target(outPath);
            try (OutputStream out = new FileOutputStream(target + ".signing")) {
                // Written next to the target first, so a failed save leaves the target file as it
                // was.
                document.saveIncremental(out);
            }
            options.close();
            return finish(document, target, outPath);
        } catch (Exception e) {
            return -1;
        }
    }

    private PDSignature newSignature(COSName subFilter) {
        // Each signature gets Adobe.PPKLite as its filter, the given subfilter, the name from
        // setName and the current time.
        PDSignature signature = new PDSignature();
        signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        signature.setSubFilter(subFilter);
        signature.setName(name);
        signature.setSignDate(Calendar.getInstance());
        return signature;
    }

    /**
     * The document as saved so far, read anew, so that the signature is an update of it. A signed
     * file is only appended to, every object but its signatures written anew, so that the bytes
     * its signatures cover stay as they are.
     */
    private PDDocument prepare(String outPath) throws IOException {
        SPEngine.Doc doc = SPEngine.doc(nativeDoc);
        File saved = new File(target(outPath) + ".base");
        // An unsigned document needs only a full save.
        if (doc.pd.getSignatureDictionaries().isEmpty()) {
            doc.pd.save(saved);
        } else {
            for (COSObject object : doc.pd.getDocument().getObjects()) {
                boolean signature = object.getObject() instanceof COSDictionary
                        && COSName.SIG.equals(((COSDictionary) object.getObject()).getCOSName(COSName.TYPE));
                // saveIncremental writes only the objects flagged as needing update, so flagging
                // every object except the Type Sig dictionaries writes all of them again in the
                // appended section.
                if (object.getObject() instanceof COSUpdateInfo && !signature) {
                    ((COSUpdateInfo) object.getObject()).setNeedToBeUpdated(true);
                }
            }
            try (OutputStream out = new FileOutputStream(saved)) {
                doc.pd.saveIncremental(out);
            }
        }
        // The signature is added to this copy read back from disk, not to the open document.
        return PDDocument.load(saved);
    }

    /** Sets the signature as the value of this field in the document read anew. */
    private void attach(PDDocument document, PDSignature signature) {
        for (PDField other : document.getDocumentCatalog().getAcroForm().getFieldTree()) {
            // Matched by fully qualified name, because this field object belongs to the open
            // document and not to the copy; every matching field gets the signature.
            if (other instanceof PDSignatureField && other.getFullyQualifiedName().equals(field.getFullyQualifiedName())) {
                other.getCOSObject().setItem(COSName.V, signature);
                // Without this flag an incremental save would leave out the changed field
                // dictionary.
                other.getCOSObject().setNeedToBeUpdated(true);
            }
        }
    }

    private File target(String outPath) {
        // A null or empty outPath signs in place, over the document's own file.
        return new File(outPath == null || outPath.isEmpty() ? SPEngine.doc(nativeDoc).path : outPath);
    }

    private long finish(PDDocument document, File target, String outPath) throws IOException {
        document.close();
        // .base is deleted whether or not the rename works.
        new File(target + ".base").delete();
        // A failed rename leaves the signed copy at target.signing and returns -1.
        if (!new File(target + ".signing").renameTo(target)) {
            return -1;
        }
        if (outPath == null || outPath.isEmpty()) {
            // Signing in place reloads the document from the signed file and returns what reload
            // returns; signature() then finds the new signature by the field's name.
            return SPEngine.reload(nativeDoc, target.getPath());
        }
        return 0;
    }

    /** [offset, length, offset, length] of the signed parts of the file. */
    public int[] getByteRange() {
        return signature().getByteRange();
    }

    public void free() {
        content = null;
        verifiedCert = null;
    }

    public String getSubFilter() {
        return signature().getSubFilter();
    }

    /** The signature value made elsewhere, for this field's blank one. */
    public void SetByteContent(byte[] content) {
        this.content = content;
    }

    /** 1 when the PKCS#7 signature in the file at path is valid. */
    public long signVerify(String path) {
        try {
            byte[] file = Files.readAllBytes(new File(path).toPath());
            // getSignedContent joins the byte ranges the signature covers and getContents reads
            // the Contents value, both taken from the raw file.
            CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(signature().getSignedContent(file)),
                    signature().getContents(file));
            // Only the first signer and its first matching certificate are checked; when either is
            // missing, next() throws and the result is 0.
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            // Kept even when the check then fails, so the getVerifiedCert getters can still
            // describe the signer.
            verifiedCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
            return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(holder)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 when the PKCS#1 signature in the file at path is valid. */
    public long signVerifyPkcs1(String path) {
        try {
            byte[] file = Files.readAllBytes(new File(path).toPath());
            Signature rsa = Signature.getInstance("SHA1withRSA", BC);
            rsa.initVerify(certificate());
            rsa.update(signature().getSignedContent(file));
            // Contents is unwrapped from its DER OCTET STRING to the raw RSA value that sign
            // wrote.
            return rsa.verify(ASN1OctetString.getInstance(signature().getContents(file)).getOctets()) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 when the SM2 signature written into the file at path signs the digest (hex) with the certificate. */
    public long signSM2Verify(String path, String hexDigest) {
        try {
            byte[] file = Files.readAllBytes(new File(path).toPath());
            byte[] contents = signature().getContents(file);
            // Contents is padded to its reserved size, and the DER sequence's second byte gives
            // its body length, so length covers the tag, the length byte and the body; e.g. 0x46
            // gives 72 bytes. This reading holds for bodies shorter than 128 bytes.
            int length = 2 + (contents[1] & 0xff);
            Signature sm2 = Signature.getInstance("SM3withSM2", BC);
            sm2.initVerify(certificate());
            // The message checked here is the decoded digest the caller supplies, not the file
            // bytes.
            sm2.update(Hex.decode(hexDigest));
            return sm2.verify(Arrays.copyOf(contents, length)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private X509Certificate certificate() throws Exception {
        // After signVerify this is the CMS signer's certificate; otherwise it comes from the Cert
        // entry. A missing Cert entry makes the stream constructor throw, which callers turn into
        // 0 or a cleared certificate.
        if (verifiedCert == null) {
            byte[] cert = signature().getCOSObject().getString(COSName.CERT) == null ? null
                    : ((COSString) signature().getCOSObject().getDictionaryObject(COSName.CERT)).getBytes();
            verifiedCert = (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(cert));
        }
        return verifiedCert;
    }

    /** The signing time as the file has it, e.g. D:20261217101500+08'00'. */
    public String signDate() {
        // The raw M string, not parsed; empty when the entry is absent.
        String date = signature().getCOSObject().getString(COSName.M);
        return date == null ? "" : date;
    }

    /** Reads the signer's certificate for the getVerifiedCert* answers. */
    public void parseCertInfo() {
        try {
            certificate();
        } catch (Exception e) {
            // A failure clears the cache, so the getters give empty strings.
            verifiedCert = null;
        }
    }

    private String certField(String what) {
        if (verifiedCert == null) {
            return "";
        }
        // Times are shown in the JVM's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        switch (what) {
            case "issuer":
                return verifiedCert.getIssuerX500Principal().getName();
            case "before":
                return format.format(verifiedCert.getNotBefore());
            case "after":
                return format.format(verifiedCert.getNotAfter());
            default:
                String subject = verifiedCert.getSubjectX500Principal().getName();
                // RFC 2253 names have no space after the commas, so the CN part is found by its
                // start, e.g. CN=Alpha,O=Beta gives Alpha; a subject without a CN comes back
                // whole.
                for (String part : subject.split(",")) {
                    if (part.startsWith("CN=")) {
                        return part.substring(3);
                    }
                }
                return subject;
        }
    }

    public String getVerifiedCertIssuer() {
        return certField("issuer");
    }

    public String getVerifiedCertBeforeTime() {
        return certField("before");
    }

    public String getVerifiedCertAfterTime() {
        return certField("after");
    }

    public String getVerifiedCertCN() {
        return certField("cn");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KiB chunks until read reports no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
