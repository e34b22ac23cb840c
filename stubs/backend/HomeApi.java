/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the home tab: banners (100003), menu
 * list (100031), template (100032), weather (100121), news of a catalogue (100117) and the service
 * search by name (100087, AES-wrapped). Data in stubs/backend/home.json. The activities (100122) are
 * served by BackendServer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeApi extends BackendApi {

    private final JsonObject data = loadData("home.json");

    HomeApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/app/config/banner/queryByVersion", "POST");                 // 100003
        api.put("/app/menu/list", "POST");                                    // 100031
        api.put("/app/template/query", "POST");                               // 100032
        api.put("/pxp-server/weather/getCutWeather.do", "GET");               // 100121
        api.put("/info-server/console/catalog/querySubSources.do", "POST");   // 100117
        api.put("/pxp-server/search/appName.do", "POST");                     // 100087 (AES-wrapped)
    }

    @Override
    JsonObject answer(BackendRequest req) {
        String p = req.path;
        if (p.equals("/app/config/banner/queryByVersion")) {
            return ok("成功", "data", data.getAsJsonArray("banners").deepCopy());
        } else if (p.equals("/app/menu/list")) {
            return menu(req);
        } else if (p.equals("/app/template/query")) {
            return template(req);
        } else if (p.equals("/pxp-server/weather/getCutWeather.do")) {
            return ok("成功", "data", data.getAsJsonObject("weather").deepCopy());
        } else if (p.equals("/info-server/console/catalog/querySubSources.do")) {
            return news(req);
        } else {
            return search(req);
        }
    }

    /** 100031: the menu; an empty menuList when the client already has the current menuVersion. */
    private JsonObject menu(BackendRequest req) {
        String version = data.get("menuVersion").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("menuVersion", version);
        body.add("menuList", version.equals(req.param("menuVersion"))
                ? new JsonArray() : data.getAsJsonArray("menuList").deepCopy());
        return ok("成功", "data", body);
    }

    /** 100032: the template as JSON text in "value"; "" when the client has the current templateVersion. */
    private JsonObject template(BackendRequest req) {
        String version = data.get("templateVersion").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("templateVersion", version);
        body.addProperty("value", version.equals(req.param("templateVersion"))
                ? "" : data.getAsJsonObject("template").toString());
        return ok("成功", "data", body);
    }

    /** 100117: one page (pageNo, pageSize) of a catalogue's news, newest first as stored. */
    private JsonObject news(BackendRequest req) {
        String catalogId = req.param("catalogId");
        if (catalogId == null || catalogId.isEmpty()) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        JsonObject catalogues = data.getAsJsonObject("news");
        JsonArray all = catalogues.has(catalogId) ? catalogues.getAsJsonArray(catalogId) : new JsonArray();
        int pageNo = Math.max(1, number(req.param("pageNo"), 1));
        int pageSize = Math.max(1, number(req.param("pageSize"), 10));
        return pageOf(all, pageNo, pageSize);
    }

    /** 100087: the menu entries whose name contains appName; an empty name is refused. */
    private JsonObject search(BackendRequest req) {
        String name = req.param("appName");
        if (name == null || name.trim().isEmpty()) {
            return refuse(BackendServer.BAD_PARAM, "请输入服务名称");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("menuList")) {
            if (e.getAsJsonObject().get("menuName").getAsString().contains(name.trim())) {
                found.add(e.deepCopy());
            }
        }
        return ok("成功", "data", found);
    }
}
