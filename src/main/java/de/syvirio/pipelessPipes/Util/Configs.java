/*
 * Shares two static config handles, both under plugins/PipelessPipes: the main config.yml and
 * pipe-data.yml.
 */
package de.syvirio.pipelessPipes.Util;

import de.syvirio.tBLib.Config.CConfig;

public class Configs {

    public static final CConfig CONFIG = new CConfig("plugins/PipelessPipes", "config.yml", "config.yml");
    public static final CConfig PIPE_DATA = new CConfig("plugins/PipelessPipes", "pipe-data.yml");

}
