/*
 * Stand-in for ByteDance AppLog's OAID callback (the SDK is served by no registry). The stand-in
 * AppLog knows no OAID, so it never calls it.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
