// Stand-in for the Bukkit API (not the real one): an online player; each message it gets and each change to it is shown on the console.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Bukkit's Player is an interface; here it is a class, and getMessages, which records every
 * message, has no Bukkit counterpart.
 */
public class Player implements CommandSender {

    private final String name;
    private final Server server;
    private final boolean op;
    private final Collection<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private double health = 20;
    private int foodLevel = 20;
    private int fireTicks;
    private boolean allowFlight;
    private GameMode gameMode = GameMode.SURVIVAL;

    /** An op has every permission; any other player only those listed. */
    public Player(String name, Server server, boolean op, Collection<String> permissions) {
        this.name = name;
        this.server = server;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public World getWorld() {
        return server.getWorld();
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    /** What this player has been sent, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public double getHealth() {
        return health;
    }

    /**
     * No range check here, while Bukkit throws IllegalArgumentException for health below zero or
     * above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        show("health", health);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
        show("food level", foodLevel);
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
        show("fire ticks", fireTicks);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        show("allow flight", allowFlight);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        show("game mode", gameMode);
    }

    private void show(String what, Object value) {
        System.out.println(name + ": " + what + " set to " + value);
    }
}
