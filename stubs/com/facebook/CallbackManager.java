// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager; the Facebook SDK is not in the build
// now): routes activity results to the login callback. The stand-in login starts no Facebook activity, so no
// activity result belongs to it (onActivityResult answers false).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
