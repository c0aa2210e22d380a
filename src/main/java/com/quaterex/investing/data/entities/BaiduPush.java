/*
 * Holds the fields of one push message as public strings, and is Serializable so whole instances
 * can be passed as serialized objects.
 */
package com.quaterex.investing.data.entities;

import java.io.Serializable;

public class BaiduPush implements Serializable {

    /**
     * Java serialization checks this fixed ID, so an instance serialized before a compatible field
     * change still deserializes. A different ID makes reading such a stream throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1095935773446666037L;

    public String ID;
    public String lang_ID;
    public String screen_ID;
    public String event_attr_id;
    public String MMT;
    public String display_message;
    public String message_url;
    public String gcm_image;
    public String ci;
    public String importance;
    public String ALERT;
    public String uri;
}
