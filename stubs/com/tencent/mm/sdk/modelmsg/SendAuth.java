// Stand-in for WeChat's app and SDK (sign-in and pay): no WeChat app runs here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {

        public static final int TYPE = 1;
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
