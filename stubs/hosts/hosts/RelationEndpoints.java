package hosts;

/** Endpoints of the user's interests, family, profile fields, groups and institutions. */
public class RelationEndpoints {

    public static void register(RestServer s) {
    }
}
