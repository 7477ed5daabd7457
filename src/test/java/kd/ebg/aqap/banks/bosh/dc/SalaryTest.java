package kd.ebg.aqap.banks.bosh.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.bosh.dc.service.payment.salary.QueryPaymentImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.Test;

import stubs.HostRunner;

/** The salary upload, its result through the front proxy, and the upload through the front proxy. */
public class SalaryTest extends StandInsTestBase {

    private static List<PaymentState> states(List<PaymentInfo> payments) {
        return payments.stream().map(PaymentInfo::getState).collect(Collectors.toList());
    }

    @Test
    public void paysTheFileAndReadsEachResult() throws Exception {
        HostRunner host = host();
        BigDecimal before = host.balance(PAYER).get(0).getCurrentBalance();
        // The stub salary file holds three lines that take 7000.00 from the payer.
        List<PaymentInfo> paid = host.pay(HostRunner.salaryFile(PAYER, Path.of("stubs/salary.txt")), null);
        assertEquals(List.of(PaymentState.SUCCESS, PaymentState.SUCCESS, PaymentState.SUCCESS), states(paid));
        assertEquals(before.subtract(new BigDecimal("7000.00")), host.balance(PAYER).get(0).getCurrentBalance());
    }

    @Test
    public void uploadsThroughTheFrontProxy() throws Exception {
        HostRunner host = host();
        BigDecimal before = host.balance("31600003").get(0).getCurrentBalance();
        // Through the front proxy, 31600003 is one of the file's payees and gains 2500.00.
        List<PaymentInfo> paid = host.pay(HostRunner.salaryFile(PAYER, Path.of("stubs/salary.txt")), HostRunner.PROXY_SALARY_CLASS);
        assertEquals(List.of(PaymentState.SUCCESS, PaymentState.SUCCESS, PaymentState.SUCCESS), states(paid));
        assertEquals(before.add(new BigDecimal("2500.00")), host.balance("31600003").get(0).getCurrentBalance());
    }

    @Test
    public void oneFailingLineLeavesTheOthersPaid() throws Exception {
        List<PaymentInfo> payments = HostRunner.salaryFile(PAYER, Path.of("stubs/salary.txt"));
        // The second line goes to an account the bank does not hold and must fail with 0001. The
        // third line's empty explanation must not fail it.
        payments.get(1).setIncomeAccNo("31600077");
        payments.get(2).setExplanation("");
        List<PaymentInfo> paid = host().pay(payments, null);
        assertEquals(List.of(PaymentState.SUCCESS, PaymentState.FAIL, PaymentState.SUCCESS), states(paid));
        assertEquals("0001", paid.get(1).getBankResponseCode());
    }

    @Test
    public void accountWithoutUnitNumberIsRefused() throws Exception {
        try {
            // 31600002 has no salary unit number set, so the upload is refused.
            host().pay(HostRunner.salaryFile("31600002", Path.of("stubs/salary.txt")), null);
            fail("paid a salary file without a unit number");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("代发单位编号不能为空"));
        }
    }

    @Test
    public void batchWithoutResultYetStaysSubmitted() throws Exception {
        host();
        PaymentInfo p = HostRunner.salaryFile(PAYER, Path.of("stubs/salary.txt")).get(0);
        p.setBankBatchSeqID("00000000000001");
        new QueryPaymentImpl().doBiz(new BankPayRequest(List.of(p)));
        assertEquals(PaymentState.SUBMITED, p.getState());
        assertEquals("0004", p.getBankResponseCode());
    }
}
