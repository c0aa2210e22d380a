/*
 * Maps a list of screen entries, each holding a screen id, a layout name and a Screen payload.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.Screen;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreenDataResponse extends BaseResponse<ArrayList<ScreenDataResponse.Data>> implements Serializable {

	public static class Data{
		public String screen_ID;
		public String screen_layout;
		public Screen screen_data;
	}

}
