// Test that a config file written before the mod first loads is what the command then honours.
package net.mcreator.customrtp;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigFileTest {
    @Test
    void settingsWrittenBeforeTheModLoadsAreHonoured() throws IOException {
        // The folder may not exist in a fresh working directory, and writeString does not create
        // parent folders.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "customrtp-common.toml"), """
                [teleport_settings]
                useWorldBorder = false
                fixedRange = 8000.0
                minDistance = 7900.0
                cooldown = 1
                """);
        TestWorld world = new TestWorld(TestWorld.LAND);
        assertEquals(1, world.playerRuns("rtp"));
        // 7900 is the file's minDistance, measured from the starting point (30000.5, -19999.5), in
        // place of the 500 that TeleportationTest expects by default.
        assertTrue(Math.hypot(world.player.x - 30_000.5, world.player.z + 19_999.5) >= 7900);
        // Each axis stays within fixedRange 8000 of the border centre (30000, -20000), narrower
        // than the 9850 the border would give.
        assertTrue(Math.abs(world.player.x - 30_000) <= 8000 && Math.abs(world.player.z + 20_000) <= 8000);

        assertEquals(0, world.playerRuns("rtp"));
        // The second run falls inside the 1-second cooldown, and either 0 or 1 seconds left
        // passes.
        assertTrue(world.lastMessage().matches("§cWait [01]s before using /rtp\\."));
    }
}
