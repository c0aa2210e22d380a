package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Screen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response whose payload is a list of screens, each carrying its id, screen content and a layout
 * string.
 */
public class ScreenDataResponse extends BaseResponse<ArrayList<ScreenDataResponse.Data>> implements Serializable {

    public static class Data
    {
        public String screen_ID;
        public Screen screen_data;
        public String screen_layout;
    }
}
