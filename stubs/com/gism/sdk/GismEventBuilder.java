/*
 * Stand-in for the Gism SDK's event builder (the SDK is served by no registry): an event is its
 * name and the values the app sets, in order.
 */
package com.gism.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        event.put("event", name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder registerType(String type) {
        event.put("registerType", type);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        event.put("payAmount", amount);
        return this;
    }

    public Map<String, Object> build() {
        return Collections.unmodifiableMap(event);
    }
}
