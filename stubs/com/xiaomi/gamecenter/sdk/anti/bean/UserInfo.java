/* Stand-in for the anti-addiction SDK's user bean (outside code). */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    private final String userId;
    private final String accountId;
    private final String token;
    private String vcode;
    private boolean thirdLimitCondition;

    public UserInfo(String userId, String accountId, String token) {
        this.userId = userId;
        this.accountId = accountId;
        this.token = token;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setThirdLimitCondition(boolean thirdLimitCondition) {
        this.thirdLimitCondition = thirdLimitCondition;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getVcode() {
        return vcode;
    }

    public boolean isThirdLimitCondition() {
        return thirdLimitCondition;
    }
}
