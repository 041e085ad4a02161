package hosts;

/** Endpoints of the home's banner, live rooms, notices, sign-in and light-app entries. */
public class FeedEndpoints {

    public static void register(RestServer s) {
    }
}
