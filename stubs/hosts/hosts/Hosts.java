package hosts;

import java.io.IOException;

/** Starts the server stand-ins (REST, IM, the ECG server, and the outside hosts: HIS and WeChat's web API) on their fixed ports with state from the seed file. */
public class Hosts {
    public final HostData data;
    public final RestServer rest;
    public final ImServer im;
    public final OutsideHosts outside;
    /** The ECG SDK's server, on the port of the app's setting com.calnenex.osdk.SERVER_URL. */
    public com.calnenex.host.EcgServerStandIn ecg;

    private Hosts(HostData data) {
        this.data = data;
        this.rest = new RestServer(data);
        this.im = new ImServer(data);
        this.outside = new OutsideHosts(rest);
    }

    /**
     * The ports are fixed (the app's settings name them), so a run that finds them taken (another
     * test run on this machine, or sockets still closing) waits for them, up to three minutes.
     */
    public static Hosts start() throws IOException {
        Hosts h = new Hosts(HostData.fromSeed());
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                h.outside.start();
                h.rest.start();
                try {
                    h.im.start();
                    h.ecg = new com.calnenex.host.EcgServerStandIn(18081);
                } catch (IOException e) {
                    h.rest.stop();
                    h.im.stop();
                    throw e;
                }
                return h;
            } catch (java.net.BindException e) {
                h.outside.stop();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    public void stop() {
        rest.stop();
        im.stop();
        outside.stop();
        ecg.stop();
    }
}
