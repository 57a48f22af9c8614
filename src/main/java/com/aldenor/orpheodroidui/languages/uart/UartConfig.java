/*
 * Reads the whole asset as one UTF-8 string and parses it. For each key under "apps", it builds a
 * UartAppConfig from that entry's "languages" object. Any JSON error, including a missing "apps"
 * or "languages" key, is rethrown as an IOException that names the asset and keeps the cause, so
 * callers handle one exception type.
 */
package com.aldenor.orpheodroidui.languages.uart;

import com.aldenor.orpheodroidui.BrateriaApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The UART routes, read from the asset uart_config.json: {"apps": {appId: {"languages": {language:
 * {variant: routeID}}}}}.
 */
public class UartConfig {
    private static final String ASSET_NAME = "uart_config.json";

    final Map<String, UartAppConfig> apps = new LinkedHashMap<>();

    public static UartConfig load(BrateriaApplication application) throws IOException {
        // try-with-resources closes the asset stream on success, on a parse error and on an I/O
        // error.
        try (InputStream in = application.getAssets().open(ASSET_NAME)) {
            JSONObject apps = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("apps");
            UartConfig config = new UartConfig();
            for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
                String appId = it.next();
                config.apps.put(appId, new UartAppConfig(apps.getJSONObject(appId).getJSONObject("languages")));
            }
            return config;
        } catch (JSONException e) {
            throw new IOException("Bad " + ASSET_NAME, e);
        }
    }
}
