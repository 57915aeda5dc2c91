// Stand-in for a Minecraft server (not the real one): it loads the plugin that plugin.yml names, with one world,
// and lets players join and type commands; what a real server would show goes to the console.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    /** Each command name and alias of plugin.yml, in lower case, to the command's name. */
    private final Map<String, String> commands = new HashMap<>();
    private final JavaPlugin plugin;

    /** Loads the plugin of plugin.yml, with its data folder under pluginsFolder, and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, properties) -> {
            commands.put(name.toLowerCase(), name);
            if (properties != null && properties.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString().toLowerCase(), name));
            }
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
        Bukkit.setServer(this);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    /** The online player of that name, in any case, or null. */
    public Player getPlayer(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        players.forEach(player -> player.sendMessage(message));
        return players.size();
    }

    /** Disables the plugin, as the server stops. */
    public void disable() {
        plugin.onDisable();
    }

    /** NAME joins: an op has every permission, any other player those listed; the join message is then broadcast. */
    public Player join(String name, boolean op, Collection<String> permissions)
            throws InvocationTargetException, IllegalAccessException {
        Player player = new Player(name, this, op, permissions);
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        return player;
    }

    /** The player or console types "/label args...": plugin.yml's names and aliases lead to the plugin. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        String name = commands.get(words[0].toLowerCase());
        if (name == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // No permission from plugin.yml is tested before onCommand here, unlike Bukkit, which
        // refuses the sender first.
        return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
