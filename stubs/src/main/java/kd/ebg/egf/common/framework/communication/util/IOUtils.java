// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.framework.communication.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;

public class IOUtils {

    public static String readFully(InputStream is) throws IOException {
        return readFully(is, EBContext.getContext().getCharsetName());
    }

    /** Reads to the end of the stream. */
    public static String readFully(InputStream is, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        is.transferTo(out);
        return out.toString(charset);
    }

    public static void sendFully(OutputStream os, String msg) throws IOException {
        os.write(msg.getBytes(EBContext.getContext().getCharsetName()));
        os.flush();
    }
}
