package com.longyou.changwutuan;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The start: launches MainActivity, hands it each JSON command of the file named by -Dcommands
 * (one a line) and prints what reaches Unity. See README.md.
 */
public class RunCommands extends PluginTestBase {
    @Test
    public void start() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "commands.txt")))) {
            if (!line.trim().isEmpty()) {
                int seen = logs("Unity").size();
                run(line);
                for (String message : logs("Unity").subList(seen, logs("Unity").size())) {
                    System.out.println("Unity <- " + message);
                }
            }
        }
    }
}
