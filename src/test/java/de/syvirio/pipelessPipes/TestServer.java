package de.syvirio.pipelessPipes;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.PluginLoader;
import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the stand-in server in a clean plugins/ folder of the working folder (target/server) and
 * loads the plugin from target/classes.
 */
public final class TestServer {

    /**
     * With fresh classes the plugin runs in a class loader of its own, as on a server; otherwise it
     * shares the test's classes, so a test can call into the running plugin.
     */
    public static StandInServer start(boolean freshClasses) throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        StandInServer server = new StandInServer();
        server.load(freshClasses ? new PluginLoader(Path.of("../classes").toUri().toURL()) : TestServer.class.getClassLoader());
        return server;
    }

    public static String run(StandInServer server, String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) output.append(server.run(line));
        return output.toString();
    }

    public static void assertShows(String output, String... expected) {
        for (String text : expected) assertTrue(output.contains(text), () -> "expected \"" + text + "\" in:\n" + output);
    }

    /**
     * The x of each node of the first network in pipe-data.yml, as "inputs [0] outputs [5]".
     */
    public static String nodes() throws Exception {
        YamlConfiguration data = new YamlConfiguration();
        data.load(new File("plugins/PipelessPipes/pipe-data.yml"));
        String network = "networks." + data.getConfigurationSection("networks").getKeys(false).iterator().next();
        return "inputs " + xs(data.getStringList(network + ".inputNodes")) + " outputs " + xs(data.getStringList(network + ".outputNodes"));
    }

    private static List<Integer> xs(List<String> nodes) {
        return nodes.stream().map(node -> JsonParser.parseString(node).getAsJsonObject().get("x").getAsInt()).toList();
    }
}
