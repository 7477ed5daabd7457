// Stand-in for the gateway host's runner, the start: it loads the bank plug-in by name, takes the
// host settings (stubs/host.properties, any value changed by --KEY=VALUE), and runs one job the way
// the gateway would, printing what comes back.
package stubs;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;

public final class HostRunner {
    public static final String BANK_CLASS = "kd.ebg.aqap.banks.bosh.dc.BoshMetaDataImpl";
    public static final String PROXY_SALARY_CLASS = "kd.ebg.aqap.banks.bosh.dc.service.payment.salary.PaymentImpl";
    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private final BankMetaDataCollector meta;
    private final PrintStream out;

    /** Loads the plug-in by name and puts the settings and its charset into the request context. */
    public HostRunner(Map<String, String> settings, PrintStream out) throws Exception {
        meta = (BankMetaDataCollector) Class.forName(BANK_CLASS).getDeclaredConstructor().newInstance();
        meta.metaDataInit();
        meta.baseConfigInit();
        EBContext context = new EBContext();
        context.setCharsetName(((FBEMetaDataTemplate) meta).getCharSet());
        context.getSettings().putAll(settings);
        EBContext.setContext(context);
        meta.getPropertyConfig().getAllPropertyConfigItems();
        this.out = out;
    }

    public static Map<String, String> loadSettings(Path file) throws Exception {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        Map<String, String> settings = new HashMap<>();
        p.stringPropertyNames().forEach(k -> settings.put(k, p.getProperty(k)));
        return settings;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = loadSettings(Path.of("stubs/host.properties"));
        List<String> command = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--") && arg.contains("=")) {
                settings.put(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else {
                command.add(arg);
            }
        }
        try {
            new HostRunner(settings, System.out).run(command);
        } catch (Exception e) {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    void run(List<String> c) throws Exception {
        String job = c.isEmpty() ? "" : c.get(0);
        switch (job) {
            case "meta": printMeta(); break;
            case "balance": balance(c.get(1)).forEach(this::print); break;
            case "history-balance": historyBalance(c.get(1), date(c.get(2)), date(c.get(3))).forEach(this::print); break;
            case "detail": print(detail(c.get(1), LocalDate.now(), LocalDate.now(), true)); break;
            case "history-detail": print(detail(c.get(1), date(c.get(2)), date(c.get(3)), false)); break;
            case "pay": pay(List.of(payment(c.subList(1, c.size()))), null); break;
            case "salary": pay(salaryFile(c.get(1), Path.of(c.get(2))), c.contains("proxy") ? PROXY_SALARY_CLASS : null); break;
            default:
                out.println("jobs: meta | balance ACC | history-balance ACC FROM TO | detail ACC | history-detail ACC FROM TO"
                        + " | pay KEY=VALUE... or pay FILE | salary ACC FILE [proxy]; dates yyyyMMdd; --KEY=VALUE changes a setting");
        }
    }

    private static LocalDate date(String s) {
        return LocalDate.parse(s, DATE);
    }

    private void printMeta() {
        FBEMetaDataTemplate t = (FBEMetaDataTemplate) meta;
        out.println(t.getBankName() + " (" + t.getBankShortName() + ", " + t.getDescription() + ") " + t.getBankVersionID() + " " + t.getBankVersionName() + ", " + t.getExchangeProtocol()
                + " " + t.getCharSet() + ", timeout " + t.getTimeOut() + "; ip: " + t.getIpDesc() + "; port: " + t.getPortDesc());
        out.println("login: " + meta.getBankLoginBanksConfig());
        out.println("basic: " + meta.getBasicConfigSupplement());
        out.println("front proxy: " + meta.getFrontProxyConfig());
        meta.getPropertyConfig().getAllPropertyConfigItems().forEach(i -> out.println("setting: " + i));
        meta.getBizImplClasses().forEach(c -> out.println("service: " + c.getName()));
        meta.getBatchSeqIDClasses().forEach(c -> out.println("batch number: " + c.getName()));
        out.println("detail unique rule: " + meta.getDetailUniqueRule() + "; detail number rule: " + meta.getDetailNoRule()
                + "; multi-currency details: " + meta.isDetailSupportMultiCurrency());
    }

    BankAcnt acnt(String accNo) {
        String acnt = EBContext.getContext().getSettings().get("acnt." + accNo);
        if (acnt == null) {
            throw new IllegalArgumentException("the host keeps no account " + accNo + " (settings acnt." + accNo + ")");
        }
        String[] f = acnt.split(",");
        return new BankAcnt(accNo, f[0], f[1]);
    }

    /** A new instance of the first service class of this type that matches, as the gateway picks it. */
    <T> T service(Class<T> type, Predicate<T> match) throws Exception {
        for (Class<?> c : meta.getBizImplClasses()) {
            if (type.isAssignableFrom(c)) {
                T service = type.cast(c.getDeclaredConstructor().newInstance());
                if (match.test(service)) {
                    return service;
                }
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " service matches");
    }

    public List<BalanceInfo> balance(String accNo) throws Exception {
        AbstractBalanceImpl service = (AbstractBalanceImpl) service(IBalance.class, s -> true);
        return service.doBiz(new BankBalanceRequest(acnt(accNo), LocalDate.now(), LocalDate.now())).getBalances();
    }

    /** One request a queryDays() span, each followed page by page. */
    public List<BalanceInfo> historyBalance(String accNo, LocalDate from, LocalDate to) throws Exception {
        List<BalanceInfo> balances = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); ) {
            IHisBalance his = service(IHisBalance.class, s -> true);
            LocalDate spanEnd = day.plusDays(his.queryDays() - 1L);
            LocalDate end = spanEnd.isAfter(to) ? to : spanEnd;
            AbstractBalanceImpl service = (AbstractBalanceImpl) his;
            BankBalanceRequest request = new BankBalanceRequest(acnt(accNo), day, end);
            do {
                balances.addAll(service.doBiz(request).getBalances());
            } while (service.isSupportPage(request) && !service.isLastPage());
            day = end.plusDays(1);
        }
        return balances;
    }

    public List<DetailInfo> detail(String accNo, LocalDate from, LocalDate to, boolean today) throws Exception {
        BankDetailRequest request = new BankDetailRequest(acnt(accNo), from, to);
        Class<?> type = today ? IDetail.class : IHisDetail.class;
        AbstractDetailImpl service = (AbstractDetailImpl) service(type, s -> ((AbstractDetailImpl) s).match(request));
        EBContext.getContext().getRunningParams().clear();
        List<DetailInfo> details = new ArrayList<>();
        do {
            details.addAll(service.doBiz(request).getDetails());
        } while (service.isSupportPage() && !service.isLastPage());
        return details;
    }

    /**
     * Gives the payments a bank batch number and detail numbers, marks same bank and same city,
     * routes them through the plug-in's pretreatment, pays with the class it chose (or payClass),
     * then asks for the result with the query class it chose.
     */
    public List<PaymentInfo> pay(List<PaymentInfo> payments, String payClass) throws Exception {
        IBankBatchSeqIDCreator batch = meta.getBatchSeqIDClasses().get(0).getDeclaredConstructor().newInstance();
        String batchNo = batch.getBankBatchSeqID();
        IPretreat pretreat = service(IPretreat.class, s -> true);
        String bankName = ((FBEMetaDataTemplate) meta).getBankName();
        for (PaymentInfo p : payments) {
            p.setBankBatchSeqID(batchNo);
            p.setBankDetailSeqID(Sequence.gen(13));
            p.setSameBank(p.getIncomeBankName() != null && p.getIncomeBankName().contains(bankName));
            p.setSameCity(p.getAccCity() != null && p.getAccCity().equals(p.getIncomeCity()));
            pretreat.appendData(p);
            out.println("route " + p.getIncomeAccNo() + ": " + p.getPayRoute());
        }
        BankPayRequest request = new BankPayRequest(payments);
        String pay = payClass != null ? payClass : payments.get(0).getImplClassName();
        out.println("pay with " + pay);
        ((AbstractPayImpl) Class.forName(pay).getDeclaredConstructor().newInstance()).pay(request);
        Throwable sendError = EBContext.getContext().getThrowableAfterSend();
        printStates("after paying" + (sendError == null ? "" : " (" + sendError + ")"), payments);
        ((AbstractQueryPayImpl) Class.forName(payments.get(0).getQueryImplClassName()).getDeclaredConstructor().newInstance()).doBiz(request);
        printStates("after the query", payments);
        return payments;
    }

    /** KEY=VALUE words, or one file of them: acc accCity payeeAcc payeeName payeeBank payeeCity amount use explanation individual subBizType. */
    public static PaymentInfo payment(List<String> words) throws Exception {
        Map<String, String> f = new HashMap<>();
        if (words.size() == 1 && !words.get(0).contains("=")) {
            f.putAll(loadSettings(Path.of(words.get(0))));
        }
        for (String w : words) {
            if (w.contains("=")) {
                f.put(w.substring(0, w.indexOf('=')), w.substring(w.indexOf('=') + 1));
            }
        }
        PaymentInfo p = new PaymentInfo();
        p.setAccNo(f.get("acc"));
        p.setAccCity(f.getOrDefault("accCity", "上海"));
        p.setIncomeAccNo(f.get("payeeAcc"));
        p.setIncomeAccName(f.get("payeeName"));
        p.setIncomeBankName(f.get("payeeBank"));
        p.setIncomeCity(f.getOrDefault("payeeCity", "上海"));
        p.setAmount(new BigDecimal(f.get("amount")));
        p.setUseCn(f.getOrDefault("use", "货款"));
        p.setExplanation(f.getOrDefault("explanation", p.getUseCn()));
        p.setIndividual(Boolean.parseBoolean(f.get("individual")));
        p.setSubBizType(f.getOrDefault("subBizType", "pay"));
        return p;
    }

    /** A line a payee: name|account|amount|bank name|explanation. */
    public static List<PaymentInfo> salaryFile(String accNo, Path file) throws Exception {
        List<PaymentInfo> payments = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            payments.add(payment(List.of("acc=" + accNo, "payeeName=" + f[0], "payeeAcc=" + f[1], "amount=" + f[2],
                    "payeeBank=" + f[3], "explanation=" + f[4], "use=" + f[4], "individual=true", "subBizType=pay_for_salary")));
        }
        return payments;
    }

