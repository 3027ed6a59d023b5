/*
 * Builds the request header map from SDK settings, falling back to the account login delegate when
 * a setting is empty.
 */
package app.vellatix;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import sdk.core.config.SdkConfig;

public class HeaderBuilder extends AbstractHeaderBuilder {
    private final SdkConfig settings;

    public HeaderBuilder(HeadLineExposureListener exposureListener, SdkConfig settings) {
        super(exposureListener);
        this.settings = settings;
    }

    @Override
    @NonNull
    public Map<String, String> buildHeaders() {
        Map<String, String> headerList = new HashMap<>();
        // The fixed value is sent on every request.
        headerList.put("fefb", "2.8.5");
        // A token in the settings wins. Otherwise the login delegate's token is used only when
        // logged in. If neither applies, the "kfgf" key is left out entirely.
        if (SdkConfig.isNotEmpty(settings.getToken())) {
            String token = settings.getToken();
            headerList.put("kfgf", token);
        } else if (LoginState.getInstance().isLoggedIn()) {
            String token = AccountLoginDelegate.getToken();
            headerList.put("kfgf", token);
        }

        // Unlike the token, this key is always written, with the settings value preferred.
        headerList.put("mthe", SdkConfig.isNotEmpty(settings.getAccountId()) ? settings.getAccountId() : AccountLoginDelegate.getAccountId());

        return headerList;
    }
}
