package kd.ebg.aqap.banks.bosh.dc;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;

import org.junit.BeforeClass;

import stubs.HostRunner;
import stubs.StandIns;

/** Starts the stand-ins on free loopback ports and joins the plug-in to them through the host runner. */
public abstract class StandInsTestBase {
    protected static final String PAYER = "31600001";

    protected static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Port 0 lets the system pick free ports. They are read back from bankPort, signPort and
        // proxyPort.
        standIns = new StandIns(Path.of("stubs/bank-data.txt"), 0, 0, 0);
    }

    /** The shipped host settings pointed at the stand-ins, each "KEY=VALUE" changing one. */
    protected static HostRunner host(StandIns s, String... changes) throws Exception {
        Map<String, String> settings = HostRunner.loadSettings(Path.of("stubs/host.properties"));
        settings.put("exchangePort", String.valueOf(s.bankPort));
        settings.put("signPort", String.valueOf(s.signPort));
        settings.put("frontProxy_Port", String.valueOf(s.proxyPort));
        for (String change : changes) {
            // Splits at the first "=", so a value may itself contain "=". A change without "="
            // throws.
            settings.put(change.substring(0, change.indexOf('=')), change.substring(change.indexOf('=') + 1));
        }
        // Host output is discarded.
        return new HostRunner(settings, new PrintStream(OutputStream.nullOutputStream()));
    }

    protected static HostRunner host(String... changes) throws Exception {
        return host(standIns, changes);
    }
}
