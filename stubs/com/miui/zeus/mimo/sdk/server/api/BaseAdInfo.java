// Stands in for the ad SDK's ad data (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): members as called.
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public String templateType;

    public String getTemplateType() {
        return templateType;
    }
}
