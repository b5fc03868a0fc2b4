package com.galtenor.vmlib.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added commands, in order, in one sh process.
 */
public class ShellCommandExecutor {

    private final List<String> commands = new ArrayList<>();

    public ShellCommandExecutor addCommand(String command) {
        commands.add(command);
        return this;
    }

    /**
     * Returns the shell's exit code, or -1 when it could not be run.
     */
    public int execute() {
        try {
            Process process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            try (OutputStream in = process.getOutputStream()) {
                for (String command : commands) {
                    in.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                }
                in.write("exit\n".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream out = process.getInputStream()) {
                byte[] buf = new byte[4096];
                while (out.read(buf) != -1) {
                    // drained so the shell never blocks on a full pipe
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
