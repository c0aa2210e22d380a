// Stand-in for Amazon Device Messaging's receiver (com.amazon.device.messaging.ADMMessageReceiver; the ADM library
// is not on any registry here). A BroadcastReceiver that forwards each intent it receives, unchanged but for its
// target, to the handler service class it is made with.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {

    private final Class<?> handlerClass;

    public ADMMessageReceiver(Class<?> handlerClass) {
        this.handlerClass = handlerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setClass(context, handlerClass);
        context.startService(forward);
    }
}
