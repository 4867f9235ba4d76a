/*
 * Sends the epic sample management requests relative to the base URL: reads use the inherited get,
 * changes use put, the collection upload uses post, and deletions go through the general send. Ids
 * are joined into the path or query as given. Every post and send here passes null as its last
 * argument, and all answers reach the one HttpClientCallback given to the constructor.
 */
package com.selvara.okhttp.nanogrid.epic;

import com.android.volley.Request;
import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollecte;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollection;
import com.selvara.okhttp.nanogrid.epic.model.EpicDecodeInfo;
import com.selvara.okhttp.nanogrid.epic.model.EpicGroupEnable;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;

/**
 * Client of the epic (texture sample) management of the backend. The lists (rules, groups,
 * samples) are handed over as plain JSON values (Object), which the screens read into their
 * models; the other answers as the named types.
 */
public class EpicHttpClient extends BaseHttpClient {

    public EpicHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }

    /** The epic rules. */
    public void epicList() {
        get("/nanogridepicsamples", Object.class);
    }

    /** One rule with its settings and code. */
    public void epicSampleInfo(String id) {
        get("/nanogridepicsamples/" + id, EpicSampleInfo.class);
    }

    /** The sample groups of the code (nanogrid) with this id. */
    public void epicGroupList(String nanogridId) {
        get("/nanogridepicsamplegroups?nanogridId=" + nanogridId, Object.class);
    }

    /** Saves the settings of a rule. */
    public void epicSetting(EpicSampleInfo epicSampleInfo) {
        // The whole EpicSampleInfo goes out, so any field the caller did not change is sent back
        // with the value read from epicSampleInfo.
        put("/nanogridepicsamples/setting", epicSampleInfo, EpicSampleInfo.class);
    }

    /** Switches texture collection of a product. */
    public void epicCollecte(EpicCollecte epicCollecte) {
        // This answer is read as a String rather than as a model.
        put("/nanogridproducts/epiccollecte", epicCollecte, String.class);
    }

    public void epicGroupEnable(EpicGroupEnable epicGroupEnable) {
        put("/nanogridepicsamplegroups/enable", epicGroupEnable, Object.class);
    }

    public void epicGroupDelete(String id) {
        // There is no DELETE shorthand, so the verb comes from Volley's Request.Method.DELETE and
        // the other optional arguments are null.
        send(Request.Method.DELETE, "/nanogridepicsamplegroups/" + id, null, null, Object.class, null);
    }

    /** The samples of a group. */
    public void epicSamplesByGroupId(String groupId) {
        get("/nanogridepicsamplegroups/" + groupId + "/samples", Object.class);
    }

    public void epicSampleDelete(String id) {
        // Same DELETE pattern as epicGroupDelete, applied to a single sample instead of a group.
        send(Request.Method.DELETE, "/nanogridepicsamples/samples/" + id, null, null, Object.class, null);
    }

    /** Uploads a named group of collected decodes with its photos. */
    public void epicCollection(EpicCollection epicCollection) {
        post("/nanogridepicsamples/collection", epicCollection, Object.class, null);
    }

    /** One decode record with its epic (texture) path and its code. */
    public void epicDecodeInfo(String id) {
        get("/nanogriddecoders/" + id, EpicDecodeInfo.class);
    }
}
