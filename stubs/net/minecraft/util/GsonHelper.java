/* Stand-in for Minecraft's GsonHelper: typed reads of JSON members with defaults. */
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;
import org.jetbrains.annotations.Nullable;

public final class GsonHelper {
    private GsonHelper() {
    }

    @Nullable
    public static <T> T fromJson(Gson gson, Reader reader, Class<T> type) {
        // Gson reads leniently here, while Minecraft's three-argument fromJson parses strictly.
        return gson.fromJson(reader, type);
    }

    public static JsonArray getAsJsonArray(JsonObject obj, String key, @Nullable JsonArray fallback) {
        JsonElement e = obj.get(key);
        if (e == null) return fallback;
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }

    public static String getAsString(JsonObject obj, String key, @Nullable String fallback) {
        JsonElement e = obj.get(key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string");
        return e.getAsString();
    }

    public static boolean getAsBoolean(JsonObject obj, String key, boolean fallback) {
        JsonElement e = obj.get(key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a boolean");
        return e.getAsBoolean();
    }

    public static float getAsFloat(JsonObject obj, String key, float fallback) {
        JsonElement e = obj.get(key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a float");
        return e.getAsFloat();
    }
}
