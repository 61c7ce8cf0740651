/* Stand-in for the ShareTrace SDK (not the real library): it records that it was initialised. */
package cn.net.shoot.sharetracesdk;

import android.app.Application;

public class ShareTrace {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
