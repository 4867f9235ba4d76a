/*
 * STAND-IN for the epic (texture sample) management paths of the S2i backend, registered on the
 * backend stand-in (S2iBackendStandIn calls register). Not the real server. Its data, in the same
 * data file: "epicRules" (one per code: nanogridId = id of a "codes" entry, device, shooting mode,
 * epicSetting), "epicGroups" (named sample groups of a code, enabled or not), "epicSamples" (one
 * per collected decode: groupId, decodeId, path of its texture image), the products' epicCollecte
 * switch and the decodes' epicPath / imagePath / imageQuality / nanoCount. Uploaded group photos are
 * written to DATA_FILE.files/ and listed in their group ("images").
 *
 * Paths (under the web service URL /app):
 *   GET    /nanogridepicsamples                  rules with their counts
 *   GET    /nanogridepicsamples/{id}             a rule: epicSetting + nanogrid (code with product)
 *   PUT    /nanogridepicsamples/setting          saves epicSetting of the rule of nanogrid.id
 *   POST   /nanogridepicsamples/collection       {groupName, nanogridDecoders[{id}], groupImages[{imageBase64String}]}
 *   DELETE /nanogridepicsamples/samples/{id}
 *   GET    /nanogridepicsamplegroups?nanogridId= groups of a code with their sample counts
 *   GET    /nanogridepicsamplegroups/{id}/samples
 *   PUT    /nanogridepicsamplegroups/enable      {id, nanogridEpicSampleEnable}
 *   DELETE /nanogridepicsamplegroups/{id}        with its samples
 *   PUT    /nanogridproducts/epiccollecte        {id (product), epicCollecte}
 *   GET    /nanogriddecoders/{id}                a decode record with its code (nanogrid)
 */
package standin;

