// Stand-in for ShareSDK's ShareSDK, written from the app's calls.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's ShareSDK: hands out the platforms by name. The ids are the app's
 * platform configuration: 1 SinaWeibo, 2 Wechat, 3 QQ, 4 QZone, 5 WechatMoments.
 */
public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();

    static {
        add(1, "SinaWeibo");
        add(2, "Wechat");
        add(3, "QQ");
        add(4, "QZone");
        add(5, "WechatMoments");
    }

    private ShareSDK() {
    }

    private static void add(int id, String name) {
        PLATFORMS.put(name, new Platform(id));
    }

    /**
     * The platform of that name (the same instance each time), or null for an unknown name.
     */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }
}
