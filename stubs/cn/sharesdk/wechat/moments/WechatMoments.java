// Stand-in for MobTech ShareSDK's WeChat Moments platform (cn.sharesdk), which no registry serves.
// The app only names the platform; sharing to WeChat goes through the app's own share helper.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
