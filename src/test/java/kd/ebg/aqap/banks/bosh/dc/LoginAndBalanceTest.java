package kd.ebg.aqap.banks.bosh.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.bosh.dc.service.login.LoginAndOut;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;

import org.junit.Test;

/** The session, today's balance and the balance day by day. */
public class LoginAndBalanceTest extends StandInsTestBase {

    @Test
    public void logsInForASession() throws Exception {
        host();
        // The session is the 27 characters after dse_sessionId=.
        assertEquals(27, LoginAndOut.login4GetSession().length());
    }

    @Test
    public void wrongPasswordEndsInTheLoginError() throws Exception {
        try {
            // A refused login must end the request with the login error instead of a balance.
            host("USER_PWD=wrong").balance(PAYER);
            fail("logged in with a wrong password");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("登录交易失败"));
        }
    }

    @Test
    public void balanceOfTodayAndUnknownAccount() throws Exception {
        BalanceInfo balance = host().balance("31600009").get(0);
        assertEquals(new BigDecimal("8000.00"), balance.getCurrentBalance());
        assertEquals("31600009", balance.getBankAcnt().getAccNo());
        try {
            host().balance("31699999");
            fail("the bank answered for an account it does not hold");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("E1004"));
        }
    }

    @Test
    public void historyBalanceFollowsTheLedgerOneDayARequest() throws Exception {
        LocalDate today = LocalDate.now();
        // One balance per day over three days, oldest first. They match the day-end balances in
        // the detail test.
        List<BalanceInfo> balances = host().historyBalance(PAYER, today.minusDays(3), today.minusDays(1));
        assertEquals(List.of("502300.00", "498800.00", "498000.00"),
                balances.stream().map(b -> b.getCurrentBalance().toPlainString()).collect(Collectors.toList()));
        // The last balance is dated at the end of the range, yesterday.
        assertEquals(today.minusDays(1), balances.get(2).getBalanceDateTime().toLocalDate());
    }
}
