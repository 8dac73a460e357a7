// Stand-in server: loads a mod jar as Forge does, makes an overworld and a nether, puts one player at spawn and runs
// each line of standard input as that player's command. Usage: StandInServer <mod jar>
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class StandInServer {
    private static final int SEA_LEVEL = 62;

    public static void main(String[] args) throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        loadMod(Path.of(args[0]), dispatcher);

        ServerLevel overworld = new ServerLevel("minecraft:overworld", new WorldBorder(0, 0, 59_999_968), -64, 320, terrain(1));
        ServerLevel nether = new ServerLevel("minecraft:the_nether", new WorldBorder(0, 0, 59_999_968), 0, 256, terrain(2));
        // Only chunk 0, 0 is loaded up front so the spawn height can be read; every other chunk
        // stays empty until something loads it.
        overworld.m_7726_().m_62227_(0, 0, true);
        int spawnY = overworld.m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0);
        ServerPlayer player = new ServerPlayer(overworld, 0.5, spawnY, 0.5, new RandomSource(System.nanoTime()));
        CommandSourceStack source = new CommandSourceStack(new MinecraftServer(overworld, nether), player, 0);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                dispatcher.execute(line.strip().replaceFirst("^/", ""), source);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            player.chat.forEach(System.out::println);
            player.chat.clear();
            System.out.printf("%s at %.1f %.1f %.1f%n", player.level.dimension.m_135782_(), player.x, player.y, player.z);
        }
    }

    private static void loadMod(Path jar, CommandDispatcher<CommandSourceStack> dispatcher) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, StandInServer.class.getClassLoader());
        List<Class<?>> types = new ArrayList<>();
        String modId;
        try (JarFile file = new JarFile(jar.toFile())) {
            Config modsToml = TomlFormat.instance().createParser()
                    .parse(new InputStreamReader(file.getInputStream(file.getEntry("META-INF/mods.toml"))));
            // Only the first mods entry is read, so a jar naming several mods loads just that one,
            // where Forge loads each.
            modId = modsToml.<List<Config>>get("mods").get(0).get("modId");
            for (JarEntry entry : Collections.list(file.entries())) {
                String name = entry.getName();
                if (name.endsWith(".class")) types.add(Class.forName(name.replace('/', '.').replaceAll("\\.class$", ""), false, loader));
            }
        }
        for (Class<?> type : types) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
        }
        for (Class<?> type : types) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // bus() is ignored, so mod-bus subscribers are treated like Forge-bus ones.
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            Class.forName(type.getName(), true, loader);
            for (Method method : type.getMethods()) {
                // Only static @SubscribeEvent methods taking RegisterCommandsEvent run, once at
                // start-up; Forge would also deliver its other events to the subscriber.
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0] == RegisterCommandsEvent.class) {
                    method.invoke(null, new RegisterCommandsEvent(dispatcher));
                }
            }
        }
    }

    /** Rolling land, and ocean (water up to sea level, an ocean biome) where it dips below the sea. */
    private static ServerLevel.Generator terrain(long seed) {
        return (level, x, z) -> {
            int height = SEA_LEVEL + (int) (30 * Math.sin(x / 170.0 + seed) * Math.cos(z / 130.0 + seed));
            boolean ocean = height <= SEA_LEVEL;
            level.setBlock(new BlockPos(x, height, z), new BlockState(ocean ? "minecraft:sand" : "minecraft:grass_block", false));
            for (int y = height + 1; y <= SEA_LEVEL; y++) level.setBlock(new BlockPos(x, y, z), new BlockState("minecraft:water", true));
            level.setBiome(x, z, ocean ? "minecraft:ocean" : "minecraft:plains");
        };
    }
}
