package com.fentario.OBSDK.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base class of the models that are built from json.
 */
public class BaseModel implements Serializable {

    /**
     * Does not read the json. Each subclass parses its own fields.
     */
    protected BaseModel(JSONObject json) {

    }
}
