// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** Finds the advancements that mods ship as data/<namespace>/advancements/<path>.json. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    /**
     * The real manager only looks up advancements loaded at data reload; this stub reads the JSON
     * from the class path on first request and keeps only the criterion names.
     */
    public Advancement m_136041_(ResourceLocation id) { // getAdvancement
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load);
    }

    private static Advancement load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null)
                return null;
            return new Advancement(id, criteria(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            return null;
        }
    }

    // the names of the members of the top-level "criteria" object
    private static List<String> criteria(String json) {
        List<String> names = new ArrayList<>();
        int start = json.indexOf("\"criteria\"");
        if (start < 0)
            return names;
        int i = json.indexOf('{', start) + 1, depth = 1;
        Matcher key = Pattern.compile("\"([^\"]+)\"\\s*:").matcher(json);
        while (i < json.length() && depth > 0) {
            char c = json.charAt(i);
            if (c == '{') depth++;
            else if (c == '}') depth--;
            else if (c == '"' && depth == 1 && key.find(i) && key.start() == i) {
                names.add(key.group(1));
                i = key.end();
                continue;
            }
            i++;
        }
        return names;
    }
}
