// Stand-in for MobTech ShareSDK's WeChat platform (cn.sharesdk), which no registry serves.
// The app only names the platform; sharing to WeChat goes through the app's own share helper.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
