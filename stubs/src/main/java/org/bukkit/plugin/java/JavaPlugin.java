// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.plugin.java;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

/**
 * The name comes from the plugin's own paper-plugin.yml.
 */
public abstract class JavaPlugin {

    @Getter
    private final String name;
    @Getter
    private final Logger logger;

    public JavaPlugin() {
        Map<String, Object> description = new Yaml().load(getResource("paper-plugin.yml"));
        this.name = (String) description.get("name");
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }
}
