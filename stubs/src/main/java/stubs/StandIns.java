// Starts the stand-ins in one process: the bank's direct-connect server, the signing server and the
// gateway's front proxy. Usage: StandIns [dataFile [bankPort signPort proxyPort]] (0 picks a free port).
package stubs;

import java.nio.file.Path;

public final class StandIns {
    public final int bankPort;
    public final int signPort;
    public final int proxyPort;

    public StandIns(Path dataFile, int bankPort, int signPort, int proxyPort) throws Exception {
        BankServer bank = new BankServer(bankPort, dataFile);
        this.bankPort = bank.port();
        this.signPort = new SignServer(signPort, bank.signature()).port();
        this.proxyPort = new FrontProxy(proxyPort).port();
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/bank-data.txt");
        StandIns s = args.length > 3
                ? new StandIns(data, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]))
                : new StandIns(data, 18001, 18002, 18003);
        System.out.println("bank http://127.0.0.1:" + s.bankPort + ", signing tcp 127.0.0.1:" + s.signPort
                + ", front proxy http://127.0.0.1:" + s.proxyPort + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
