/*
 * Bukkit plugin that adds player utility commands (heal, feed, kill, fly, game mode, fire, time,
 * weather) and a configurable message of the day shown when players join. On enable it merges the
 * default config, registers itself as the event listener, and caches the motd-on-join flag, which
 * the join handler reads later. All commands go through one onCommand dispatcher that matches the
 * command name, rejects non-player senders, checks a per-command permission, and branches on the
 * argument count. Commands share the config keys "no-perm" and "motd". Two subcommands can rewrite
 * and save those keys at runtime, and /agtools reload re-reads the file and refreshes the cached
 * flag.
 */
package me.cylaza.agtools;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own listener, so the join handler and the commands share the
 * same config and the same cached flag.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * Cached copy of the config key motd-on-join. It is false until onEnable reads it, and it is
     * refreshed only in onEnable and in /agtools reload, so editing the file alone does not change
     * join behaviour.
     */
    boolean motdOnJoin;

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();
        // Both conditions must hold. Otherwise the join message is left untouched, and the
        // server's default join message is shown.
        if(player.hasPermission("agtools.motd.view") && motdOnJoin == true) {
            // Fills in the player's name for %p and turns & into the section sign, which Bukkit
            // reads as a colour-code prefix. For example, "&6Welcome %p" for a player named Steve
            // becomes "§6Welcome Steve" in gold. Since "%p" contains no regex metacharacters,
            // replaceAll here acts as a literal replacement.
            event.setJoinMessage(getConfig().getString("motd")
                    .replaceAll("%p", player.getName())
                    .replace("&", "§"));
        }
    }

    @Override
    public void onEnable() {


        System.out.println("AGTools v1.0 enabled");
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // Registering this instance is what makes onPlayerJoin receive join events. The same
        // object is passed as both listener and owning plugin.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        // Read once here and kept in the field, so each join avoids a config lookup.
        motdOnJoin = getConfig().getBoolean("motd-on-join");

    }

    @Override
    public void onDisable() {

        System.out.println("AGTools v1.0 disabled");
        // Writes the in-memory config back to disk, including any values changed by /agtools
        // setnoperm or /motd set since the last save.
        saveConfig();

    }

    /**
     * The return value tells Bukkit whether to print the command's usage text. Only the non-player
     * path returns false. Every other path returns true, either early or at the final line.
     */
    @Override
    public boolean onCommand (final CommandSender sender, Command cmd, final String label, final String[]
            args) {
        // Every branch below treats the sender as a Player (health, world, game mode), so console
        // senders are turned away before the cast.
        if(!(sender instanceof Player)) {
            sender.sendMessage("Only players may use this command!");
            return false;
        }
        Player player = (Player) sender;

        // Either name is accepted, compared case-insensitively. The same pattern is used for /feed
        // and /kill with their one-letter names.
        if(cmd.getName().equalsIgnoreCase("heal") || cmd.getName().equalsIgnoreCase("h")) {
            if (player.hasPermission("agtools.heal")) {

                // No arguments acts on the sender, one argument acts on the named online player,
                // and more arguments are rejected. Most of the following commands use this same
                // three-way split.
                if (args.length == 0) {
                    // 20 health points is full health at the default maximum of 20 (ten hearts).
                    // Clearing fire ticks stops the player burning, so a heal is not undone by
                    // fire damage.
                    player.setHealth(20);
                    player.sendMessage(ChatColor.GOLD + "You have been healed");
                    player.setFireTicks(0);
                } else if (args.length == 1) {
                    // Looks up an online player by the given name. The result is null when no
                    // online player matches.
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        // Returns true after the error so Bukkit does not also print the usage
                        // text.
                        return true;
                    }
                    targetPlayer.setHealth(20);
                    targetPlayer.sendMessage(ChatColor.GOLD + "You have been healed.");
                    targetPlayer.setFireTicks(0);

                    player.sendMessage(ChatColor.GOLD + "You have healed " + ChatColor.RED + targetPlayer.getName() + ChatColor.GOLD +
                        ".");
                } else {
                    player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                }
            } else {
                // The denial text comes from the no-perm config key, prefixed with dark red.
                // /agtools setnoperm can change it at runtime.
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("feed") || cmd.getName().equalsIgnoreCase("f")) {
            if (player.hasPermission("agtools.feed")) {
                if (args.length == 0) {
                    // 20 is the top of the hunger bar. Only the food level is set; saturation is
                    // left as it was.
                    player.setFoodLevel(20);
                    player.sendMessage(ChatColor.GOLD + "You have been fed.");
                } else if (args.length == 1) {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        return true;
                    }
                    targetPlayer.setFoodLevel(20);
                    player.sendMessage(ChatColor.GOLD + "You fed " + ChatColor.RED + targetPlayer.getName());
                    targetPlayer.sendMessage(ChatColor.GOLD + "You have been fed.");

                } else {
                    player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                }
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("kill") || cmd.getName().equalsIgnoreCase("k")) {
            if(player.hasPermission("agtools.kill")) {
                // Unlike heal and feed, kill has no self form. With zero arguments it only shows
                // usage, so a target name is required.
                if(args.length == 0) {
                    player.sendMessage(ChatColor.DARK_RED +
                            "Usage: /kill <player>");
                } else if (args.length == 1) {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        return true;
                    }
                    // Setting health to 0 kills the target outright. A player may name themself
                    // here.
                    targetPlayer.setHealth(0);
                    player.sendMessage(ChatColor.GOLD + "You brutally murdered " + ChatColor.RED + targetPlayer
                            .getName() + ChatColor.GOLD + ".");
                    targetPlayer.sendMessage(ChatColor.GOLD + "You were brutally murdered by " + ChatColor.RED
                            + player.getName() + ChatColor.GOLD + ".");
                } else {
                    player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                }
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("suicide")) {
            if(player.hasPermission("agtools.suicide")) {
                // Acts only with zero arguments. The sender's farewell and the server-wide
                // broadcast are sent before health is set to 0.
                if(args.length == 0) {
                    player.sendMessage(ChatColor.GOLD + "Goodbye world!");
                    Bukkit.broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD +
                            " killed themself!");
                    player.setHealth(0);
                }
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("fly")) {
            if(player.hasPermission("agtools.fly")) {
                if(args.length == 0) {
                    // Flips whether the player is allowed to fly, then reads the flag back for the
                    // message. For example, false becomes true and the player sees "Fly mode set
                    // to true."
                    player.setAllowFlight(!player.getAllowFlight());
                    player.sendMessage(ChatColor.GOLD + "Fly mode set to " + ChatColor.RED +
                            player.getAllowFlight() + ChatColor.GOLD + ".");
                    return true;
                } else if(args.length == 1) {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        return true;
                    }
                    // Same toggle applied to the target. Both messages read back the target's new
                    // flag, so they always agree with what was stored.
                    targetPlayer.setAllowFlight(!targetPlayer.getAllowFlight());
                    targetPlayer.sendMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " set your " +
                            "fly mode to " + ChatColor.RED + targetPlayer.getAllowFlight());
                    player.sendMessage(ChatColor.GOLD + "Fly mode set to " + ChatColor.RED + targetPlayer
                            .getAllowFlight() + ChatColor.GOLD + " for " + ChatColor.RED + targetPlayer.getName());
                    return true;
                } else {
                    player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                }
            }
        } else if(cmd.getName().equalsIgnoreCase("ext")) {
            if(player.hasPermission("agtools.extinguish")) {
                if(args.length == 0) {
                    player.setFireTicks(0);
                    player.sendMessage(ChatColor.GOLD + "You have been extinguished.");
                } else if(args.length == 1) {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        return true;
                    }
                    // Clears the target's remaining burn time. Both the sender and the target are
                    // told.
                    targetPlayer.setFireTicks(0);
                    player.sendMessage(ChatColor.GOLD + "You extinguished " + ChatColor.RED + targetPlayer.getName());
                    targetPlayer.sendMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " extinguished you.");
                }
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("creative")) {
            if(player.hasPermission("agtools.creative")) {
                   // The current mode is read once and compared below. With no arguments, survival
                   // and adventure switch to creative, and creative only gets an "already" notice.
                   GameMode gm = player.getGameMode();
                    if(args.length == 0) {
                        if(gm == GameMode.SURVIVAL) {
                            player.setGameMode(GameMode.CREATIVE);
                            player.sendMessage(ChatColor.GOLD + "Game mode set to " + ChatColor.RED + "creative" +
                                    ChatColor.GOLD + ".");
                        } else if(gm == GameMode.CREATIVE) {
                            player.sendMessage(ChatColor.DARK_RED + "You are already in creative!");
                        } else if(gm == GameMode.ADVENTURE) {
                            player.setGameMode(GameMode.CREATIVE);
                            player.sendMessage(ChatColor.GOLD + "Game mode set to " + ChatColor.RED + "creative" +
                                    ChatColor.GOLD + ".");
                        }
                    } else if(args.length == 1) {
                        Player targetPlayer = player.getServer().getPlayer(args[0]);
                        if(targetPlayer == null) {
                            player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                            return true;
                        }
                        // The target form sets creative without checking the target's current
                        // mode, so it reports success even if the target was already creative.
                        targetPlayer.setGameMode(GameMode.CREATIVE);
                        player.sendMessage(ChatColor.GOLD + "You set " + ChatColor.RED + targetPlayer.getName()
                                + ChatColor.GOLD + "'s game mode to " + ChatColor.RED + "creative" +
                                ChatColor.GOLD + ".");
                        targetPlayer.sendMessage(ChatColor.GOLD + "Game mode set to "
                                + ChatColor.RED + "creative" + ChatColor.GOLD + ".");
                    } else {
                        player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                    }
                // Ends this branch explicitly. This gives the same result as the shared return at
                // the end of the method.
                return true;
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("survival")) {
            if(player.hasPermission("agtools.survival")) {
                // Mirror of the /creative logic with the modes swapped. Creative and adventure
                // switch to survival, and survival gets an "already" notice.
                GameMode gm = player.getGameMode();
                if(args.length == 0) {
                    if(gm == GameMode.CREATIVE) {
                        player.setGameMode(GameMode.SURVIVAL);
                        player.sendMessage(ChatColor.GOLD + "Game mode set to " + ChatColor.RED + "survival" +
                                ChatColor.GOLD + ".");
                    } else if(gm == GameMode.SURVIVAL) {
                        player.sendMessage(ChatColor.DARK_RED + "You are already in survival!");
                    } else if(gm == GameMode.ADVENTURE) {
                        player.setGameMode(GameMode.SURVIVAL);
                        player.sendMessage(ChatColor.GOLD + "Game mode set to " + ChatColor.RED + "survival"
                                + ChatColor.GOLD + ".");
                    }
                } else if(args.length == 1) {
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.DARK_RED + "Player not found!");
                        return true;
                    }
                    // As with /creative, the target form sets the mode unconditionally and reports
                    // success.
                    targetPlayer.setGameMode(GameMode.SURVIVAL);
                    player.sendMessage(ChatColor.GOLD + "You set " + ChatColor.RED + targetPlayer.getName()
                            + ChatColor.GOLD +"'s game mode to " + ChatColor.RED + "survival" + ChatColor.GOLD
                            + ".");
                    targetPlayer.sendMessage(ChatColor.GOLD + "Game mode set to "
                            + ChatColor.RED + "survival" + ChatColor.GOLD + ".");
                } else {
                    player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
                }
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("agtools")) {
                // With no arguments, /agtools prints the help list, gated by agtools.help. The
                // subcommands are chosen by argument count below.
                if (args.length == 0) {
                    if(player.hasPermission("agtools.help")) {
                        player.sendMessage("            " + ChatColor.STRIKETHROUGH + "----------" + ChatColor
                                .AQUA + " AGTools " + ChatColor.WHITE + ChatColor.STRIKETHROUGH + "----------");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /heal "
                                + ChatColor.WHITE + "or " + ChatColor.DARK_AQUA + "/h  " + ChatColor.WHITE +
                                ChatColor.BOLD + "| " + ChatColor.YELLOW + "Heals the player selected");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /feed "
                                + ChatColor.WHITE + "or " + ChatColor.DARK_AQUA + "/f  " + ChatColor.WHITE +
                                ChatColor.BOLD + "| " + ChatColor.YELLOW + "Feeds the player selected");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /kill "
                                + ChatColor.WHITE + "or " + ChatColor.DARK_AQUA + "/k  " + ChatColor.WHITE +
                                ChatColor.BOLD + "| " + ChatColor.YELLOW + "Kills the player selected");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /suicide "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Kills the player");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /fly "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Toggles fly mode " +
                                "for the player selected");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /ext "
                                + ChatColor.WHITE + ChatColor.WHITE + ChatColor.BOLD + "|  " + ChatColor.YELLOW + "Extinguishes the" +
                                " player selected");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /creative "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Sets the " +
                                "selected player's gamemode to creative");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /survival "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Sets the " +
                                "selected player's gamemode to survival");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /agtools reload " + ChatColor.WHITE +
                                ChatColor.BOLD + "| " + ChatColor.YELLOW + "Reloads the config file");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /agtools debug "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Shows information " +
                                "that the developer will use");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /agtools setnoperm "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Sets the no " +
                                "permission message");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /day "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Sets the time to day");
                        player.sendMessage(ChatColor.DARK_AQUA + "  /night "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Sets the time to night");
                        player.sendMessage(ChatColor.DARK_AQUA +"  /motd "
                                + ChatColor.WHITE + ChatColor.BOLD + "| " + ChatColor.YELLOW + "Displays the " +
                                "message of the day");
                        return true;
                    } else {
                        player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                        return true;
                    }
                } else if(args.length == 1) {
                    // The info subcommand has no permission check, so any player can see it.
                    if(args[0].equalsIgnoreCase("info")) {
                        player.sendMessage("          " + ChatColor.STRIKETHROUGH + "----------" + ChatColor
                                .YELLOW + "AGTools" + ChatColor.STRIKETHROUGH + ChatColor.WHITE
                                + "----------");
                        player.sendMessage(ChatColor.DARK_AQUA + "  Version" + ChatColor.WHITE + ChatColor
                                .BOLD + ": " + ChatColor.YELLOW + "1.0");
                        player.sendMessage(ChatColor.DARK_AQUA + "  Author" + ChatColor.WHITE + ChatColor
                                .BOLD + ": " + ChatColor.YELLOW + "ExampleDev");
                        player.sendMessage(ChatColor.DARK_AQUA + "  About " + ChatColor.WHITE + ChatColor
                                .BOLD + ": " + ChatColor.YELLOW + "Provides several commands essentials to a server's survival");
                    } else if(args[0].equalsIgnoreCase("reload")) {
                        if(player.hasPermission("agtools.reload")) {
                            // reloadConfig re-reads config.yml from disk. The next line must
                            // refresh the cached flag, or joins would keep using the old
                            // motd-on-join value. saveConfig then writes the reloaded values back.
                            reloadConfig();
                            motdOnJoin = getConfig().getBoolean("motd-on-join");
                            saveConfig();
                            player.sendMessage(ChatColor.GOLD + "Config successfully reloaded!");
                        } else {
                            player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                        }
                    } else if(args[0].equalsIgnoreCase("debug")) {
                        if(player.hasPermission("agtools.debug")) {
                            // Sent through sender, which is the same object as player here. It
                            // shows the raw no-perm string so its stored value can be checked.
                            sender.sendMessage(ChatColor.GOLD + "Debug tool for " + ChatColor.YELLOW + "ExampleDev" +
                                    ChatColor.GOLD + ", the developer");
                            sender.sendMessage(ChatColor.GOLD + "      String: " + ChatColor.RED + "no-perm");
                            sender.sendMessage(ChatColor.GOLD + "      Output: " + ChatColor.RED + getConfig().getString("no-perm"));
                        } else {
                            player.sendMessage(ChatColor.RED + "This is a tool for the developer, and may not be accessed.");
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid arguments!");
                    }
                } else if(args.length == 2) {
                    // setnoperm takes exactly one text argument, because command arguments are
                    // split on spaces.
                    if(args[0].equalsIgnoreCase("setnoperm")) {
                        if(player.hasPermission("agtools.setperm")) {
                            // Underscores stand in for spaces inside the single argument. For
                            // example, "You_shall_not_pass" is stored as "You shall not pass" and
                            // saved to disk at once.
                            getConfig().set("no-perm", args[1].replaceAll("_", " "));
                            saveConfig();
                            player.sendMessage(ChatColor.GOLD + "No permission message set to " + ChatColor.DARK_RED
                                    + args[1].replaceAll("_", " "));
                        } else {
                            player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid arguments!");
                    }
                    return true;
                } else {
                    // Three or more arguments to /agtools end silently, with no message.
                    return true;
                }
            } else if(cmd.getName().equalsIgnoreCase("day")) {
                if(player.hasPermission("agtools.day")) {
                    // Time 0 is the start of the day in the 24000-tick day cycle. The change
                    // applies to the sender's current world only.
                    player.getWorld().setTime(0);
                    player.sendMessage(ChatColor.GOLD + "Time set to " + ChatColor.RED + "day " + ChatColor.GOLD
                            + "in " + ChatColor.RED + player.getWorld().getName());
                } else {
                    player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                }
            } else if(cmd.getName().equalsIgnoreCase("night")) {
                if(player.hasPermission("agtools.night")) {
                    // 12500 ticks falls after the 12000-tick midpoint of the cycle, into the
                    // evening part of the day.
                    player.getWorld().setTime(12500);
                    player.sendMessage(ChatColor.GOLD + "Time set to " + ChatColor.RED + "night " + ChatColor.GOLD
                            + "in " + ChatColor.RED + player.getWorld().getName());
                } else {
                    player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                }
        } else if(cmd.getName().equalsIgnoreCase("motd")) {
                // The display order here is & first, then %p, which is the reverse of the join
                // handler. For a template such as "&6Hi %p", both orders give the same result.
                if(args.length == 0) {
                    if(player.hasPermission("agtools.motd.view")) {
                        player.sendMessage(getConfig().getString("motd").replaceAll("&", "§")
                                .replaceAll("%p", player.getName()));
                    } else {
                        player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                    }
                } else if(args.length == 1) {
                    if(args[0].equalsIgnoreCase("set")) {
                        // Hint shown when set is given without the new text. No permission check
                        // is made before showing it.
                        player.sendMessage(ChatColor.RED + "Type /motd set [newmotd]. Use _ for spaces, and the plugin " +
                                "will replace them with spaces.");
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid arguments!");
                   }
                } else if(args.length == 2) {
                    if(args[0].equalsIgnoreCase("set")) {
                        if(player.hasPermission("agtools.motd.set")) {
                            getConfig().set("motd", args[1].replaceAll("_", " "));
                            saveConfig();
                            // The confirmation previews the text with colours already applied, but
                            // with %p still unreplaced.
                            player.sendMessage(ChatColor.GOLD + "MOTD set to " + ChatColor.WHITE + args[1].replaceAll("_", " ")
                            .replaceAll("&", "§"));
                        } else {
                            player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid arguments!");
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid arguments!");
                }
        } else if(cmd.getName().equalsIgnoreCase("sun")) {
            if(player.hasPermission("agtools.weather.sun")) {
                player.sendMessage(ChatColor.GOLD + "You set the weather to " + ChatColor.RED + "sunny " +
                        ChatColor.GOLD + "in " + ChatColor.RED + player.getWorld().getName());
                // Clearing the storm flag stops rain. The thundering flag is not touched here.
                player.getWorld().setStorm(false);
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("rain")) {
            if(player.hasPermission("agtools.weather.rain")) {
                player.sendMessage(ChatColor.GOLD + "You set the weather to " + ChatColor.RED + "rainy " +
                        ChatColor.GOLD + "in " + ChatColor.RED + player.getWorld().getName());
                // Rain is a storm without thunder. Thunder is cleared explicitly so that a
                // previous /storm does not keep thundering.
                player.getWorld().setStorm(true);
                player.getWorld().setThundering(false);
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        } else if(cmd.getName().equalsIgnoreCase("storm")) {
            if(player.hasPermission("agtools.weather.storm")) {
                // Thunder only takes effect while a storm is active, so both flags are set
                // together.
                player.getWorld().setStorm(true);
                player.getWorld().setThundering(true);
                player.sendMessage(ChatColor.GOLD + "You set the weather to " + ChatColor.RED + "stormy " +
                        ChatColor.GOLD + "in " + ChatColor.RED + player.getWorld().getName());
            } else {
                player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-perm"));
            }
        }
        // Reached by every branch that did not return early, and by command names not matched
        // above. Returning true stops Bukkit from printing usage text.
        return true;
    }

}
