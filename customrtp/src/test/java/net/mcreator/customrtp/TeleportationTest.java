// Tests of /rtp and /randomtp with the default config, which the mod writes when no file is there.
package net.mcreator.customrtp;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TeleportationTest {
    @BeforeAll
    static void noConfigFile() throws IOException {
        // The file that ConfigFileTest writes stays on disk, so it is removed once before these
        // tests to leave the defaults in force.
        Files.deleteIfExists(Path.of("config", "customrtp-common.toml"));
    }

    @Test
    void rtpLandsOnSafeGroundFarAwayThenRandomtpWaits() {
        TestWorld world = new TestWorld(TestWorld.LAND);
        assertEquals(1, world.playerRuns("rtp"));
        assertEquals(List.of("§7Searching for a safe destination far away...", "§aTeleported to a safe spot!"), world.player.chat);

        BlockPos feet = world.player.m_20183_();
        // The block under the feet must be solid ground: not air, and with no fluid (m_76178_ is
        // true when the fluid state is empty).
        BlockState ground = world.level.m_8055_(feet.m_6630_(-1));
        assertFalse(ground.m_60795_());
        assertTrue(ground.m_60819_().m_76178_());
        // Both the feet block and the head block must be air, so there is room for a standing
        // player.
        assertTrue(world.level.m_46859_(feet) && world.level.m_46859_(feet.m_6630_(1)));
        // 500 is the expected default minimum distance from the start, and 9850 the sampling
        // half-width: the 20,000-wide border gives 10,000, less the default offset of 150.
        assertTrue(Math.hypot(world.player.x - 30_000.5, world.player.z + 19_999.5) >= 500);
        assertTrue(Math.abs(world.player.x - 30_000) <= 9850 && Math.abs(world.player.z + 20_000) <= 9850);

        double x = world.player.x, y = world.player.y, z = world.player.z;
        // randomtp shares the cooldown that rtp just started and returns 0; the message still
        // names /rtp, with 29 or 30 s left of the cooldown.
        assertEquals(0, world.playerRuns("randomtp"));
        assertTrue(world.lastMessage().matches("§cWait (29|30)s before using /rtp\\."));
        assertEquals(List.of(x, y, z), List.of(world.player.x, world.player.y, world.player.z));
    }

    @Test
    void waterEverywhereFindsNoPlaceAndStartsNoCooldown() {
        // Every column has stone at y 50 under water at y 51, so the surface is water everywhere
        // and the fluid check refuses every spot.
        TestWorld world = new TestWorld((level, x, z) -> {
            level.setBlock(new BlockPos(x, 50, z), TestWorld.STONE);
            level.setBlock(new BlockPos(x, 51, z), new BlockState("minecraft:water", true));
        });
        assertEquals(0, world.playerRuns("rtp"));
        assertEquals("§eNo safe place found at a good distance. Try again.", world.lastMessage());
        assertEquals(List.of(30_000.5, 0.0, -19_999.5), List.of(world.player.x, world.player.y, world.player.z));
        // 0 is the stub's value for an absent key, so the failed search stored no cooldown time.
        assertEquals(0, world.player.getPersistentData().m_128459_("lastRtpTime"));
    }

    @Test
    void landInABlacklistedBiomeIsNeverChosen() {
        TestWorld world = new TestWorld((level, x, z) -> {
            level.setBlock(new BlockPos(x, 60, z), TestWorld.STONE);
            // Multiples of 5 are plains, including negative ones, since Java's % gives 0 for them
            // too. The other four columns in five are deep_ocean, which the test expects the
            // default blacklist to hold.
            level.setBiome(x, z, x % 5 == 0 ? "minecraft:plains" : "minecraft:deep_ocean");
        });
        assertEquals(1, world.playerRuns("rtp"));
        assertEquals("minecraft:plains",
                world.level.m_204166_(world.player.m_20183_()).m_203543_().orElseThrow().m_135782_().toString());
    }

    @Test
    void aSourceThatIsNoPlayerGetsZero() {
        TestWorld world = new TestWorld(TestWorld.LAND);
        // The stub dispatcher would throw if the requirement failed, so level 4 gets past it; with
        // no entity, the command returns 0 instead of teleporting anyone.
        assertEquals(0, world.dispatcher.execute("rtp", new CommandSourceStack(world.server, null, 4)));
    }
}
