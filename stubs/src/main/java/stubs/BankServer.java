// Stand-in for the Bank of Shanghai direct-connect server (HTTP at exchangePort): a small working bank
// whose ledger is read at its start from a data file, that checks logins, sessions and signatures,
// answers balances and transactions from the ledger and books payments and salary files on it.
package stubs;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

final class BankServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final int PAGE_SIZE = 50;
    private static final Set<String> TRANSFER_OPS = Set.of("transferInner1_1Op", "transferPersonal1_1Op",
            "transferSHCity1_1Op", "transferSameCity1_1Op", "transferDiffCity1_1Op", "transferCrossBank1_1Op");

    static final class Account {
        final String no;
        final String name;
        final String currency;
        BigDecimal balance;

        Account(String no, String name, String currency, BigDecimal balance) {
            this.no = no;
            this.name = name;
            this.currency = currency;
            this.balance = balance;
        }
    }

    static final class Txn {
        LocalDateTime time;
        String acct;
        String oppAcct;
        String oppName;
        BigDecimal amount;
        boolean debit;
        String usage;
        String remark;
        String summary;
        String serial;
        BigDecimal balanceAfter;
    }

    private final Signature signature;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> units = new HashMap<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String[]> transferResults = new HashMap<>();
    private final Map<String, String> salaryResults = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private String selfBankNo;
    private int serials;

    /** Reads the ledger; lines are "kind|field|...": signKey, user, self, account, txn, unit. */
    BankServer(int port, Path dataFile) throws Exception {
        String key = null;
        for (String line : Files.readAllLines(dataFile)) {
            String[] f = line.split("\\|", -1);
            switch (line.startsWith("#") ? "" : f[0]) {
                case "signKey": key = f[1]; break;
                case "user": users.put(f[1], f[2]); break;
                case "self": selfBankNo = f[1]; break;
                case "account": accounts.put(f[1], new Account(f[1], f[2], f[3], new BigDecimal(f[4]))); break;
                case "unit": units.put(f[1], f[2]); break;
                case "txn":
                    Txn t = txn(f[3], f[4], f[5], new BigDecimal(f[6]), "D".equals(f[7]), f[8], f[9], "转账");
                    t.time = LocalDate.now().plusDays(Integer.parseInt(f[1])).atTime(LocalTime.parse(f[2], DateTimeFormatter.ofPattern("HHmmss")));
                    txns.add(t);
                    break;
                default: break;
            }
        }
        signature = new Signature(key);
        txns.sort(Comparator.comparing(t -> t.time));
        Map<String, BigDecimal> running = new HashMap<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            BigDecimal after = running.computeIfAbsent(t.acct, a -> accounts.get(a).balance);
            t.balanceAfter = after;
            running.put(t.acct, t.debit ? after.add(t.amount) : after.subtract(t.amount));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/CM/", this::handle);
        server.start();
    }

    Signature signature() {
        return signature;
    }

    int port() {
        return server.getAddress().getPort();
    }

    private Txn txn(String acct, String oppAcct, String oppName, BigDecimal amount, boolean debit, String usage, String remark, String summary) {
        Txn t = new Txn();
        t.time = LocalDateTime.now().withNano(0);
        t.acct = acct;
        t.oppAcct = oppAcct;
        t.oppName = oppName;
        t.amount = amount;
        t.debit = debit;
        t.usage = usage;
        t.remark = remark;
        t.summary = summary;
        t.serial = String.format("T24%09d", ++serials);
        return t;
    }

    private synchronized void handle(HttpExchange ex) {
        String reply;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), Signature.GBK);
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            boolean formPost = path.endsWith("APISessionReqServlet") || path.endsWith("APIReqServlet");
            Map<String, String> form = formPost ? params(body) : Map.of();
            if (path.endsWith("APISessionReqServlet")) {
                reply = login(form);
            } else if (!sessions.contains(path.endsWith("APIReqServlet") ? form.get("dse_sessionId") : query.get("dse_sessionId"))) {
                reply = error("E1000", "会话已失效，请重新登录");
            } else if (path.endsWith("APIReqServlet")) {
                reply = request(form);
            } else if (path.endsWith("APIUploadUNFileServlet")) {
                reply = uploadSalary(query, body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (path.endsWith("APIDownLoadUNFileServlet")) {
                String file = salaryResults.get(query.get("batchNo"));
                reply = file != null ? file : error("0004", "批次处理中");
            } else {
                reply = error("E9999", "未知的服务 " + path);
            }
        } catch (Exception e) {
            reply = error("E9999", "系统错误:" + e);
        }
        try {
            byte[] bytes = reply.getBytes(Signature.GBK);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            System.err.println("bank: " + e);
        } finally {
            ex.close();
        }
    }

    /** "a=1&b=2&reqData=..." with reqData taken whole, since plain XML is sent as it is. */
    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) {
            return map;
        }
        int data = s.indexOf("reqData=");
        if (data >= 0) {
            map.put("reqData", s.substring(data + 8));
            s = s.substring(0, data);
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                map.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), Signature.GBK));
            }
        }
        return map;
    }

    /** The request document of reqData: plain XML as it is, else URL-encoded signed data, checked. */
    private Element requestDoc(String reqData, boolean mustBeSigned) throws Exception {
        String xml = reqData;
        if (!reqData.startsWith("<")) {
            xml = signature.verify(URLDecoder.decode(reqData, Signature.GBK));
        } else if (mustBeSigned) {
            xml = null;
        }
        return xml == null ? null : new SAXBuilder().build(new java.io.StringReader(xml)).getRootElement().getChild("opReq");
    }

    private String login(Map<String, String> p) throws Exception {
        Element opReq = requestDoc(p.get("reqData"), true);
        String session = "0".repeat(27);
        String reply;
        if (opReq == null) {
            reply = error("E1001", "签名验证失败");
        } else {
            Element param = opReq.getChild("ReqParam");
            String password = users.get(param.getChildText("USID"));
            if (password == null || !password.equals(param.getChildText("UPWD"))) {
                reply = error("E1002", "用户名或密码错误");
            } else {
                StringBuilder sb = new StringBuilder();
                while (sb.length() < 27) {
                    sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(36)));
                }
                session = sb.toString();
                sessions.add(session);
                reply = ok(new Element("opResult"));
            }
        }
        return "dse_sessionId=" + session + reply;
    }

    private String request(Map<String, String> p) throws Exception {
        String op = p.getOrDefault("opName", "");
        Element opReq = requestDoc(p.getOrDefault("reqData", ""), TRANSFER_OPS.contains(op));
        if (opReq == null) {
            return error("E1001", "签名验证失败");
        }
        Element req = opReq.getChild("ReqParam");
        switch (op) {
            case "batchQueryBalanceCurrent1_1Op": return balances(req);
            case "queryHistoryCurrentBalance1_1Op": return historyBalance(req);
            case "queryDailyCurrentList1_1Op":
            case "queryDailyCurrentListNEW1_1Op": return list(req, LocalDate.now(), LocalDate.now(), false);
            case "queryHistoryCurrentList1_1Op":
            case "queryHistoryCurrentListNEW1_1Op":
                return list(req, LocalDate.parse(req.getChildText("QSRQ"), DATE), LocalDate.parse(req.getChildText("ZZRQ"), DATE), true);
            case "MCAcctTxnRcrdPageQry1_1Op": return page(req);
            case "queryTransferResult1_2Op":
            case "queryTransferResult2_1Op": return transferResult(req);
            default: break;
        }
        if (TRANSFER_OPS.contains(op)) {
            return transfer(op, opReq.getChildText("serialNo"), req);
        }
        return error("E1003", "不支持的交易 " + op);
    }

    private List<Txn> rows(String accNo, LocalDate from, LocalDate to) {
        return txns.stream().filter(t -> t.acct.equals(accNo) && !t.time.toLocalDate().isBefore(from)
                && !t.time.toLocalDate().isAfter(to)).collect(Collectors.toList());
    }

    /** Rows of ACNO between the dates with amounts in MIFS..MAFS; none is code C6666. */
    private String list(Element req, LocalDate from, LocalDate to, boolean history) {
        Account a = accounts.get(req.getChildText("ACNO"));
        if (a == null) {
            return noAccount(req.getChildText("ACNO"));
        }
        BigDecimal min = new BigDecimal(req.getChildText("MIFS"));
        BigDecimal max = new BigDecimal(req.getChildText("MAFS"));
        Element set = new Element("opResultSet");
        for (Txn t : rows(a.no, from, to)) {
            if (t.amount.compareTo(min) >= 0 && t.amount.compareTo(max) <= 0) {
                Element row = new Element("opResult");
                add(row, "CDFG", t.debit ? "1" : "2", "FSJE", t.amount.toPlainString(), "FSSJ",
                        t.time.format(DateTimeFormatter.ofPattern(history ? "HH:mm:ss" : "HH:mm")), "DFZH", t.oppAcct,
                        "DFHM", t.oppName, "YUER", t.balanceAfter.toPlainString(), "YOTU", t.usage, "BEZH", t.remark,
                        "PATI", t.summary, "T24F", t.serial);
                if (history) {
                    add(row, "JYRQ", t.time.format(DATE));
                }
                set.addContent(row);
            }
        }
        if (set.getChildren().isEmpty()) {
            return error("C6666", "无符合条件的记录");
        }
        Element result = new Element("opResult");
        add(result, "ACNO", a.no);
        return ok(result, set);
    }

    /** Page CrnPgNo (from 1) of PAGE_SIZE rows of AcctNo between BeginDate and EndDate. */
    private String page(Element req) {
        Account a = accounts.get(req.getChildText("AcctNo"));
        if (a == null) {
            return noAccount(req.getChildText("AcctNo"));
        }
        List<Txn> rows = rows(a.no, LocalDate.parse(req.getChildText("BeginDate"), DATE), LocalDate.parse(req.getChildText("EndDate"), DATE));
        int page = Integer.parseInt(req.getChildText("CrnPgNo"));
        List<Txn> part = rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
        String qrySrlNo = req.getChildText("QrySrlNo");
        Element result = new Element("opResult");
        add(result, "TotLineNum", String.valueOf(rows.size()), "LclTotLineNum", String.valueOf(part.size()),
                "QrySrlNo", qrySrlNo == null || qrySrlNo.isEmpty() ? "Q" + System.nanoTime() : qrySrlNo);
        Element set = new Element("opResultSet");
        for (Txn t : part) {
            Element row = new Element("opResult");
            add(row, "DbCrdtFlg", t.debit ? "D" : "C", "Amount", t.amount.toPlainString(), "TransDate", t.time.format(DATE),
                    "TransTime", t.time.format(DateTimeFormatter.ofPattern("HHmmss")), "OppAcctNo", t.oppAcct, "OppAcctNm", t.oppName,
                    "Balance", t.balanceAfter.toPlainString(), "FundUsage", t.usage, "Remark", t.remark, "Summary", t.summary,
                    "Ccy", a.currency, "CoreTxnSrlNo", t.serial);
            set.addContent(row);
        }
        return ok(result, set);
    }

    /**
     * Books a signed transfer under its serial number: the payer is debited and a payee at this
     * bank credited; a short balance, or a same-bank payee that is not here, fails and books nothing.
     */
    private String transfer(String op, String serialNo, Element req) {
        Account payer = accounts.get(req.getChildText("ACNO"));
        if (payer == null) {
            return noAccount(req.getChildText("ACNO"));
        }
        if (transferResults.containsKey(serialNo)) {
            return error("E1005", "流水号" + serialNo + "重复");
        }
        Account payee = accounts.get(req.getChildText("OPAC"));
        String failure = payee == null && (op.equals("transferInner1_1Op") || op.equals("transferPersonal1_1Op")) ? "收款账户不存在"
                : book(payer, req.getChildText("OPAC"), req.getChildText("NAME"), new BigDecimal(req.getChildText("TRAM")),
                req.getChildText("USAG"), req.getChildText("REMK"), "转账");
        transferResults.put(serialNo, failure == null ? new String[] {"0000", "交易成功"} : new String[] {"0001", failure});
        return ok(new Element("opResult"));
    }

    /** Debits payer, credits a payee at this bank; the reason it failed, or null. */
    private String book(Account payer, String payeeNo, String payeeName, BigDecimal amount, String usage, String remark, String summary) {
        if (payer.balance.compareTo(amount) < 0) {
            return "余额不足";
        }
        payer.balance = payer.balance.subtract(amount);
        Txn out = txn(payer.no, payeeNo, payeeName, amount, true, usage, remark, summary);
        out.balanceAfter = payer.balance;
        txns.add(out);
        Account payee = accounts.get(payeeNo);
        if (payee != null) {
            payee.balance = payee.balance.add(amount);
            Txn in = txn(payee.no, payer.no, payer.name, amount, false, usage, remark, summary);
            in.balanceAfter = payee.balance;
            txns.add(in);
        }
        return null;
    }

    private String transferResult(Element req) {
        String[] result = transferResults.get(req.getChildText("OSNO"));
        if (result == null) {
            return error("E1006", "未找到流水号为" + req.getChildText("OSNO") + "的交易");
        }
        Element opResult = new Element("opResult");
        add(opResult, "RECO", result[0], "REMG", result[1]);
        return ok(opResult);
    }

    /**
     * A salary file of serialNo: its SHA-256 must match the signed sha; the first line's unit number
     * names the paying account; each line is booked alone and its result kept for the download.
     */
    private String uploadSalary(Map<String, String> query, String body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        String file = body.substring(start, body.indexOf("\r\n" + boundary, start));
        String sha = signature.verify(query.get("sha"));
        if (sha == null || !sha.equals(Signature.sha256Hex(file))) {
            return error("E1001", "文件摘要签名验证失败");
        }
        String batchNo = query.get("serialNo");
        if (salaryResults.containsKey(batchNo)) {
            return error("E1005", "批次号" + batchNo + "重复");
        }
        String[] lines = file.split("\r\n");
        Account payer = accounts.get(units.get(lines[0].split("\\|", -1)[2]));
        if (payer == null) {
            return error("E2001", "代发单位编号不存在");
        }
        StringBuilder result = new StringBuilder();
        int success = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split("\\|", -1);
            BigDecimal amount = new BigDecimal(f[3]);
            String failure = !accounts.containsKey(f[2]) && f[5].equals(selfBankNo) ? "收款账户不存在"
                    : book(payer, f[2], f[1], amount, f[4], f[4], "代发工资");
            success += failure == null ? 1 : 0;
            total = total.add(amount);
            result.append(lines[i]).append('|').append(failure == null ? "0000|成功" : "0001|" + failure).append('\n');
        }
        salaryResults.put(batchNo, (lines.length - 1) + "|" + total.toPlainString() + "|" + success + "|" + (lines.length - 1 - success) + "\n" + result);
        return ok(new Element("opResult"));
    }

    private String balances(Element req) {
        Element set = new Element("opResultSet");
        for (Element r : req.getChild("opReqSet").getChildren("opRequest")) {
            Account a = accounts.get(r.getChildText("ACNO"));
            if (a == null) {
                return noAccount(r.getChildText("ACNO"));
            }
            Element row = new Element("opResult");
            add(row, "ACNO", a.no, "BIZH", a.currency, "YUER", a.balance.toPlainString(), "KYER", a.balance.toPlainString());
            set.addContent(row);
        }
        return ok(set);
    }

    /** The balance at the end of DATE: today's less what was booked after it. */
    private String historyBalance(Element req) {
        Account a = accounts.get(req.getChildText("ACNO"));
        if (a == null) {
            return noAccount(req.getChildText("ACNO"));
        }
        LocalDate date = LocalDate.parse(req.getChildText("DATE"), DATE);
        BigDecimal balance = a.balance;
        for (Txn t : txns) {
            if (t.acct.equals(a.no) && t.time.toLocalDate().isAfter(date)) {
                balance = t.debit ? balance.add(t.amount) : balance.subtract(t.amount);
            }
        }
        Element result = new Element("opResult");
        add(result, "ACNO", a.no, "AVLB", balance.toPlainString(), "ZHLX", a.currency);
        return ok(result);
    }

    private static void add(Element parent, String... nameValues) {
        for (int i = 0; i < nameValues.length; i += 2) {
            parent.addContent(new Element(nameValues[i]).setText(nameValues[i + 1] == null ? "" : nameValues[i + 1]));
        }
    }

    private String noAccount(String accNo) {
        return error("E1004", "账户" + accNo + "不存在");
    }

    private static String ok(Element... results) {
        return reply("0", "交易成功", results);
    }

    private static String error(String code, String msg) {
        return reply(code, msg);
    }

    private static String reply(String code, String msg, Element... results) {
        Element opRep = new Element("opRep");
        add(opRep, "retCode", code, "errMsg", msg);
        for (Element r : results) {
            opRep.addContent(r);
        }
        Element root = new Element("BOSEBankData").addContent(opRep);
        return new XMLOutputter(Format.getRawFormat().setEncoding("GBK").setLineSeparator("")).outputString(new Document(root));
    }
}
