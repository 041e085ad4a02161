package hosts;

import java.io.IOException;

/** Starts both server stand-ins on their fixed ports with state from the seed file. */
public class Hosts {
    public final HostData data;
    public final RestServer rest;
    public final ImServer im;

    private Hosts(HostData data) {
        this.data = data;
        this.rest = new RestServer(data);
        this.im = new ImServer(data);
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
                h.rest.start();
                try {
                    h.im.start();
                } catch (IOException e) {
                    h.rest.stop();
                    throw e;
                }
                return h;
            } catch (java.net.BindException e) {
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
    }
}
