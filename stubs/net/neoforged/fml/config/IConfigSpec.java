// NeoForge stand-in: see README.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Loads the file, writing or correcting it where it is missing or wrong. */
    void load(Path file);
}
