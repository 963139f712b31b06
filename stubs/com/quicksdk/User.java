// Stand-in for the channel sign-in/pay SDK: guest sign-in. Each login makes a fresh guest; a login
// while someone is signed in switches account.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    private static int guestCount = 0;

    UserInfo current;

    GameRoleInfo roleInfo;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs in at once with no channel screen, so onFailed and onCancel never come, unlike the
     * real SDK's login.
     */
    public void login(Activity activity) {
        guestCount++;
        boolean switching = current != null;
        current = new UserInfo(UUID.randomUUID().toString(), "guest" + guestCount, UUID.randomUUID().toString());
        if (switching) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(current);
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        Log.i("QuickSDK", (isCreateRole ? "role created " : "role updated ") + roleInfo);
    }
}
