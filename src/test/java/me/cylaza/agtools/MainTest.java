/*
 * Tests drive the AGTools plugin through the Server class by typing commands as players or as the
 * console. Each test gets a fresh plugins folder and a server that loads and enables the plugin,
 * which writes config.yml there. Alex (op) and Sam (no permission) then join in that order, so
 * Alex sees Sam's join line. Results are read back from each Player's message log, the World's
 * time and weather, and the config.yml on disk. Tests that restart call disable first and then
 * build a new Server on the same folder, so the saved config carries over.
 */
package me.cylaza.agtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** AGTools loaded from plugin.yml into the stand-in server, as the console loads it: Alex is op, Sam has no permission. */
class MainTest {

    /**
     * The MOTD as players receive it: the config's default "&6Welcome to the server, &c%p&6!" has
     * & turned into § and %p replaced by the player's name. For example, for Alex it gives
     * "§6Welcome to the server, §cAlex§6!".
     */
    private static final String MOTD = "§6Welcome to the server, §c%p§6!";
    /**
     * The default no-perm text as stored in config.yml; refusals arrive with "§4" (dark red) in
     * front of it.
     */
    private static final String NO_PERM = "You do not have permission to use this command!";

    /**
     * JUnit makes a new empty directory for each test, so no config.yml exists until the plugin
     * writes its defaults.
     */
    @TempDir
    File plugins;
    /**
     * The plugin's data folder is plugins/ plus the name from plugin.yml, which these paths take
     * to be AGTools.
     */
    Path config;
    Server server;
    Player alex;
    Player sam;

    @BeforeEach
    void start() throws Exception {
        // Constructing the Server enables the plugin at once, so config.yml already exists before
        // any test body runs.
        server = new Server(plugins);
        config = plugins.toPath().resolve("AGTools/config.yml");
        alex = server.join("Alex", true, List.of());
        sam = server.join("Sam", false, List.of());
    }

    /**
     * Only the last message is returned, so commands that answer with several lines (/agtools,
     * /agtools info, /suicide) are checked through the full message list instead.
     */
    private String type(Player player, String commandLine) {
        server.dispatchCommand(player, commandLine);
        return last(player);
    }

