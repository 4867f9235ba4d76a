/*
 * Posts a decode batch to "/nanogridepicsamples/collection". It wraps a group name and a list of
 * NanogridDecoderGrainVo in a NanogridDecoderVo and serialises it with Gson into the JSON body.
 * Results and failures are passed straight to the ResponseListener, with this request as the task.
 */
package com.selvara.net;

import com.google.gson.Gson;
import com.selvara.dao.NanogridDecoderGrainVo;
import com.selvara.dao.NanogridDecoderVo;
import com.selvara.util.RLog;

import java.util.List;

import org.json.JSONObject;

/***
 * 解码接口
 */
public class ProductDecryptGrainRequest extends AbsVolleyNewPostRequest {

    private String groupName;
    private List<NanogridDecoderGrainVo> list;



    public ProductDecryptGrainRequest(List<NanogridDecoderGrainVo> list,String groupName) {

        this.groupName=groupName;
        this.list=list;
    }

    @Override
    protected void onResult(JSONObject ret) {
        Listener.onResult(this, ret);
    }

    @Override
    protected void onFail(int errorcode, Exception e) {
        Listener.onError(this, errorcode, e);
    }

    @Override
    protected JSONObject getRequestData() {
        try {
            NanogridDecoderVo productCollectionVo=new NanogridDecoderVo();

            productCollectionVo.setGroupName(groupName);
            productCollectionVo.setNanogridDecoders(list);
            Gson gson=new Gson();
            String s=gson.toJson(productCollectionVo);
            // Gson output is parsed back into a JSONObject because getRequestData must return
            // org.json, not a string.
            JSONObject jsonObject=new JSONObject(s);
            RLog.i("LNet","纹理采集接口"+jsonObject);
            return jsonObject;
        } catch (Exception e) {
            // A serialising failure is reported with code 0 (RET_NULL_DATA), and the method then
            // returns null instead of a body.
            Listener.onError(this, 0, e);
            RLog.i("LNet","解码接口e"+e);
        }
        return null;
    }


    @Override
    protected String getMethodName() {
        return "/nanogridepicsamples/collection";
    }
}
