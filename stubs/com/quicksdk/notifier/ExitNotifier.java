// Stand-in for the channel sign-in/pay SDK: exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
