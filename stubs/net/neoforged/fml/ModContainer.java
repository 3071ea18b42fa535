// NeoForge stand-in: see README.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Path configDir;

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        spec.load(configDir.resolve(fileName));
    }
}
