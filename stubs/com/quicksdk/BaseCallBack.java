// Stand-in for the channel sign-in/pay SDK: a result callback.
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
