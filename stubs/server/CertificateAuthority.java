// The CA part of the server stand-in: it issues a certificate for each PKCS#10 request the SDK sends
// (signed by its own RSA root), remembers each person's certificates by ID number, freezes them on
// request, tells the newest serial and a serial's state, and serves the region list the apply page
// picks from.
package server;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CertificateAuthority {

    private static final String[][] REGIONS = {
            {"0", "41", "河南省"}, {"41", "4101", "郑州市"}, {"41", "4102", "开封市"},
            {"4101", "410105", "金水区"}, {"4101", "410102", "中原区"}, {"4102", "410202", "龙亭区"},
    };

    private final SecureRandom random = new SecureRandom();
    private final KeyPair root;
    private final X500Name issuer = new X500Name("CN=Test CA,O=Server stand-in,C=CN");
    private final Map<String, List<String>> serials = new HashMap<>();
    private final Set<String> frozen = new HashSet<>();

    CertificateAuthority() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            root = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> regions(String parentId) {
        List<Map<String, String>> cities = new ArrayList<>();
        for (String[] region : REGIONS) {
            if (region[0].equals(parentId)) {
                Map<String, String> city = new LinkedHashMap<>();
                city.put("ID", region[1]);
                city.put("AREANAME", region[2]);
                cities.add(city);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("cityList", cities);
        Map<String, Object> answer = result("0", "成功");
        answer.put("data", data);
        return answer;
    }

    /** Issues a one-year certificate for the request's subject and key; the subject's CN is the ID number. */
    Map<String, Object> issue(String p10) {
        try {
            JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest(
                    new PKCS10CertificationRequest(Base64.getDecoder().decode(p10)));
            BigInteger serial = new BigInteger(64, random);
            Date now = new Date();
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, serial, now,
                    new Date(now.getTime() + 365L * 24 * 3600 * 1000), request.getSubject(), request.getPublicKey());
            byte[] cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(root.getPrivate())).getEncoded();
            String cardNum = request.getSubject().getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)[0].getFirst().getValue().toString();
            serials.computeIfAbsent(cardNum, k -> new ArrayList<>()).add(serial.toString(16).toUpperCase());
            Map<String, Object> answer = result("0", "成功");
            answer.put("sign_cert", Base64.getEncoder().encodeToString(cert));
            answer.put("enc_cert", "");
            answer.put("enc_key", "");
            return answer;
        } catch (Exception e) {
            return result("1", "证书请求无效：" + e.getMessage());
        }
    }

    Map<String, Object> lastSn(String cardNum) {
        List<String> list = serials.get(cardNum);
        if (list == null) {
            return result("1", "未查询到证书");
        }
        Map<String, Object> answer = result("0", "成功");
        answer.put("sign_sn", list.get(list.size() - 1));
        return answer;
    }

    Map<String, Object> freeze(String cardNum) {
        List<String> list = serials.get(cardNum);
        if (list != null) {
            frozen.addAll(list);
        }
        return result("0", "成功");
    }

    Map<String, Object> status(String sn) {
        Map<String, Object> answer = result("0", "成功");
        answer.put("status", frozen.contains(String.valueOf(sn).toUpperCase()) ? "frozen" : "valid");
        return answer;
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result_code", code);
        answer.put("msg", msg);
        return answer;
    }
}
