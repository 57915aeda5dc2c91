// Stand-in for a Minecraft server's console (not the real one): starts the stand-in server with plugins/ under the
// working directory, then reads "join NAME [op | PERMISSION...]", "NAME|console /COMMAND [ARGS...]" and "stop" from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import org.bukkit.command.CommandSender;

public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            List<String> words = Arrays.asList(line.trim().split(" +"));
            if (words.get(0).isEmpty()) {
                continue;
            }
            if (words.get(0).equals("join") && words.size() > 1) {
                boolean op = words.size() == 3 && words.get(2).equals("op");
                server.join(words.get(1), op, words.subList(2, words.size()));
                continue;
            }
            CommandSender sender = words.get(0).equals("console")
                    ? message -> System.out.println("[to console] " + message) : server.getPlayer(words.get(0));
            if (sender == null || words.size() < 2 || !words.get(1).startsWith("/")) {
                System.out.println("Say \"join NAME [op | PERMISSION...]\", \"NAME|console /COMMAND [ARGS...]\" or \"stop\"");
                continue;
            }
            try {
                server.dispatchCommand(sender, line.trim().substring(words.get(0).length()));
            } catch (RuntimeException e) {
                System.out.println("An internal error occurred while " + words.get(0) + " ran " + line.trim() + ": " + e);
            }
        }
        server.disable();
    }
}
