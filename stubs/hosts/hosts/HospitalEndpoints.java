package hosts;

/** Endpoints of hospital search, registration records, doctors' comments, questions and the WeChat log-in. */
public class HospitalEndpoints {

    public static void register(RestServer s) {
    }
}
