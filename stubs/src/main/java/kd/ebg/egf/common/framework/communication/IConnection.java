// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection {

    void openConnection() throws IOException;

    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;
}
