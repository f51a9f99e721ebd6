// Stand-in for the native soft-key library behind NativeMethods (a software crypto token whose .so is
// not part of this project). It does the token's work over the JDK and Bouncy Castle: one container
// per directory (set with ksSetParam("path", dir)) holding an RSA key pair whose private key is
// sealed under the PIN (ksSetParam("pin", pin)), the signing and encryption certificates, and the
// operations the SDK's server page asks for. Every call returns 0 or a result; on failure it returns
// an error code (or null) and ksGetLastErrorCode/Msg tell why.
package softkey;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SoftKeyEngine {

    public static final int NO_CONTAINER = 0x0A000001;
    public static final int PIN_INCORRECT = 0x0A000024;
    public static final int NO_CERT = 0x0A00002F;
    public static final int BAD_INPUT = 0x0A000010;
    public static final int BUFFER_TOO_SMALL = 0x0A000020;

    private static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static File path;
    private static String pin;
    private static int lastCode;
    private static String lastMsg = "";

    private SoftKeyEngine() {
    }

    private static int fail(int code, String msg) {
        lastCode = code;
        lastMsg = msg;
        return code;
    }

    private static <T> T failWith(int code, String msg) {
        fail(code, msg);
        return null;
    }

    /** The functions that answer a String give "" when they fail. */
    private static String failEmpty(int code, String msg) {
        fail(code, msg);
        return "";
    }

    private static void ok() {
        lastCode = 0;
        lastMsg = "";
    }

    public static synchronized int ksOpenApp() {
        if (path == null) {
            return fail(NO_CONTAINER, "未设置容器路径");
        }
        path.mkdirs();
        ok();
        return 0;
    }

    public static synchronized int ksSetProv(String prov, int alg, String[] params) {
        ok();
        return 0;
    }

    /** "path": the container directory; "pin": the PIN the next operations unlock the key with. */
    public static synchronized int ksSetParam(String name, String data) {
        if ("path".equals(name)) {
            path = new File(data);
        } else if ("pin".equals(name)) {
            pin = data;
        } else {
            return fail(BAD_INPUT, "未知参数 " + name);
        }
        ok();
        return 0;
    }

    public static synchronized String ksGenKeyPair() {
        try {
            if (pin == null || pin.isEmpty()) {
                return failEmpty(PIN_INCORRECT, "口令为空");
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, RANDOM);
            KeyPair pair = generator.generateKeyPair();
            path.mkdirs();
            write("key", seal(pair.getPrivate().getEncoded(), pin));
            write("pub", pair.getPublic().getEncoded());
            new File(path, "sign.cer").delete();
            new File(path, "enc.cer").delete();
            ok();
            return b64(pair.getPublic().getEncoded());
        } catch (Exception e) {
            return failEmpty(BAD_INPUT, e.toString());
        }
    }

    public static synchronized String ksMakeP10(String dn, int hashAlg) {
        PrivateKey key = privateKey();
        if (key == null) {
            return "";
        }
        try {
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(read("pub")));
            String name = dn.endsWith(",") ? dn.substring(0, dn.length() - 1) : dn;
            byte[] p10 = new JcaPKCS10CertificationRequestBuilder(new X500Name(name), pub)
                    .build(new JcaContentSignerBuilder(signatureName(hashAlg)).build(key)).getEncoded();
            ok();
            return b64(p10);
        } catch (Exception e) {
            return failEmpty(BAD_INPUT, e.toString());
        }
    }

    /** Stores the certificates the CA issued; an empty encryption key means the signing key pair also decrypts. */
    public static synchronized int ksSaveCert(String signCert, String encCert, String encKey) {
        if (!new File(path, "key").exists()) {
            return fail(NO_CONTAINER, "容器中没有密钥");
        }
        try {
            write("sign.cer", signCert.getBytes(StandardCharsets.US_ASCII));
            write("enc.cer", (encCert.isEmpty() ? signCert : encCert).getBytes(StandardCharsets.US_ASCII));
            ok();
            return 0;
        } catch (Exception e) {
            return fail(BAD_INPUT, e.toString());
        }
    }

    /** Type 1 is the encryption certificate, type 2 the signing certificate, as base64. */
    public static synchronized String ksGetCert(int type) {
        File file = new File(path, type == 1 ? "enc.cer" : "sign.cer");
        if (path == null || !file.exists()) {
            return failWith(NO_CERT, "未找到证书");
        }
        try {
            ok();
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return failWith(NO_CERT, e.toString());
        }
    }

    public static synchronized int ksGenRandom(byte[] b, int len) {
        byte[] random = new byte[len];
        RANDOM.nextBytes(random);
        System.arraycopy(random, 0, b, 0, len);
        ok();
        return 0;
    }

    public static synchronized int ksChangePin(String oldPin, String newPin) {
        pin = oldPin;
        PrivateKey key = privateKey();
        if (key == null) {
            return lastCode;
        }
        try {
            write("key", seal(key.getEncoded(), newPin));
            pin = newPin;
            ok();
            return 0;
        } catch (Exception e) {
            return fail(BAD_INPUT, e.toString());
        }
    }

    public static synchronized int ksDeleteApp() {
        File[] files = path == null ? null : path.listFiles();
        if (files == null) {
            return fail(NO_CONTAINER, "容器不存在");
        }
        for (File file : files) {
            file.delete();
        }
        path.delete();
        ok();
        return 0;
    }

    public static synchronized String ksSignData(String inData, int hashAlg) {
        byte[] signature = sign(inData.getBytes(StandardCharsets.UTF_8), hashAlg);
        return signature == null ? "" : b64(signature);
    }

    public static synchronized int ksSignDataByte(byte[] in, int inLen, int algId, byte[] out, int[] outLen) {
        return copyOut(sign(Arrays.copyOf(in, inLen), algId), out, outLen);
    }

    /** Signs a SHA-256 digest the caller computed. */
    public static synchronized String ksSignHashData(byte[] hash) {
        byte[] signature = signHash(hash);
        return signature == null ? null : b64(signature);
    }

    public static synchronized int ksSignHashDataByte(byte[] in, int inLen, byte[] out, int[] outLen) {
        return copyOut(signHash(Arrays.copyOf(in, inLen)), out, outLen);
    }

    public static synchronized String ksHashData(String inData, int alg) {
        byte[] hash = hash(inData.getBytes(StandardCharsets.UTF_8), alg);
        return hash == null ? "" : b64(hash);
    }

    public static synchronized int ksHashDataByte(byte[] in, int inLen, int algId, byte[] out, int[] outLen) {
        return copyOut(hash(Arrays.copyOf(in, inLen), algId), out, outLen);
    }

    /** Data and key are base64; the answer is base64. */
    public static synchronized String ksSymmEncrypt(String oriData, String key, int alg) {
        byte[] result = symm(Cipher.ENCRYPT_MODE, unb64(oriData), unb64(key), null, alg);
        return result == null ? "" : b64(result);
    }

    public static synchronized String ksSymmDecrypt(String encData, String key, int alg) {
        byte[] result = symm(Cipher.DECRYPT_MODE, unb64(encData), unb64(key), null, alg);
        return result == null ? "" : b64(result);
    }

    public static synchronized int ksSymmEncryptByte(byte[] ori, int oriLen, byte[] iv, int ivLen, byte[] key, int keyLen,
                                                     long alg, byte[] out, int[] outLen) {
        return copyOut(symm(Cipher.ENCRYPT_MODE, Arrays.copyOf(ori, oriLen), Arrays.copyOf(key, keyLen),
                iv == null ? null : Arrays.copyOf(iv, ivLen), (int) alg), out, outLen);
    }

    public static synchronized int ksSymmDecryptByte(byte[] enc, int encLen, byte[] iv, int ivLen, byte[] key, int keyLen,
                                                     long alg, byte[] out, int[] outLen) {
        return copyOut(symm(Cipher.DECRYPT_MODE, Arrays.copyOf(enc, encLen), Arrays.copyOf(key, keyLen),
                iv == null ? null : Arrays.copyOf(iv, ivLen), (int) alg), out, outLen);
    }

    /** A CMS enveloped-data of the text for the holder of the base64 certificate. */
    public static synchronized String ksMakeEnvelope(String oriData, String base64Cert) {
        byte[] envelope = envelope(oriData.getBytes(StandardCharsets.UTF_8), unb64(base64Cert));
        return envelope == null ? null : b64(envelope);
    }

    public static synchronized String ksOpenEnvelope(String envelope) {
        byte[] data = open(unb64(envelope));
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static synchronized int ksMakeEnvelopeByte(byte[] in, int inLen, byte[] cert, int certLen, byte[] out, int[] outLen) {
        return copyOut(envelope(Arrays.copyOf(in, inLen), Arrays.copyOf(cert, certLen)), out, outLen);
    }

    public static synchronized int ksOpenEnvelopeByte(byte[] env, int envLen, byte[] out, int[] outLen) {
        return copyOut(open(Arrays.copyOf(env, envLen)), out, outLen);
    }

    public static synchronized String ksGetLastErrorMsg() {
        return lastMsg;
    }

    public static synchronized int ksGetLastErrorCode() {
        return lastCode;
    }

    private static PrivateKey privateKey() {
        if (path == null || !new File(path, "key").exists()) {
            return failWith(NO_CONTAINER, "容器中没有密钥");
        }
        try {
            byte[] encoded = unseal(read("key"), String.valueOf(pin));
            if (encoded == null) {
                return failWith(PIN_INCORRECT, "口令错误");
            }
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static byte[] sign(byte[] data, int hashAlg) {
        PrivateKey key = privateKey();
        if (key == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance(signatureName(hashAlg));
            signature.initSign(key);
            signature.update(data);
            ok();
            return signature.sign();
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static byte[] signHash(byte[] hash) {
        PrivateKey key = privateKey();
        if (key == null) {
            return null;
        }
        try {
            AlgorithmIdentifier sha256 = new DefaultDigestAlgorithmIdentifierFinder().find("SHA-256");
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(key);
            signature.update(new DigestInfo(sha256, hash).getEncoded());
            ok();
            return signature.sign();
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static byte[] hash(byte[] data, int alg) {
        try {
            ok();
            return MessageDigest.getInstance(digestName(alg), BC).digest(data);
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    /** 1 SM4, 2 AES, 3 triple DES; ECB without an IV, CBC with one, PKCS#7 padding. */
    private static byte[] symm(int mode, byte[] data, byte[] key, byte[] iv, int alg) {
        try {
            String name = alg == 1 ? "SM4" : alg == 2 ? "AES" : alg == 3 ? "DESede" : null;
            if (name == null || data == null || key == null) {
                return failWith(BAD_INPUT, "不支持的对称算法或参数为空");
            }
            Cipher cipher = Cipher.getInstance(name + (iv == null ? "/ECB/PKCS5Padding" : "/CBC/PKCS5Padding"), BC);
            if (iv == null) {
                cipher.init(mode, new SecretKeySpec(key, name));
            } else {
                cipher.init(mode, new SecretKeySpec(key, name), new IvParameterSpec(iv));
            }
            byte[] result = cipher.doFinal(data);
            ok();
            return result;
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static byte[] envelope(byte[] data, byte[] certDer) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certDer));
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert).setProvider(BC));
            byte[] envelope = generator.generate(new CMSProcessableByteArray(data),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(BC).build()).getEncoded();
            ok();
            return envelope;
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static byte[] open(byte[] envelope) {
        PrivateKey key = privateKey();
        if (key == null) {
            return null;
        }
        try {
            RecipientInformation recipient = new CMSEnvelopedData(envelope).getRecipientInfos().getRecipients().iterator().next();
            byte[] data = recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(BC));
            ok();
            return data;
        } catch (Exception e) {
            return failWith(BAD_INPUT, e.toString());
        }
    }

    private static int copyOut(byte[] result, byte[] out, int[] outLen) {
        if (result == null) {
            return lastCode;
        }
        if (out == null || out.length < result.length) {
            outLen[0] = result.length;
            return fail(BUFFER_TOO_SMALL, "输出缓冲区不足");
        }
        System.arraycopy(result, 0, out, 0, result.length);
        outLen[0] = result.length;
        return 0;
    }

    private static String digestName(int alg) {
        switch (alg) {
            case 1: return "SHA-1";
            case 3: return "SM3";
            case 4: return "SHA-512";
            case 5: return "MD5";
            default: return "SHA-256";
        }
    }

    private static String signatureName(int hashAlg) {
        return hashAlg == 1 ? "SHA1withRSA" : hashAlg == 4 ? "SHA512withRSA" : "SHA256withRSA";
    }

    /** salt | iv | AES-GCM(key derived from PIN and salt); a wrong PIN fails the tag check. */
    private static byte[] seal(byte[] data, String pin) throws Exception {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, pinKey(pin, salt), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[28 + sealed.length];
        System.arraycopy(salt, 0, out, 0, 16);
        System.arraycopy(iv, 0, out, 16, 12);
        System.arraycopy(sealed, 0, out, 28, sealed.length);
        return out;
    }

    private static byte[] unseal(byte[] sealed, String pin) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, pinKey(pin, Arrays.copyOf(sealed, 16)), new GCMParameterSpec(128, sealed, 16, 12));
        try {
            return cipher.doFinal(sealed, 28, sealed.length - 28);
        } catch (javax.crypto.AEADBadTagException e) {
            return null;
        }
    }

    private static SecretKeySpec pinKey(String pin, byte[] salt) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt);
        return new SecretKeySpec(Arrays.copyOf(digest.digest(pin.getBytes(StandardCharsets.UTF_8)), 16), "AES");
    }

    private static void write(String name, byte[] data) throws Exception {
        Files.write(new File(path, name).toPath(), data);
    }

    private static byte[] read(String name) throws Exception {
        return Files.readAllBytes(new File(path, name).toPath());
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static byte[] unb64(String text) {
        try {
            return text == null ? null : Base64.getDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
