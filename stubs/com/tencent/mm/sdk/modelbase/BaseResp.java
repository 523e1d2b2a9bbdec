// Stand-in for WeChat's app and SDK (sign-in and pay): no WeChat app runs here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
