// Stand-in for the channel sign-in/pay SDK: logout result.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
