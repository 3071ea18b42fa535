/*
 * Mod entry point whose constructor only registers the client config spec under its own TOML file
 * name.
 */
package com.garmera.epicfightoptimizer;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("epicfightoptimizer")
public final class EpicFightOptimizer {
    public static final String MOD_ID = "epicfightoptimizer";

    public EpicFightOptimizer(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, OptimizerConfig.SPEC, "epicfightoptimizer-client.toml");
    }
}
