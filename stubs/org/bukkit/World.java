// Stand-in for the Bukkit API (not the real one): a world's name, time and weather; each change is shown on the console.
package org.bukkit;

public class World {

    private final String name;
    private long time;
    private boolean storm;
    private boolean thundering;

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // Stored as given; Bukkit's getTime stays within 0 to 23999.
        this.time = time;
        System.out.println(name + ": time set to " + time);
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
        System.out.println(name + ": storm set to " + storm);
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        System.out.println(name + ": thundering set to " + thundering);
    }
}
