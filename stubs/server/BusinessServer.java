// Stand-in for the app's business server (not part of this project): a small HTTP server on the
// loopback address that answers the requests the app sends, each answer computed from its own state:
// the accounts it holds, the SMS codes it "sends" and the phones they checked, the tokens and random
// ids it hands out and the people it has verified, its settings (the business types it holds), and
// the signatures of documents that verify; its CA part
// (CertificateAuthority) issues the certificates, and a plain stand-in for the OCR service reads the
// QR code of a business licence's picture. Short request names arrive at <project>/wechat/index.action?method=NAME,
// the others at their own paths; parameters come as a form.
package server;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Serves the app's requests. handle merges the query string and any url-encoded body into one
 * parameter map, and takes the request name from the method parameter or from the last path
 * segment. Under the server's lock it either builds a file or page, or passes the name to answer,
 * whose switch returns a JSON map, or null for a 404. Several requests rely on earlier ones:
 * checkCode consumes a code that fsdx stored, and xgsjhm_bj needs a phone that qmdxjy checked.
 * auth_login needs the randomId that getCertificationByRealNameRandomId.action recorded and a
 * primaryAuthCheck.action pass for the same ID number, each used once. zfbdl needs a target_id
 * that alipayLogin handed out.
 */
public class BusinessServer {

    /** The port of the app's default server address (string server_url). */
    public static final int PORT = 8090;
    private static BusinessServer running;

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> randomIds = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> checkedPhones = new HashSet<>();
    private final Map<String, String> alipayOrders = new HashMap<>();
    private String alipayCerNo;
    private final List<String> offlineRequests = new ArrayList<>();
    private String appVersionCode = "1";
    private String appMinVersionCode = "1";
    private boolean appForce;
    private byte[] apk = new byte[0];

    /** An account: its login name and the person who holds it. */
    public static class Account {
        String id;
        String username;
        String elename;
        String elepaper = "10";
        String elepapernumber;
        String tel;
        transient String password = "Aa123456";
    }

    /** A business a person applied for: the company, its type and its state. */
    public static class Company {
        String id;
        public String busiId;
        String entName;
        String busiType;
        String state;
        String yzId;
        boolean hasDzyyzz;
        String applyPerson;
        String applyPerCode;
        boolean noticeSigned;
        String signature;
    }

    private final List<Company> companies = new ArrayList<>();
    private final CertificateAuthority ca = new CertificateAuthority();

    private BusinessServer() {
        addAccount("zhangsan", "张三", "410105199003070018", "13800001234");
        addAccount("lisi", "李四", "410102198506120028", "13900005678");
        addAccount("lisi_company", "李四", "410102198506120028", "13900005678");
        alipayCerNo = "410105199003070018";
        addCompany("01", "07", "郑州张三商贸有限公司", "张三", "410105199003070018", null);
        addCompany("02", "12", "郑州张三科技有限公司", "张三", "410105199003070018", "yz1");
        addCompany("02", "08", "郑州张三餐饮有限公司", "张三", "410105199003070018", null);
    }

    public synchronized Company addCompany(String busiType, String state, String entName, String applyPerson,
                                           String applyPerCode, String yzId) {
        Company company = new Company();
        company.id = String.valueOf(companies.size() + 1);
        company.busiId = "b" + company.id;
        company.busiType = busiType;
        company.state = state;
        company.entName = entName;
        company.applyPerson = applyPerson;
        company.applyPerCode = applyPerCode;
        company.yzId = yzId;
        company.hasDzyyzz = yzId != null;
        companies.add(company);
        return company;
    }

    /** The HttpServer on the port, kept where every class loader of the JVM sees it. */
    private static final String SERVING = "server.BusinessServer.serving";
    private HttpServer http;

    /**
     * Starts the server on 127.0.0.1:PORT; later calls return the running one. A test JVM loads
     * this class once per Robolectric sandbox: the latest one to start takes the port over.
     */
    public static synchronized BusinessServer start() throws IOException {
        Object serving = System.getProperties().get(SERVING);
        if (running != null && serving == running.http) {
            return running;
        }
        if (serving instanceof HttpServer) {
            ((HttpServer) serving).stop(0);
        }
        BusinessServer server = new BusinessServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        System.getProperties().put(SERVING, server.http);
        running = server;
        return running;
    }

