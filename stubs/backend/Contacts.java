// Stand-in for the app's backend server (not part of the project): each user's contacts (linkmen) of the
// in-memory backend, with their pictures stored and served back at /files/<id>.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Contacts {
    private static final String[] FIELDS = {"name", "tel", "wechat", "company", "email", "address", "remark", "position"};

    private final BackendServer server;
    private final Map<String, Map<String, Object>> linkmen = new LinkedHashMap<>();   // linkmanId -> record
    private final Map<String, String> owners = new HashMap<>();                        // linkmanId -> phone

    Contacts(BackendServer server) {
        this.server = server;
    }

    /** {"result": [{linkmanId, name, tel, wechat, weChat, company, email, address, remark, position, picturePath, similarity}]} */
    Reply list(Req r) {
        String phone = server.accounts.sessionUser(r, "sessionId");
        if (r.get("sessionId") == null) return Reply.of(200, "参数错误");
        if (phone == null) return Reply.of(300, "登录已失效，请重新登录");
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : linkmen.entrySet()) {
            if (phone.equals(owners.get(e.getKey()))) result.add(e.getValue());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        return Reply.ok(data);
    }

    /** session, name, tel, wechat, company, email, address, remark, position, picData: {"linkmanId"}. */
    Reply add(Req r) {
        String phone = server.accounts.sessionUser(r, "sessionId");
        if (r.get("sessionId") == null || r.get("name") == null || r.get("tel") == null || r.get("company") == null) {
            return Reply.of(200, "姓名、电话和公司不能为空");
        }
        if (phone == null) return Reply.of(300, "登录已失效，请重新登录");
        for (Map.Entry<String, Map<String, Object>> e : linkmen.entrySet()) {
            if (phone.equals(owners.get(e.getKey())) && r.get("tel").equals(e.getValue().get("tel"))) return Reply.of(301, "该联系人已存在");
        }
        String id = UUID.randomUUID().toString();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("linkmanId", id);
        for (String f : FIELDS) m.put(f, r.get(f) == null ? "" : r.get(f));
        m.put("weChat", m.get("wechat"));
        m.put("picturePath", picture(r, ""));
        m.put("similarity", 0);
        linkmen.put(id, m);
        owners.put(id, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("linkmanId", id);
        return new Reply(100, "添加成功", data);
    }

    /** session, linkmanId, the fields of add (absent or empty = keep), optional picData. */
    Reply update(Req r) {
        String phone = server.accounts.sessionUser(r, "sessionId"), id = r.get("linkmanId");
        if (r.get("sessionId") == null || id == null) return Reply.of(200, "参数错误");
        if (phone == null) return Reply.of(300, "登录已失效，请重新登录");
        if (!phone.equals(owners.get(id))) return Reply.of(404, "联系人不存在");
        Map<String, Object> m = linkmen.get(id);
        for (String f : FIELDS) if (r.get(f) != null) m.put(f, r.get(f));
        m.put("weChat", m.get("wechat"));
        m.put("picturePath", picture(r, (String) m.get("picturePath")));
        return Reply.of(100, "修改成功");
    }

    Reply delete(Req r) {
        String phone = server.accounts.sessionUser(r, "sessionId"), id = r.get("linkmanId");
        if (r.get("sessionId") == null || id == null) return Reply.of(200, "参数错误");
        if (!owners.containsKey(id)) return Reply.of(404, "联系人不存在");
        if (phone == null || !phone.equals(owners.get(id))) return Reply.of(301, "删除失败");
        linkmen.remove(id);
        owners.remove(id);
        return Reply.of(100, "删除成功");
    }

    /**
     * picData (base64 card photo): no OCR here, so the one result is the stored picture,
     * {"result":[{"picData":"<abs url>"}]}; the user types the fields.
     */
    Reply recognizeCard(Req r) {
        byte[] bytes = r.get("picData") == null ? null : BackendServer.decodeBase64(r.get("picData"));
        if (bytes == null || !Accounts.isImage(bytes)) return Reply.of(200, "图片无法识别");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("picData", server.storeFile(r, bytes, BackendServer.imageType(bytes)));
        List<Object> result = new ArrayList<>();
        result.add(card);
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        return Reply.ok(data);
    }

    /** picData: an http URL is kept, a base64 image is stored and served; otherwise the old value stays. */
    private String picture(Req r, String old) {
        String pic = r.get("picData");
        if (pic == null) return old;
        if (pic.startsWith("http")) return pic;
        byte[] bytes = BackendServer.decodeBase64(pic);
        return Accounts.isImage(bytes) ? server.storeFile(r, bytes, BackendServer.imageType(bytes)) : old;
    }
}
