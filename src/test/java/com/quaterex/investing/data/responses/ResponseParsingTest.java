package com.quaterex.investing.data.responses;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network code reads each answer as {@code new Gson().fromJson(json, responseClass)}. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    @Test
    public void loginStageIsReadThroughTheEnvelopeAndItsSerializedNames() {
        String json = "{\"system\":{\"status\":\"ok\"},\"data\":{\"user_data\":{\"login_stage\":"
                + "{\"button\":\"Join\",\"skip_time\":\"5\",\"deal_id\":\"77\"}}}}";

        BaseResponse<?> parsed = (BaseResponse<?>) new Gson().fromJson(json, LoginStageResponse.class);

        LoginStageResponse.LoginStage stage = ((LoginStageResponse) parsed).data.user_data.login_stage;
        assertEquals("ok", parsed.system.status);
        assertEquals("Join", stage.button);
        assertEquals("77", stage.dealId);
    }
}
