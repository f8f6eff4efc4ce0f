/* Stand-in for Minecraft's Language: en_us translations read from every assets/<ns>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Language language = new Language();
            // Reads en_us once, from just these three namespaces, with later files overwriting
            // earlier keys; the game's Language follows the selected language and resource packs.
            language.loadFrom("minecraft");
            language.loadFrom("kaleidoscope_tavern");
            language.loadFrom("cocktail_decor");
            instance = language;
        }
        return instance;
    }

    private void loadFrom(String namespace) {
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
                    obj.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language file of " + namespace, e);
        }
    }

    public String format(String key, Object... args) {
        String pattern = entries.get(key);
        if (pattern == null) {
            return args.length == 0 ? key : key + java.util.Arrays.toString(args);
        }
        try {
            return String.format(pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }
}