    /**
     * On an empty log, size() - 1 is -1 and get throws IndexOutOfBoundsException.
     */
    private static String last(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    /**
     * Reads the file, not the plugin's in-memory config, so a passing check proves the value was
     * really saved.
     */
    private Map<String, Object> savedConfig() throws Exception {
        return new Yaml().load(Files.readString(config));
    }

    /**
     * Plain text replacement on the YAML. If `from` is not found, the file stays unchanged and
     * only the later assertions fail.
     */
    private void editConfig(String from, String to) throws Exception {
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void joinAnnouncesThoseAllowedByTheMotdWhileMotdOnJoin() throws Exception {
        // Alex's log holds his MOTD and then Sam's join line, with no join line of his own. So for
        // a joiner with agtools.motd.view, the MOTD takes the place of the join message and is
        // sent to everyone online. Sam, who lacks the permission, gets Kim's MOTD right after his
        // own join line.
        assertEquals(MOTD.replace("%p", "Alex"), alex.getMessages().get(0));
        assertEquals("Sam joined the game", alex.getMessages().get(1));
        server.join("Kim", false, List.of("agtools.motd.view"));
        assertEquals(MOTD.replace("%p", "Kim"), sam.getMessages().get(1));

        // Disable comes before the edit because disable saves the config, which would overwrite an
        // edit made earlier.
        server.disable();
        editConfig("motd-on-join: true", "motd-on-join: false");
        server = new Server(plugins);
        Player lee = server.join("Lee", false, List.of("agtools.motd.view"));
        // With motd-on-join false, even a permitted joiner gets only the plain join line.
        assertEquals(List.of("Lee joined the game"), lee.getMessages());
    }

    @Test
    void enableWritesTheDefaultConfigAndDisableSavesIt() throws Exception {
        Map<String, Object> defaults = Map.of("motd", "&6Welcome to the server, &c%p&6!", "no-perm", NO_PERM,
                "motd-on-join", true);
        // Map equality means the file holds exactly these three keys and no others.
        assertEquals(defaults, savedConfig());
        // With the file deleted first, a file present afterwards must come from the save done on
        // disable.
        Files.delete(config);
        server.disable();
        assertEquals(defaults, savedConfig());
    }

    @Test
    void healHealsAndExtinguishesOneselfOrAnotherPlayer() {
        alex.setHealth(3);
        alex.setFireTicks(100);
        assertEquals("§6You have been healed", type(alex, "/heal"));
        assertEquals(20, alex.getHealth());
        assertEquals(0, alex.getFireTicks());

        sam.setHealth(3);
        sam.setFireTicks(100);
        // "/h" is an alias and "sam" is lower case, yet Sam is found because getPlayer ignores
        // case. The self message has no full stop, while the one sent to the target does.
        assertEquals("§6You have healed §cSam§6.", type(alex, "/h sam"));
        assertEquals("§6You have been healed.", last(sam));
        assertEquals(20, sam.getHealth());
        assertEquals(0, sam.getFireTicks());
    }

    @Test
    void feedFillsTheFoodLevelOfOneselfOrAnotherPlayer() {
        alex.setFoodLevel(2);
        assertEquals("§6You have been fed.", type(alex, "/feed"));
        assertEquals(20, alex.getFoodLevel());

        sam.setFoodLevel(2);
        assertEquals("§6You fed §cSam", type(alex, "/f Sam"));
        assertEquals(20, sam.getFoodLevel());
        assertEquals("§6You have been fed.", last(sam));
    }

    @Test
    void killAndSuicideKillAndTellOthers() {
        assertEquals("§6You brutally murdered §cSam§6.", type(alex, "/k Sam"));
        assertEquals(0, sam.getHealth());
        assertEquals("§6You were brutally murdered by §cAlex§6.", last(sam));

        // /suicide sends Alex two lines: "Goodbye world!" and then the broadcast that also reaches
        // Sam. That is why the farewell is read second from last.
        server.dispatchCommand(alex, "/suicide");
        assertEquals(0, alex.getHealth());
        assertEquals("§6Goodbye world!", alex.getMessages().get(alex.getMessages().size() - 2));
        assertEquals("§cAlex§6 killed themself!", last(sam));
    }

    @Test
    void flyTogglesFlightOfOneselfOrAnotherPlayer() {
        // Each /fly flips the current value, so two calls in a row return Alex to no flight.
        assertEquals("§6Fly mode set to §ctrue§6.", type(alex, "/fly"));
        assertTrue(alex.getAllowFlight());
        assertEquals("§6Fly mode set to §cfalse§6.", type(alex, "/fly"));
        assertFalse(alex.getAllowFlight());

        assertEquals("§6Fly mode set to §ctrue§6 for §cSam", type(alex, "/fly Sam"));
        assertTrue(sam.getAllowFlight());
        assertEquals("§cAlex§6 set your fly mode to §ctrue", last(sam));
    }

    @Test
    void extExtinguishesOneselfOrAnotherPlayer() {
        alex.setFireTicks(100);
        assertEquals("§6You have been extinguished.", type(alex, "/ext"));
        assertEquals(0, alex.getFireTicks());

        sam.setFireTicks(100);
        assertEquals("§6You extinguished §cSam", type(alex, "/ext Sam"));
        assertEquals(0, sam.getFireTicks());
        assertEquals("§cAlex§6 extinguished you.", last(sam));
    }

    @Test
    void creativeAndSurvivalSetTheGameModeOfOneselfOrAnotherPlayer() {
        for (GameMode mode : List.of(GameMode.CREATIVE, GameMode.SURVIVAL)) {
            String name = mode.name().toLowerCase();
            // The opposite mode; the inner loop switches from it and from ADVENTURE, so each
            // target mode is reached from both other modes.
            GameMode other = mode == GameMode.CREATIVE ? GameMode.SURVIVAL : GameMode.CREATIVE;
            for (GameMode from : List.of(other, GameMode.ADVENTURE)) {
                alex.setGameMode(from);
                // The third argument names the mode and starting point, so a failure shows which
                // of the four switches broke.
                assertEquals("§6Game mode set to §c" + name + "§6.", type(alex, "/" + name), name + " from " + from);
                assertEquals(mode, alex.getGameMode());
            }
            // Alex is now already in the mode, so the same command is refused with a dark red
            // message and nothing changes.
            assertEquals("§4You are already in " + name + "!", type(alex, "/" + name));

            assertEquals("§6You set §cSam§6's game mode to §c" + name + "§6.", type(alex, "/" + name + " Sam"));
            assertEquals(mode, sam.getGameMode());
            assertEquals("§6Game mode set to §c" + name + "§6.", last(sam));
        }
    }

    @Test
    void dayNightSunRainAndStormSetTheWorldsTimeAndWeather() {
        World world = server.getWorld();
        assertEquals("§6Time set to §cnight §6in §cworld", type(alex, "/night"));
        // /night sets 12500 and /day sets 0. The starting time is also 0, so /night runs first to
        // make the /day check meaningful.
        assertEquals(12500, world.getTime());
        type(alex, "/day");
        assertEquals(0, world.getTime());

        // /storm sets both storm and thunder. /sun clears the storm. /rain sets storm without
        // thunder, shown by isThundering being false after a storm had set it.
        type(alex, "/storm");
        assertTrue(world.hasStorm());
        assertTrue(world.isThundering());
        type(alex, "/sun");
        assertFalse(world.hasStorm());
        assertEquals("§6You set the weather to §crainy §6in §cworld", type(alex, "/rain"));
        assertTrue(world.hasStorm());
        assertFalse(world.isThundering());
    }

    @Test
    void motdShowsAndSetsTheMessageOfTheDay() throws Exception {
        assertEquals(MOTD.replace("%p", "Alex"), type(alex, "/motd"));

        // "_" becomes a space and the config keeps "&6" as typed. The reply and the join broadcast
        // show it as §6, and the reply puts the new text after §f.
        assertEquals("§6MOTD set to §fHello §6world", type(alex, "/motd set Hello_&6world"));
        assertEquals("Hello &6world", savedConfig().get("motd"));
        server.join("Kim", false, List.of("agtools.motd.view"));
        // This MOTD has no %p, so Kim's name appears nowhere in it.
        assertEquals("Hello §6world", last(sam));
    }

    @Test
    void agtoolsShowsTheHelpAndInfo() {
        int before = alex.getMessages().size();
        // /agtools sends 15 lines: the header first and the /motd help line last.
        assertEquals("§3  /motd §f§l| §eDisplays the message of the day", type(alex, "/agtools"));
        assertEquals("            §m----------§b AGTools §f§m----------", alex.getMessages().get(before));
        assertEquals(15, alex.getMessages().size() - before);

        // Sam has no permission, yet "info" answers; its version line is third from the end.
        server.dispatchCommand(sam, "/agtools info");
        assertEquals("§3  Version§f§l: §e1.0", sam.getMessages().get(sam.getMessages().size() - 3));
    }

    @Test
    void agtoolsReloadTakesUpAnEditOfTheConfigFile() throws Exception {
        editConfig("motd-on-join: true", "motd-on-join: false");
        editConfig(NO_PERM, "Not for you");
        // Reload takes up both edits at once without restarting: the new refusal text and
        // motd-on-join false.
        assertEquals("§6Config successfully reloaded!", type(alex, "/agtools reload"));

        assertEquals("§4Not for you", type(sam, "/day"));
        Player kim = server.join("Kim", false, List.of("agtools.motd.view"));
        assertEquals(List.of("Kim joined the game"), kim.getMessages());
    }

    @Test
    void agtoolsSetnopermSavesTheMessageThatDebugShows() throws Exception {
        assertEquals("§6      Output: §c" + NO_PERM, type(alex, "/agtools debug"));

        // Underscores become spaces, the reply shows the text in §4, and the value is saved to the
        // file straight away.
        assertEquals("§6No permission message set to §4Go away", type(alex, "/agtools setnoperm Go_away"));
        assertEquals("Go away", savedConfig().get("no-perm"));
        assertEquals("§4Go away", type(sam, "/heal"));
        assertEquals("§6      Output: §cGo away", type(alex, "/agtools debug"));
    }

    @Test
    void playersWithoutThePermissionAndTheConsoleAreRefused() {
        for (String command : List.of("/heal", "/feed", "/kill Alex", "/suicide", "/ext", "/creative", "/survival",
                "/agtools", "/agtools reload", "/agtools setnoperm x", "/day", "/night", "/motd", "/motd set x",
                "/sun", "/rain", "/storm")) {
            assertEquals("§4" + NO_PERM, type(sam, command), command);
        }
        // "/agtools debug" has its own refusal text instead of the no-perm message.
        assertEquals("§cThis is a tool for the developer, and may not be accessed.", type(sam, "/agtools debug"));
        List<String> console = new ArrayList<>();
        // A lambda serves as a CommandSender that collects its messages. The console gets exactly
        // one plain line, without colour codes.
        server.dispatchCommand(console::add, "/night");
        assertEquals(List.of("Only players may use this command!"), console);
        // These checks show that the refused commands changed nothing: Sam's /kill Alex,
        // /creative, /day, /night, /rain and /storm all left their targets as they were.
        assertEquals(20, alex.getHealth());
        assertEquals(GameMode.SURVIVAL, sam.getGameMode());
        assertEquals(0, server.getWorld().getTime());
        assertFalse(server.getWorld().hasStorm());
    }

    @Test
    void wrongArgumentsAreAnswered() {
        // One argument names a target player; two or more are refused before any player lookup.
        for (String command : List.of("/heal a b", "/feed a b", "/kill a b", "/fly a b", "/creative a b",
                "/survival a b")) {
            assertEquals("§4Too many arguments!", type(alex, command), command);
        }
        // /kill has no self form, so it needs exactly one name.
        assertEquals("§4Usage: /kill <player>", type(alex, "/kill"));
        for (String command : List.of("/heal Nobody", "/feed Nobody", "/kill Nobody", "/fly Nobody", "/ext Nobody",
                "/creative Nobody", "/survival Nobody")) {
            assertEquals("§4Player not found!", type(alex, command), command);
        }
        // Unknown subcommands are refused the same way whatever words follow them, and /motd with
        // three words is refused too.
        for (String command : List.of("/agtools what", "/agtools what now", "/motd what", "/motd what now",
                "/motd a b c")) {
            assertEquals("§cInvalid arguments!", type(alex, command), command);
        }
        // "/motd set" with no text gets this hint instead of clearing the MOTD.
        assertEquals("§cType /motd set [newmotd]. Use _ for spaces, and the plugin will replace them with spaces.",
                type(alex, "/motd set"));
    }
}
