package hosts;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The patient circle of the REST stand-in (RestServer): cards (posts) of a bar with their pictures,
 * replies in two levels, and the messages a reply leaves for the card's author and for the author of
 * the reply answered. State starts from the data file stubs/hosts/hosts/circle.json (the seeded
 * replies go through the same path as posted ones, so they leave their messages too) and changes
 * with what the app posts. Users are the server's accounts (HostData), named by user id or phone.
 *
 * Endpoints (form fields as net.Request.card.Sparrow*Request sends them):
 * card/queryCardList.do (barId, userName, startNumber, showNumber, dataType 1 = only the user's own),
 * card/cardDetail.do (cardId), card/getReplys.do (cardId, currentPage from 1, 10 top-level replies a
 * page), card/sendReply.do (cardId, userName, replyContent, level 1 = to the card, 2 = to replyId),
 * card/createCard.do (barId, userName, title, content, contentUrls "type,serial,url;..." of pictures
 * uploaded to upload/upfile.do), card/myMessage.do (userName, currentPage from 1, 10 a page, newest
 * first; what is listed is marked read afterwards).
 */
public class CircleEndpoints {

    public static final String SEED = "stubs/hosts/hosts/circle.json";
    static final int REPLY_PAGE = 10;
    static final int MESSAGE_PAGE = 10;

    static class Card {
        String cardId;
        String barId;
        String userId;
        String title;
        String content;
        String createDate;
        List<String> pictures = new ArrayList<String>();
        /** top-level replies, oldest first */
        transient List<Reply> replies = new ArrayList<Reply>();
    }

    static class Reply {
        String id;
        String cardId;
        String userId;
        /** the reply answered; empty for a reply to the card */
        String parentId;
        String content;
        String createDate;
        /** answers under a top-level reply, oldest first */
        transient List<Reply> answers = new ArrayList<Reply>();
    }

    static class Message {
        String id;
        String toUserId;
        String fromUserId;
        String cardId;
        /** the reply answered (messageType 1) */
        String replyId;
        String content;
        String createDate;
        int messageType;
        boolean read;
    }

    private static class Seed {
        List<Card> cards = new ArrayList<Card>();
        List<Reply> replies = new ArrayList<Reply>();
    }

    private final HostData accounts;
    /** newest last */
    private final List<Card> cards = new ArrayList<Card>();
    private final Map<String, Reply> repliesById = new LinkedHashMap<String, Reply>();
    /** newest last */
    private final List<Message> messages = new ArrayList<Message>();
    private int nextId = 10000;

    CircleEndpoints(HostData accounts, Reader seed) {
        this.accounts = accounts;
        Seed s = new Gson().fromJson(seed, Seed.class);
        for (Card c : s.cards) {
            c.replies = new ArrayList<Reply>();
            if (c.pictures == null) {
                c.pictures = new ArrayList<String>();
            }
            cards.add(c);
        }
        for (Reply r : s.replies) {
            r.answers = new ArrayList<Reply>();
            if (addReply(r) != null) {
                throw new IllegalStateException("bad seeded reply " + r.id);
            }
        }
    }

    /** Adds these endpoints, with fresh state from the data file, to the server. */
    public static void register(RestServer server) {
        File f = new File(SEED);
        File dir = new File("").getAbsoluteFile();
        while (!f.exists() && dir != null) {
            f = new File(dir, SEED);
            dir = dir.getParentFile();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            final CircleEndpoints h = new CircleEndpoints(server.data, r);
            server.route("card/queryCardList.do", (req, srv) -> h.cardList(req.params));
            server.route("card/cardDetail.do", (req, srv) -> h.cardDetail(req.params));
            server.route("card/getReplys.do", (req, srv) -> h.replies(req.params));
            server.route("card/sendReply.do", (req, srv) -> h.sendReply(req.params));
            server.route("card/createCard.do", (req, srv) -> h.createCard(req.params));
            server.route("card/myMessage.do", (req, srv) -> h.myMessages(req.params));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + f, e);
        }
    }

    // ---- handlers ----

    synchronized Object cardList(Map<String, String> p) {
        int start = number(p.get("startNumber"), -1);
        int show = number(p.get("showNumber"), -1);
        if (start < 0 || show <= 0) {
            return fail("1", "分页参数错误");
        }
        String only = null;
        if ("1".equals(p.get("dataType"))) {
            HostData.Account me = user(p.get("userName"));
            if (me == null) {
                return fail("1", "用户不存在");
            }
            only = me.userId;
        }
        String barId = p.get("barId");
        List<Object> page = new ArrayList<Object>();
        int index = 0;
        for (int i = cards.size() - 1; i >= 0 && page.size() < show; i--) {
            Card c = cards.get(i);
            if ((barId != null && !barId.equals(c.barId)) || (only != null && !only.equals(c.userId))) {
                continue;
            }
            if (index++ >= start) {
                page.add(cardJson(c));
            }
        }
        return ok(page);
    }

    synchronized Object cardDetail(Map<String, String> p) {
        Card c = card(p.get("cardId"));
        if (c == null) {
            return fail("1", "帖子不存在");
        }
        List<Object> one = new ArrayList<Object>();
        one.add(cardJson(c));
        return ok(one);
    }

    synchronized Object replies(Map<String, String> p) {
        Card c = card(p.get("cardId"));
        if (c == null) {
            return fail("1", "帖子不存在");
        }
        int page = number(p.get("currentPage"), 0);
        if (page < 1) {
            return fail("1", "页码错误");
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * REPLY_PAGE; i < c.replies.size() && list.size() < REPLY_PAGE; i++) {
            Reply top = c.replies.get(i);
            Map<String, Object> r = replyJson(top);
            List<Object> answers = new ArrayList<Object>();
            for (Reply a : top.answers) {
                answers.add(replyJson(a));
            }
            r.put("replys", answers);
            list.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("currentPage", page);
        data.put("replys", list);
        data.put("totalNumber", c.replies.size());
        data.put("totalPage", (c.replies.size() + REPLY_PAGE - 1) / REPLY_PAGE);
        return ok(data);
    }

    synchronized Object sendReply(Map<String, String> p) {
        HostData.Account me = user(p.get("userName"));
        if (me == null) {
            return fail("1", "用户不存在");
        }
        String content = p.get("replyContent");
        if (content == null || content.trim().isEmpty()) {
            return fail("1", "回复内容不能为空");
        }
        Reply r = new Reply();
        r.id = String.valueOf(nextId++);
        r.cardId = p.get("cardId");
        r.userId = me.userId;
        r.content = content;
        r.createDate = now();
        if ("2".equals(p.get("level"))) {
            r.parentId = p.get("replyId");
            if (r.parentId == null || r.parentId.isEmpty()) {
                return fail("1", "没有要回复的评论");
            }
        } else if ("1".equals(p.get("level"))) {
            r.parentId = "";
        } else {
            return fail("1", "level 错误");
        }
        String error = addReply(r);
        return error == null ? done("回复成功") : fail("1", error);
    }

    synchronized Object createCard(Map<String, String> p) {
        HostData.Account me = user(p.get("userName"));
        if (me == null) {
            return fail("1", "用户不存在");
        }
        String barId = p.get("barId");
        if (barId == null || barId.isEmpty()) {
            return fail("1", "没有指定圈子");
        }
        List<String> pictures = new ArrayList<String>();
        String urls = p.get("contentUrls");
        if (urls != null) {
            // "contentType,serialNumber,url;" per picture, in serial order
            for (String item : urls.split(";")) {
                String[] f = item.split(",", 3);
                if (item.trim().isEmpty()) {
                    continue;
                }
                if (f.length != 3 || f[2].isEmpty() || "null".equals(f[2])) {
                    return fail("1", "图片地址错误");
                }
                pictures.add(f[2]);
            }
        }
        String content = p.get("content");
        if ((content == null || content.trim().isEmpty()) && pictures.isEmpty()) {
            return fail("1", "内容不能为空");
        }
        Card c = new Card();
        c.cardId = String.valueOf(nextId++);
        c.barId = barId;
        c.userId = me.userId;
        c.title = p.get("title") == null ? "" : p.get("title");
        c.content = content == null ? "" : content;
        c.createDate = now();
        c.pictures = pictures;
        cards.add(c);
        return done("发布成功");
    }

    synchronized Object myMessages(Map<String, String> p) {
        HostData.Account me = user(p.get("userName"));
        if (me == null) {
            return fail("1", "用户不存在");
        }
        int page = number(p.get("currentPage"), 0);
        if (page < 1) {
            return fail("1", "页码错误");
        }
        List<Message> mine = new ArrayList<Message>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).toUserId.equals(me.userId)) {
                mine.add(messages.get(i));
            }
        }
        List<Object> list = new ArrayList<Object>();
        List<Message> shown = new ArrayList<Message>();
        for (int i = (page - 1) * MESSAGE_PAGE; i < mine.size() && list.size() < MESSAGE_PAGE; i++) {
            Message m = mine.get(i);
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            HostData.Account from = accounts.byUserId(m.fromUserId);
            j.put("id", m.id);
            j.put("cardId", m.cardId);
            j.put("content", m.content);
            j.put("createDate", m.createDate);
            j.put("isRead", m.read ? "1" : "0");
            j.put("sendType", "0");
            j.put("messageType", m.messageType);
            j.put("userTemplate", userJson(from));
            j.put("cardTemplate", cardJson(card(m.cardId)));
            if (m.messageType == 1) {
                j.put("replyTemplate", replyJson(repliesById.get(m.replyId)));
            }
            list.add(j);
            shown.add(m);
        }
        for (Message m : shown) {
            m.read = true;
        }
        return ok(list);
    }

    // ---- state ----

    /**
     * Files a reply under its card (a reply to a reply goes under the top-level reply it belongs
     * to) and leaves messages for the card's author and the author answered; null when done, else
     * the reason.
     */
    private String addReply(Reply r) {
        Card c = card(r.cardId);
        if (c == null) {
            return "帖子不存在";
        }
        if (accounts.byUserId(r.userId) == null) {
            return "用户不存在";
        }
        Reply parent = null;
        if (r.parentId != null && !r.parentId.isEmpty()) {
            parent = repliesById.get(r.parentId);
            if (parent == null || !parent.cardId.equals(c.cardId)) {
                return "评论不存在";
            }
            Reply top = parent;
            while (top.parentId != null && !top.parentId.isEmpty()) {
                top = repliesById.get(top.parentId);
            }
            top.answers.add(r);
        } else {
            c.replies.add(r);
        }
        repliesById.put(r.id, r);
        // one message per person: the card's author, and the author of the reply answered
        Reply answered = parent != null && !parent.userId.equals(r.userId) ? parent : null;
        if (!c.userId.equals(r.userId)) {
            message(c.userId, r, answered != null && answered.userId.equals(c.userId) ? answered : null);
        }
        if (answered != null && !answered.userId.equals(c.userId)) {
            message(answered.userId, r, answered);
        }
        return null;
    }

    /** messageType 1 (with the reply answered) or 0 (a reply to the card) */
    private void message(String to, Reply r, Reply answered) {
        Message m = new Message();
        m.id = String.valueOf(nextId++);
        m.toUserId = to;
        m.fromUserId = r.userId;
        m.cardId = r.cardId;
        m.replyId = answered == null ? null : answered.id;
        m.content = r.content;
        m.createDate = r.createDate;
        m.messageType = answered == null ? 0 : 1;
        messages.add(m);
    }

    private Card card(String cardId) {
        for (Card c : cards) {
            if (c.cardId.equals(cardId)) {
                return c;
            }
        }
        return null;
    }

    private HostData.Account user(String userName) {
        HostData.Account a = accounts.byUserId(userName);
        return a != null ? a : accounts.byPhone(userName);
    }

    private int replyCount(Card c) {
        int n = c.replies.size();
        for (Reply r : c.replies) {
            n += r.answers.size();
        }
        return n;
    }

    // ---- JSON as the beans read it (bean.cardlist, bean.reply, bean.mymessage) ----

    private Map<String, Object> cardJson(Card c) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("cardId", c.cardId);
        j.put("bardId", c.barId);
        j.put("replyNumber", String.valueOf(replyCount(c)));
        j.put("cardTitle", c.title);
        j.put("cardContent", c.content);
        j.put("sendType", "0");
        j.put("createDate", c.createDate);
        j.put("userTemplate", userJson(accounts.byUserId(c.userId)));
        List<Object> details = new ArrayList<Object>();
        for (int i = 0; i < c.pictures.size(); i++) {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("id", c.cardId + "-" + i);
            d.put("cardId", c.cardId);
            d.put("contentUrl", c.pictures.get(i));
            d.put("serialNumber", String.valueOf(i));
            d.put("contentType", "0");
            details.add(d);
        }
        j.put("details", details);
        // the newest three replies to the card, as a preview
        List<Object> preview = new ArrayList<Object>();
        for (int i = Math.max(0, c.replies.size() - 3); i < c.replies.size(); i++) {
            Reply r = c.replies.get(i);
            Map<String, Object> rj = new LinkedHashMap<String, Object>();
            rj.put("cardId", r.cardId);
            rj.put("content", r.content);
            rj.put("createDate", r.createDate);
            rj.put("sendType", "0");
            rj.put("userTemplate", userJson(accounts.byUserId(r.userId)));
            preview.add(rj);
        }
        j.put("replys", preview);
        return j;
    }

    private Map<String, Object> replyJson(Reply r) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", r.id);
        j.put("cardId", r.cardId);
        j.put("content", r.content);
        j.put("createDate", r.createDate);
        j.put("sendType", "0");
        j.put("userTemplate", userJson(accounts.byUserId(r.userId)));
        if (r.parentId != null && !r.parentId.isEmpty()) {
            j.put("replySendType", "0");
            j.put("replyUserTemplate", userJson(accounts.byUserId(repliesById.get(r.parentId).userId)));
        }
        return j;
    }

    private static Map<String, Object> userJson(HostData.Account a) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        if (a == null) {
            return u;
        }
        u.put("userId", a.userId);
        u.put("userName", a.phone);
        u.put("fullName", a.fullname);
        u.put("userLogo", a.logo);
        u.put("orgId", a.orgId);
        u.put("orgName", "病友圈");
        u.put("sex", a.sex);
        return u;
    }

    /** {"code":"0","resultCode":"0","message":"成功","data":data} */
    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = RestServer.ok(data);
        m.put("resultCode", "0");
        return m;
    }

    /** {"code":"0","resultCode":"0","message":message} */
    private static Map<String, Object> done(String message) {
        Map<String, Object> m = ok(null);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = RestServer.fail(code, message);
        m.put("resultCode", code);
        return m;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