import static standin.S2iBackendStandIn.refuse;
import static standin.S2iBackendStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class EpicStandIn {
    private final S2iBackendStandIn server;

    private EpicStandIn(S2iBackendStandIn server) {
        this.server = server;
    }

    static void register(S2iBackendStandIn server) {
        EpicStandIn epic = new EpicStandIn(server);
        server.handle("GET", "/app/nanogridepicsamples", call -> epic.rules());
        server.handle("GET", "/app/nanogridepicsamples/*", call -> epic.rule(epic.last(call.path)));
        server.handle("PUT", "/app/nanogridepicsamples/setting", epic::saveSetting);
        server.handle("POST", "/app/nanogridepicsamples/collection", epic::collection);
        server.handle("DELETE", "/app/nanogridepicsamples/samples/*", call -> epic.remove("epicSamples", epic.last(call.path)));
        server.handle("GET", "/app/nanogridepicsamplegroups", call -> epic.groups(call.query("nanogridId")));
        server.handle("GET", "/app/nanogridepicsamplegroups/*", call -> epic.samples(call.path.split("/")[3]));
        server.handle("PUT", "/app/nanogridepicsamplegroups/enable", epic::enableGroup);
        server.handle("DELETE", "/app/nanogridepicsamplegroups/*", call -> epic.deleteGroup(epic.last(call.path)));
        server.handle("PUT", "/app/nanogridproducts/epiccollecte", epic::collecte);
        server.handle("GET", "/app/nanogriddecoders/*", call -> epic.decode(epic.last(call.path)));
    }

    private String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private JsonObject need(String list, String id) {
        JsonObject object = server.find(list, "id", id);
        if (object == null) {
            throw refuse(404, "no " + list + " " + id);
        }
        return object;
    }

    private List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray(list)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), field))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * The code with this id as the app reads it: with the brand owner and the product (none when
     * the code names no product of the data).
     */
    private JsonObject nanogrid(String codeId) {
        JsonObject nanogrid = need("codes", codeId).deepCopy();
        nanogrid.remove("maxDecodeCount");
        JsonObject product = server.find("products", "id", str(nanogrid, "productId"));
        if (product != null) {
            nanogrid.addProperty("brandOwnerName", str(product, "brandOwnerName"));
            nanogrid.add("nanogridProduct", product);
        }
        return nanogrid;
    }

    private int sampleCount(String groupId) {
        return where("epicSamples", "groupId", groupId).size();
    }

    private JsonElement rules() {
        JsonArray answer = new JsonArray();
        for (JsonElement element : server.data().getAsJsonArray("epicRules")) {
            JsonObject rule = element.getAsJsonObject();
            JsonObject code = nanogrid(str(rule, "nanogridId"));
            List<JsonObject> groups = where("epicGroups", "nanogridId", str(rule, "nanogridId"));
            int samples = 0;
            for (JsonObject group : groups) {
                samples += sampleCount(str(group, "id"));
            }
            JsonObject info = new JsonObject();
            info.add("id", rule.get("id"));
            info.add("serialNumber", code.get("serialNumber"));
            info.add("clientId", code.get("clientId"));
            info.add("productId", code.get("productId"));
            info.addProperty("nanogridEpicSampleCount", String.valueOf(samples));
            info.addProperty("nanogridEpicSampleGroupCount", String.valueOf(groups.size()));
            info.addProperty("nanogridProductName", code.has("nanogridProduct") ? str(code.getAsJsonObject("nanogridProduct"), "name") : "");
            info.addProperty("nanogridId", str(rule, "nanogridId"));
            for (String key : new String[]{"deviceName", "shootingModeId", "shootingModeName"}) {
                info.add(key, rule.get(key));
            }
            answer.add(info);
        }
        return answer;
    }

    private JsonElement rule(String id) {
        JsonObject rule = need("epicRules", id);
        JsonObject answer = new JsonObject();
        answer.add("epicSetting", rule.get("epicSetting"));
        answer.add("nanogrid", nanogrid(str(rule, "nanogridId")));
        return answer;
    }

    private JsonElement saveSetting(S2iBackendStandIn.Call call) throws IOException {
        JsonObject info = call.json();
        String nanogridId = str(S2iBackendStandIn.obj(info, "nanogrid"), "id");
        List<JsonObject> rules = where("epicRules", "nanogridId", nanogridId);
        if (rules.isEmpty() || !info.has("epicSetting")) {
            throw refuse(404, "no rule of nanogrid " + nanogridId);
        }
        rules.get(0).add("epicSetting", info.get("epicSetting"));
        server.save();
        return rule(str(rules.get(0), "id"));
    }

    private JsonElement groups(String nanogridId) {
        JsonArray answer = new JsonArray();
        for (JsonObject group : where("epicGroups", "nanogridId", nanogridId)) {
            JsonObject view = group.deepCopy();
            view.addProperty("nanogridEpicSampleCount", sampleCount(str(group, "id")));
            answer.add(view);
        }
        return answer;
    }

    private JsonElement samples(String groupId) {
        JsonObject group = need("epicGroups", groupId);
        JsonArray answer = new JsonArray();
        for (JsonObject sample : where("epicSamples", "groupId", groupId)) {
            JsonObject view = sample.deepCopy();
            view.add("nanogridEpicSampleGroup", group);
            answer.add(view);
        }
        return answer;
    }

    private JsonElement enableGroup(S2iBackendStandIn.Call call) throws IOException {
        JsonObject request = call.json();
        need("epicGroups", str(request, "id")).add("nanogridEpicSampleEnable", request.get("nanogridEpicSampleEnable"));
        server.save();
        return null;
    }

    private JsonElement deleteGroup(String id) throws IOException {
        JsonObject group = need("epicGroups", id);
        for (JsonObject sample : where("epicSamples", "groupId", id)) {
            server.data().getAsJsonArray("epicSamples").remove(sample);
        }
        return remove("epicGroups", str(group, "id"));
    }

    private JsonElement remove(String list, String id) throws IOException {
        server.data().getAsJsonArray(list).remove(need(list, id));
        server.save();
        return null;
    }

    private JsonElement collecte(S2iBackendStandIn.Call call) throws IOException {
        JsonObject request = call.json();
        JsonObject product = need("products", str(request, "id"));
        product.add("epicCollecte", request.get("epicCollecte"));
        server.save();
        return new JsonPrimitive(str(product, "epicCollecte"));
    }

    private JsonElement decode(String id) {
        JsonObject record = need("decodes", id);
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "imagePath", "epicPath", "imageQuality", "nanoCount"}) {
            answer.add(key, record.get(key));
        }
        JsonObject code = server.find("codes", "serialNumber", str(record, "serialNumber"));
        if (code != null) {
            answer.add("nanogrid", nanogrid(str(code, "id")));
        }
        return answer;
    }

    /**
     * A named group of the code of the given decodes: each decode with a texture becomes a sample,
     * the photos are stored beside the data file. The code's rule is made when it has none.
     */
    private JsonElement collection(S2iBackendStandIn.Call call) throws IOException {
        JsonObject request = call.json();
        String name = str(request, "groupName");
        JsonArray decoders = request.has("nanogridDecoders") ? request.getAsJsonArray("nanogridDecoders") : new JsonArray();
        if (name == null || name.trim().isEmpty() || decoders.size() == 0) {
            throw refuse(400, "a group name and at least one decode are needed");
        }
        String serial = null;
        List<JsonObject> decodes = new ArrayList<>();
        for (JsonElement decoder : decoders) {
            JsonObject decode = need("decodes", str(decoder.getAsJsonObject(), "id"));
            if (serial != null && !serial.equals(str(decode, "serialNumber")) || str(decode, "epicPath") == null) {
                throw refuse(400, "the decodes must be of one code and have a texture");
            }
            serial = str(decode, "serialNumber");
            decodes.add(decode);
        }
        JsonObject code = server.find("codes", "serialNumber", serial);
        if (code == null) {
            throw refuse(400, "the decodes read no code");
        }
        String nanogridId = str(code, "id");
        if (where("epicRules", "nanogridId", nanogridId).isEmpty()) {
            JsonObject rule = new JsonObject();
            rule.addProperty("nanogridId", code.get("id").getAsInt());
            rule.addProperty("deviceName", "");
            rule.addProperty("shootingModeId", "0");
            rule.addProperty("shootingModeName", "");
            rule.add("epicSetting", new JsonObject());
            server.store("epicRules", rule);
        }
        JsonObject group = new JsonObject();
        group.addProperty("nanogridId", code.get("id").getAsInt());
        group.addProperty("name", name.trim());
        group.addProperty("nanogridEpicSampleEnable", true);
        JsonArray images = new JsonArray();
        group.add("images", images);
        server.store("epicGroups", group);
        for (JsonObject decode : decodes) {
            JsonObject sample = new JsonObject();
            sample.add("groupId", group.get("id"));
            sample.add("decodeId", decode.get("id"));
            sample.add("path", decode.get("epicPath"));
            server.store("epicSamples", sample);
        }
        if (request.has("groupImages")) {
            File folder = server.filesFolder();
            folder.mkdirs();
            for (JsonElement image : request.getAsJsonArray("groupImages")) {
                String file = "epic-group-" + str(group, "id") + "-" + (images.size() + 1) + ".jpg";
                Files.write(new File(folder, file).toPath(), Base64.getDecoder().decode(str(image.getAsJsonObject(), "imageBase64String")));
                images.add(file);
            }
            server.save();
        }
        return group;
    }
}
