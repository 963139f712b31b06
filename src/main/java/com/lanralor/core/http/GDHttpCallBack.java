package com.lanralor.core.http;

import org.json.JSONObject;

/**
 * Reply of an SDK server request: the reply JSON, or the reason it failed.
 */
public interface GDHttpCallBack {

    public void onSuccess(JSONObject object);

    public void onFailure(String msg);
}