    public synchronized Account addAccount(String username, String name, String cerNo, String phone) {
        Account account = new Account();
        account.id = String.valueOf(accounts.size() + 1);
        account.username = username;
        account.elename = name;
        account.elepapernumber = cerNo;
        account.tel = phone;
        accounts.add(account);
        return account;
    }

    /** The SMS code last sent to the phone. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A token for the account, as a login would give. */
    public synchronized String tokenFor(String username) {
        return (String) login(byUsername(username)).get("token");
    }

    /** The ID number of the person who authorises the next Alipay logins. */
    public synchronized void setAlipayCerNo(String cerNo) {
        alipayCerNo = cerNo;
    }

    /** The newest app version the update check offers, and its package. */
    public synchronized void setAppVersion(int code, int minCode, boolean force, byte[] apk) {
        appVersionCode = String.valueOf(code);
        appMinVersionCode = String.valueOf(minCode);
        appForce = force;
        this.apk = apk;
    }

    /** The ID numbers offline certificates were asked for, in order. */
    public synchronized List<String> offlineRequests() {
        return new ArrayList<>(offlineRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(raw, StandardCharsets.UTF_8), params);
        }
        // the raw form: a path starting "//" would be read as an authority
        String path = exchange.getRequestURI().toString().replaceAll("[?].*", "").replaceAll("/+", "/");
        String request = path.endsWith("/wechat/index.action") ? params.get("method") : path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.endsWith("/download/app.apk")) {
                body = apk;
                type = "application/vnd.android.package-archive";
            } else if (path.endsWith("/apppdf.action") || path.endsWith("/appBhtzPdf.action") || path.endsWith("/downloadPDF.action")
                    || path.endsWith("/getUpLoadDatumItemBySendMsgId.action")) {
                body = document(request, params);
                type = "application/pdf";
            } else if (path.endsWith("/wechat/toNormalSign.action")) {
                body = ("<html><body><p>" + params.get("userName") + "</p><a href=\"http://app.method?method=success&code=1\">"
                        + "确认签名</a></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.endsWith("/ocr/business_license/stateless")) {
                String text = licenceText(contentType, raw);
                status = text == null ? 400 : 200;
                body = (text == null ? "{\"error\":\"未识别到营业执照二维码\"}" : text).getBytes(StandardCharsets.UTF_8);
                type = text == null ? type : "text/plain; charset=utf-8";
            } else if (path.endsWith("/smartAgent.html")) {
                body = smartAgentPage().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.endsWith("/appQygl/index.html") || path.endsWith("/wechatApp/tohtml.action")) {
                body = companyPage(params.get("token"), params.get("busiType")).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Map<String, Object> answer = answer(request, params);
                status = answer == null ? 404 : 200;
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String request, Map<String, String> p) {
        switch (String.valueOf(request)) {
            case "fsdx":
                return sendCode(p.get("phone"), p.get("userName"));
            case "qmdxjy":
                return checkCode(p.get("phone"), p.get("code")) && checkedPhones.add(p.get("phone")) ? ok("验证成功") : fail("验证码错误");
            case "xgsjhm_bj":
                return changePhone(p.get("name"), p.get("paperNumber"), p.get("mobile"));
            case "yhdl":
                return codeLogin(p.get("type"), p.get("userName"), p.get("code"));
            case "hqtoken":
                return login(find(p.get("userName")));
            case "getCertificationByRealNameRandomId.action":
                return userInfo(p.get("cerNo"), p.get("randomId"));
            case "primaryAuthCheck.action":
                return verify(p.get("name"), p.get("cerNo"));
            case "auth_login":
                return authLogin(p.get("cerNo"), p.get("userName"), p.get("randomId"));
            case "alipayLogin":
                return alipayOrder();
            case "zfbdl":
                return alipayLogin(p.get("auth_code"));
            case "yhzc":
                return register(p.get("name"), p.get("cerNo"), p.get("phone"), p.get("code"));
            case "updateToken.action":
                return renew(p.get("token"));
            case "logout":
                return tokens.remove(String.valueOf(p.get("token"))) != null ? ok("退出成功") : fail("登录已失效");
            case "resetPWD":
                return changePassword(p.get("token"), p.get("oldPassword"), p.get("password"));
            case "hqpzxkey":
                return config();
            case "smrzcx":
                return realName(p.get("name"), p.get("cerNo"));
            case "saveOfflineRegAutReqFromApp.action":
                return offline(p.get("token"), p.get("cerNo"));
            case "appUpdate":
                return appVersion();
            case "hqqmblywxx":
                return documentsToSign(p.get("cerNo"), p.get("token"));
            case "searchById":
                return search(p.get("keyword"));
            case "hasHztzs":
                return hasNotice(p.get("busiId"));
            case "uploadSignFile":
                return submitNotice(p.get("busiId"), p.get("token"));
            case "xaSignSave.action":
                return saveSignature(p);
            case "check_address_code":
                return ca.regions(p.get("parentId"));
            case "apply":
                return ca.issue(p.get("p10"));
            case "last_sn":
                return ca.lastSn(p.get("cardNum"));
            case "frozen":
                return ca.freeze(p.get("cardNum"));
            case "status":
                return ca.status(p.get("sn"));
            default:
                return null;
        }
    }

    private Map<String, Object> sendCode(String phone, String userName) {
        Account account = null;
        if (phone == null) {
            account = find(userName);
            if (account == null) {
                return fail("该用户未注册");
            }
            phone = account.tel;
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        if (account == null || account.tel.equals(userName)) {
            return ok("发送成功");
        }
        Map<String, Object> answer = ok(account.username);
        answer.put("phone", phone);
        return answer;
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** Gives the person's accounts the phone that passed its SMS check. */
    private Map<String, Object> changePhone(String name, String cerNo, String mobile) {
        List<Account> held = held(cerNo);
        if (held.isEmpty() || !held.get(0).elename.equals(name)) {
            return fail("身份信息不匹配");
        }
        if (!checkedPhones.remove(mobile)) {
            return fail("手机号未验证");
        }
        for (Account account : held) {
            account.tel = mobile;
        }
        return ok("手机号修改成功");
    }

    private Map<String, Object> codeLogin(String type, String userName, String code) {
        Account account = "2".equals(type) ? byUsername(userName) : find(userName);
        if (account == null) {
            return fail("该用户未注册");
        }
        return checkCode(account.tel, code) ? login(account) : fail("验证码错误");
    }

    private Map<String, Object> login(Account account) {
        if (account == null) {
            return fail("用户不存在");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.username);
        Map<String, Object> answer = ok("登录成功");
        answer.put("token", token);
        answer.put("entUser", gson.toJson(account));
        return answer;
    }

    private Map<String, Object> userInfo(String cerNo, String randomId) {
        List<Account> held = held(cerNo);
        if (held.isEmpty()) {
            return fail("未查询到用户信息");
        }
        randomIds.put(cerNo, randomId);
        List<String> names = new ArrayList<>();
        for (Account account : held) {
            names.add(account.username);
        }
        Map<String, Object> answer = ok("");
        answer.put("userName", names);
        answer.put("name", held.get(0).elename);
        answer.put("cerType", held.get(0).elepaper);
        answer.put("phone", held.get(0).tel);
        return answer;
    }

    private Map<String, Object> verify(String name, String cerNo) {
        List<Account> held = held(cerNo);
        if (held.isEmpty() || !held.get(0).elename.equals(name)) {
            return fail("身份信息不匹配");
        }
        verified.add(cerNo);
        return ok("认证成功");
    }

    private Map<String, Object> authLogin(String cerNo, String userName, String randomId) {
        Account account = byUsername(userName);
        if (randomId == null || !randomId.equals(randomIds.get(cerNo)) || !verified.remove(cerNo)
                || account == null || !account.elepapernumber.equals(cerNo)) {
            return fail("认证信息无效");
        }
        randomIds.remove(cerNo);
        return login(account);
    }

    private Map<String, Object> alipayOrder() {
        String targetId = UUID.randomUUID().toString().replace("-", "");
        alipayOrders.put(targetId, alipayCerNo);
        Map<String, Object> answer = ok("");
        answer.put("orderInfo", "apiname=com.alipay.account.auth&target_id=" + targetId);
        return answer;
    }

    private Map<String, Object> alipayLogin(String authCode) {
        String cerNo = alipayOrders.get(authCode);
        if (cerNo == null) {
            return fail("授权码无效");
        }
        List<Account> held = held(cerNo);
        if (held.isEmpty()) {
            Map<String, Object> answer = ok("");
            answer.put("cerno", cerNo);
            answer.put("name", "支付宝用户");
            return answer;
        }
        alipayOrders.remove(authCode);
        if (held.size() == 1) {
            Map<String, Object> answer = ok("");
            answer.put("entUser", gson.toJson(held.get(0)));
            return answer;
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("entuserList", held);
        Map<String, Object> answer = fail("请选择登录账号");
        answer.put("entUser", gson.toJson(list));
        return answer;
    }

    private Map<String, Object> register(String name, String cerNo, String phone, String code) {
        if (find(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!checkCode(phone, code)) {
            return fail("验证码错误");
        }
        addAccount(phone, name, cerNo, phone);
        return ok("注册成功");
    }

    private Map<String, Object> renew(String token) {
        String username = tokens.remove(String.valueOf(token));
        return username == null ? fail("登录已失效，请重新登录") : login(byUsername(username));
    }

    private Map<String, Object> changePassword(String token, String oldPassword, String password) {
        Account account = byUsername(tokens.get(String.valueOf(token)));
        if (account == null) {
            return fail("登录已失效，请重新登录");
        }
        if (!account.password.equals(oldPassword)) {
            return fail("原密码错误");
        }
        account.password = password;
        return ok("密码修改成功");
    }

    /** The names of the business types, as the completed-business tab lists them. */
    private static final Map<String, String> BUSINESS_NAMES = Map.of("01", "名称登记", "02", "设立登记", "03", "变更登记",
            "04", "注销登记", "08", "备案");

    private Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("areaCode", "001");
        config.put("register_enable", true);
        config.put("zfbLogin", true);
        config.put("zongju_login", true);
        config.put("cert_send_offline", true);
        config.put("smart_agent_url", "http://127.0.0.1:" + PORT + "/ICPSP/smartAgent.html");
        // the types of the businesses held, each once, in the order first held
        Map<String, Map<String, String>> types = new LinkedHashMap<>();
        for (Company company : companies) {
            types.putIfAbsent(company.busiType, Map.of("busiType", company.busiType,
                    "name", BUSINESS_NAMES.getOrDefault(company.busiType, company.busiType)));
        }
        config.put("open_busiType", gson.toJson(types.values()));
        Map<String, Object> answer = ok("");
        answer.put("config", config);
        return answer;
    }

    /** Every person the server holds has passed the real-name certification. */
    private Map<String, Object> realName(String name, String cerNo) {
        List<Account> held = held(cerNo);
        if (held.isEmpty() || !held.get(0).elename.equals(name)) {
            return fail("未实名认证");
        }
        Map<String, Object> answer = ok("");
        answer.put("phone", held.get(0).tel);
        answer.put("time", System.currentTimeMillis());
        return answer;
    }

    private Map<String, Object> offline(String token, String cerNo) {
        Account account = byUsername(tokens.get(String.valueOf(token)));
        if (account == null || !account.elepapernumber.equals(cerNo)) {
            return fail("登录已失效，请重新登录");
        }
        offlineRequests.add(cerNo);
        return ok("离线证书申请已提交");
    }

    private Map<String, Object> appVersion() {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("androidVersionCode", appVersionCode);
        version.put("androidMinVersionCode", appMinVersionCode);
        version.put("androidIfNeed", String.valueOf(appForce));
        version.put("androidVersionName", "1." + appVersionCode);
        version.put("androidMsg", "问题修复");
        version.put("androidDownLoadUrl", "http://127.0.0.1:" + PORT + "/download/app.apk");
        Map<String, Object> answer = ok("");
        answer.put("appVersion", version);
        return answer;
    }

    private Company company(String busiId) {
        for (Company company : companies) {
            if (company.busiId.equals(busiId)) {
                return company;
            }
        }
        return null;
    }

    /** Businesses whose company name holds the text, or with that number. */
    private Map<String, Object> search(String keyword) {
        List<Company> found = new ArrayList<>();
        for (Company company : companies) {
            if (company.entName.contains(String.valueOf(keyword)) || company.busiId.equals(keyword) || company.id.equals(keyword)) {
                found.add(company);
            }
        }
        Map<String, Object> answer = ok("");
        answer.put("infoList", found);
        return answer;
    }

    /** The documents of the person's businesses waiting for their signature. */
    private Map<String, Object> documentsToSign(String cerNo, String token) {
        if (tokens.get(String.valueOf(token)) == null) {
            return fail("登录已失效，请重新登录");
        }
        List<Map<String, Object>> documents = new ArrayList<>();
        for (Company company : companies) {
            if (company.applyPerCode.equals(cerNo) && !company.noticeSigned && company.signature == null) {
                Map<String, Object> document = new LinkedHashMap<>();
                document.put("busId", company.busiId);
                document.put("busiType", company.busiType);
                document.put("cerNo", cerNo);
                document.put("entName", company.entName);
                document.put("pdfName", "申请书" + company.busiId + ".pdf");
                documents.add(document);
            }
        }
        Map<String, Object> answer = ok("");
        answer.put("datas", documents);
        return answer;
    }

    /** Keeps a signature of the application document when it verifies with the signer's certificate. */
    private Map<String, Object> saveSignature(Map<String, String> p) {
        Company company = company(p.get("busiId"));
        if (tokens.get(String.valueOf(p.get("token"))) == null || company == null) {
            return fail(company == null ? "业务不存在" : "登录已失效，请重新登录");
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(p.get("signCert"))));
            Map<String, String> document = new HashMap<>();
            document.put("busiId", company.busiId);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(cert.getPublicKey());
            verifier.update(document("getUpLoadDatumItemBySendMsgId.action", document));
            if (!verifier.verify(Base64.getMimeDecoder().decode(p.get("signData")))) {
                return fail("签名验证失败");
            }
        } catch (Exception e) {
            return fail("签名验证失败");
        }
        company.signature = p.get("signData");
        return ok("签署成功");
    }

    /** Whether the approval notice of the business is ready (already signed). */
    private Map<String, Object> hasNotice(String busiId) {
        Company company = company(busiId);
        if (company == null) {
            return fail("业务不存在");
        }
        Map<String, Object> answer = ok("");
        answer.put("hasHztzs", company.noticeSigned);
        return answer;
    }

    private Map<String, Object> submitNotice(String busiId, String token) {
        Company company = company(busiId);
        if (company == null || tokens.get(String.valueOf(token)) == null) {
            return fail("提交失败");
        }
        company.noticeSigned = true;
        return ok("提交成功");
    }

    /** The document a path names, made for the business: a one-page PDF saying what it is. */
    private byte[] document(String request, Map<String, String> p) {
        String title;
        if ("downloadPDF.action".equals(request)) {
            title = "Licence " + p.get("id");
        } else if ("getUpLoadDatumItemBySendMsgId.action".equals(request)) {
            title = "Application " + p.get("busiId");
        } else if ("appBhtzPdf.action".equals(request)) {
            title = "Rejection notice " + p.get("busiId");
        } else {
            Company company = company(p.get("id"));
            title = "Approval notice " + p.get("id") + (company != null && company.noticeSigned ? " signed" : "");
        }
        String stream = "BT /F1 24 Tf 72 700 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The OCR service of business licences (not rebuilt): the text of the QR code that the
     * uploaded picture (the first part of the multipart form) shows, or null.
     */
    private static String licenceText(String contentType, byte[] raw) {
        try {
            String form = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            int start = form.indexOf("\r\n\r\n", form.indexOf(boundary)) + 4;
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(raw, start, form.indexOf("\r\n" + boundary, start) - start));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The guide to the businesses that can be applied for here. */
    private String smartAgentPage() {
        StringBuilder page = new StringBuilder("<html><body><h3>智能导办</h3><ul>");
        for (Map.Entry<String, String> type : new TreeMap<>(BUSINESS_NAMES).entrySet()) {
            page.append("<li>").append(type.getValue()).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** The logged-in person's businesses, of one type when busiType is given. */
    private String companyPage(String token, String busiType) {
        Account account = byUsername(tokens.get(String.valueOf(token)));
        if (account == null) {
            return "<html><body>请先登录</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><body><h3>" + account.elename + "</h3><ul>");
        for (Company company : companies) {
            if (company.applyPerCode.equals(account.elepapernumber) && (busiType == null || busiType.equals(company.busiType))) {
                page.append("<li>").append(company.entName).append("</li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    /** The account of a phone or an ID number, or with that login name. */
    private Account find(String key) {
        for (Account account : accounts) {
            if (account.tel.equals(key) || account.elepapernumber.equals(key) || account.username.equals(key)) {
                return account;
            }
        }
        return null;
    }

    private Account byUsername(String username) {
        for (Account account : accounts) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    private List<Account> held(String cerNo) {
        List<Account> held = new ArrayList<>();
        for (Account account : accounts) {
            if (account.elepapernumber.equals(cerNo)) {
                held.add(account);
            }
        }
        return held;
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = ok(msg);
        answer.put("success", false);
        return answer;
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
