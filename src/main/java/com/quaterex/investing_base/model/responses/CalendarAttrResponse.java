/*
 * Models a reply whose data wraps a single EntitiesList of CalendarAttr entries under the
 * events_attr key.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.CalendarAttr;
import com.quaterex.investing_base.model.entities.EntitiesList;

public class CalendarAttrResponse extends BaseResponse<CalendarAttrResponse.Data> {

    public static class Data {
        public EntitiesList<CalendarAttr> events_attr;


    }


}
