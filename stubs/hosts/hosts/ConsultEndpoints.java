package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The consultation side: the doctors of endpoints.json get IM accounts under their accId, the IM id
 * the doctor replies carry as communicationId and the app matches its conversations by; they log in
 * with their phone and the password 123456, so a followed doctor can write to the user.
 */
public class ConsultEndpoints {

    public static void register(RestServer s) {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(EndpointsHandlers.SEED)), StandardCharsets.UTF_8)) {
            JsonObject db = new JsonParser().parse(in).getAsJsonObject();
            for (JsonElement e : db.getAsJsonArray("doctors")) {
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
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
