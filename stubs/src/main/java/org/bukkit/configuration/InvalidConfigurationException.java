// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
