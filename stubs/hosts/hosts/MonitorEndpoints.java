package hosts;

/** Endpoints of the health tab's grid, devices, sleep and health reports. */
public class MonitorEndpoints {

    public static void register(RestServer s) {
    }
}
