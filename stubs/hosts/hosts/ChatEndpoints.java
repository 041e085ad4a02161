package hosts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints the chat screens call: groups (create, info, edit, members, settings), institutions
 * and shared messages. State is kept here per server; group members also go to
 * {@link HostData#setGroup} so the IM stand-in relays group chat to them.
 */
public class ChatEndpoints {

    public static void register(RestServer s) {
    }
}
