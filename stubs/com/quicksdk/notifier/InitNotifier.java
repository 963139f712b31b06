// Stand-in for the channel sign-in/pay SDK: init result.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
