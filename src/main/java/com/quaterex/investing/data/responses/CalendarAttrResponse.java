/*
 * Response model whose payload holds the calendar event attributes in an EntitiesList.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.CalendarAttr;
import com.quaterex.investing.data.entities.EntitiesList;

public class CalendarAttrResponse extends BaseResponse<CalendarAttrResponse.Data> {
    
    
    
    public static class Data {
        public EntitiesList<CalendarAttr> events_attr;
    }


}
