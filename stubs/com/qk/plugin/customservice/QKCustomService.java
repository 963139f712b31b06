// Stand-in for the channel SDK's customer-service plug-in: no chat service is behind it; the chat
// is a dialog that shows who would be talking.
package com.qk.plugin.customservice;

import android.app.Activity;
import android.app.AlertDialog;

public class QKCustomService {

    private static final QKCustomService instance = new QKCustomService();

    private CustomServiceBean bean;

    public static QKCustomService getInstance() {
        return instance;
    }

    public void setCustomServiceBean(CustomServiceBean bean) {
        this.bean = bean;
    }

    public void goChatActivity(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("客服")
                .setMessage(bean == null ? "未设置角色" : bean.toString())
                .setPositiveButton("关闭", null)
                .show();
    }

    public void onStart(Activity activity) { }
    public void onDestroy(Activity activity) { }
}
