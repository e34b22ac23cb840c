/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the messages: message centre lists (100095, 100096), mark read (100097), messages by type (100106), news list (100004), unread count (100093).
 * Messages and their read state are BackendStore's (this area adds the messages of messages.json);
 * the news list is messages.json's "news".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageApi extends BackendApi {

    private final JsonArray news;

    MessageApi(BackendStore store) {
        super(store);
        JsonObject data = loadData("messages.json");
        store.addMessages(data.getAsJsonArray("messages"));
        news = data.getAsJsonArray("news");
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/user/push/findALlMsg.do", "POST");                    // 100095
        api.put("/user/push/findHistoryMsg.do", "POST");                // 100096
        api.put("/user/push/updateOfflineToRead.do", "POST");           // 100097
        api.put("/user/push/findOtherMsg.do", "POST");                  // 100106
        api.put("/user/push/findMsgCountByRedis.do", "POST");           // 100093
        api.put("/pxp-server/public/catalog/querySource.do", "GET");    // 100004
    }

    @Override
    JsonObject answer(BackendRequest req) {
        String p = req.path;
        if (p.equals("/user/push/findALlMsg.do")) {
            return messagePage(req, "allMsgList", store.messagesFor(""), null);
        } else if (p.equals("/pxp-server/public/catalog/querySource.do")) {
            return newsPage(req);
        }
        String userId = userOf(req);
        if (userId == null) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (p.equals("/user/push/findHistoryMsg.do")) {
            return store.userById(userId) == null ? refuse(BackendServer.BAD_PARAM, "参数错误")
                    : messagePage(req, "readMsgList", store.messagesFor(userId), userId);
        } else if (p.equals("/user/push/findOtherMsg.do")) {
            List<JsonObject> ofType = new ArrayList<JsonObject>();
            for (JsonObject m : store.messagesFor(userId)) {
                if (BackendStore.text(m, "msgType", "").equals(req.param("msgType"))) {
                    ofType.add(m);
                }
            }
            return messagePage(req, "allMsgList", ofType, userId.length() > 0 ? userId : null);
        } else if (p.equals("/user/push/updateOfflineToRead.do")) {
            return markOfflineRead(req, userId);
        }
        int unread = 0;
        if (store.userById(userId) != null) {
            for (JsonObject m : store.messagesFor(userId)) {
                if (!"2".equals(store.messageStatus(userId, m))) {
                    unread++;
                }
            }
        }
        return ok("成功", "data", new JsonPrimitive(unread));
    }

    /**
     * The userId the request is for: the form's userId, else the signed-in caller's id, else ""
     * (a guest); null when the caller's token belongs to someone else.
     */
    private String userOf(BackendRequest req) {
        JsonObject caller = store.userForToken(req.bearer());
        String callerId = caller == null ? "" : BackendStore.text(caller, "id", "");
        String userId = req.has("userId") ? req.param("userId") : callerId;
        return caller != null && !callerId.equals(userId) ? null : userId;
    }

    /** 100097: msgIds (row ids, comma separated) of the user's offline messages -> read. */
    private JsonObject markOfflineRead(BackendRequest req, String userId) {
        if (!req.has("msgIds") || store.userById(userId) == null) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        List<JsonObject> mine = store.messagesFor(userId);
        List<String> msgIds = new ArrayList<String>();
        for (String id : req.param("msgIds").split(",")) {
            String msgId = null;
            for (JsonObject m : mine) {
                if (BackendStore.text(m, "id", "").equals(id.trim())) {
                    msgId = BackendStore.text(m, "msgId", "");
                }
            }
            if (msgId == null) {
                return refuse(BackendServer.MSG_UNKNOWN, "消息不存在");
            }
            msgIds.add(msgId);
        }
        for (String msgId : msgIds) {
            store.setMessageStatus(userId, msgId, "2");
        }
        return ok("成功", "data", JsonNull.INSTANCE);
    }

    /**
     * One page (pageNo, pageSize) of the list under data.key, with "page" (totlePage, as the app
     * reads it); msgStatus for userId ("0" an unread offline message, "1" unread, "2" read), none
     * for a guest (null).
     */
    private JsonObject messagePage(BackendRequest req, String key, List<JsonObject> all, String userId) {
        int pageNo = Math.max(1, number(req.param("pageNo"), 1));
        int pageSize = Math.min(100, Math.max(1, number(req.param("pageSize"), 20)));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < pageNo * pageSize && i < all.size(); i++) {
            JsonObject m = all.get(i);
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "msgId", "moudleKey", "msgType", "title", "context", "pushTime", "url"}) {
                item.addProperty(field, BackendStore.text(m, field, ""));
            }
            if (userId != null) {
                String status = store.messageStatus(userId, m);
                boolean offline = m.has("offline") && m.get("offline").getAsBoolean();
                item.addProperty("msgStatus", offline && "1".equals(status) ? "0" : status);
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        JsonObject page = page(pageNo, pageSize, all.size());
        page.add("totlePage", page.get("totalPages"));
        JsonObject env = ok("成功", "data", data);
        env.add("page", page);
        return env;
    }

    /** 100004: catalogAlias ha_xinwen; sourceLabel (a keyword, may be empty), pageNo, pageSize. */
    private JsonObject newsPage(BackendRequest req) {
        if (!"ha_xinwen".equals(req.param("catalogAlias"))) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        String keyword = req.has("sourceLabel") ? req.param("sourceLabel") : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : news) {
            if (BackendStore.text(e.getAsJsonObject(), "sourceLabel", "").contains(keyword)) {
                found.add(e);
            }
        }
        int pageNo = Math.max(1, number(req.param("pageNo"), 1));
        int pageSize = Math.min(100, Math.max(1, number(req.param("pageSize"), 20)));
        return pageOf(found, pageNo, pageSize);
    }
}
