package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The consultation side: the doctors of endpoints.json get IM accounts under their accId, the IM id
 * the doctor replies carry as communicationId (communicationid in the doctor lists), which the app
 * opens the doctor's chat with and matches its conversations by; they log in with their phone and the
 * password 123456, so a followed doctor can write to the user and read what the user writes.
 */
public class ConsultEndpoints {

    public static void register(RestServer s) {
        for (JsonElement e : EndpointsHandlers.of(s).table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("accId") || s.data.byPhone(d.get("userName").getAsString()) != null) {
                continue;
            }
            HostData.Account a = s.data.register(d.get("userName").getAsString(), d.get("fullName").getAsString(),
                    HostData.md5("123456"), "1", null);
            a.userId = d.get("userId").getAsString();
            a.communicationId = d.get("accId").getAsString();
            a.labels = "医生";
        }
    }
}