    private void printStates(String when, List<PaymentInfo> payments) {
        for (PaymentInfo p : payments) {
            out.println(when + " " + p.getIncomeAccNo() + " " + p.getAmount() + ": " + p.getState() + " " + p.getStateMsg()
                    + " [" + p.getBankResponseCode() + " " + p.getBankResponseMsg() + "]");
        }
    }

    private void print(BalanceInfo b) {
        out.println(b.getError() != null ? "error: " + b.getError() : b.getBankAcnt().getAccNo() + " " + b.getBalanceDateTime()
                + " " + b.getBankCurrency() + " balance " + b.getCurrentBalance() + " available " + b.getAvailableBalance());
    }

    private void print(List<DetailInfo> details) {
        out.println(details.size() + " transactions");
        for (DetailInfo d : details) {
            String flag = DetailSysFiled.get(d, "KDRetFlag");
            out.println(d.getTransTime() + " debit " + d.getDebitAmount() + " credit " + d.getCreditAmount() + " balance "
                    + d.getBalance() + " " + d.getOppAccNo() + " " + d.getOppAccName() + " " + d.getExplanation() + " bank no "
                    + d.getBankDetailNo() + " receipt " + d.getReceiptNo() + (flag == null ? "" : " KD " + flag));
        }
    }
}
