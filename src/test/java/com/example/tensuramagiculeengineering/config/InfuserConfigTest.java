/*
 * Tests InfuserConfig's JSON loading and legacy folder migration. host.configDir is pointed at a
 * temporary folder for each test. Before each test the values in force are saved to a defaults
 * folder and the property moves to a world folder. After each test the defaults are reloaded and
 * the old property is put back. The tests cover missing keys being filled in, clamping in memory
 * only, a broken file being left alone, and a one-time move of the legacy folder.
 */
package com.example.tensuramagiculeengineering.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InfuserConfigTest {
    @TempDir
    Path configs;
    /**
     * The host.configDir value before the test; null if it was not set.
     */
    private String before;
    /**
     * Folder holding the values that were in force before the test, reloaded by restore.
     */
    private Path defaults;

    @BeforeEach
    void useOwnConfigFolder() throws IOException {
        before = System.getProperty("host.configDir");
        // The values in force now are written out first, so they can be put back afterwards.
        defaults = configs.resolve("defaults");
        System.setProperty("host.configDir", defaults.toString());
        InfuserConfig.loadOrCreate();
        // Tests then read and write config under the world folder.
        System.setProperty("host.configDir", configs.resolve("world").toString());
    }

    @AfterEach
    void restore() {
        // Loading from the defaults folder puts back the static values that a test changed.
        System.setProperty("host.configDir", defaults.toString());
        InfuserConfig.loadOrCreate();
        // A property that was not set before is cleared rather than set to null.
        if (before == null) System.clearProperty("host.configDir");
        else System.setProperty("host.configDir", before);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void missingKeysAreFilledBackWithoutTouchingTheSetOnes() throws IOException {
        Path file = InfuserConfig.configDir().resolve("config.json");
        Files.createDirectories(file.getParent());
        // Only three keys are set; barrierOpacity 3 is out of range, and capacitorMinSize 9 is
        // above the default maximum.
        Files.writeString(file, "{\"bufferCapacity\": 5, \"capacitorMinSize\": 9, \"barrierOpacity\": 3}");

        InfuserConfig.loadOrCreate();

        JsonObject json = read(file);
        assertEquals(5.0, InfuserConfig.bufferCapacity);
        assertEquals(5, json.get("bufferCapacity").getAsInt());
        assertEquals(250.0, json.get("chargePerInteraction").getAsDouble(), "a missing key gets its default");
        assertEquals(1.0, InfuserConfig.barrierOpacity, "clamped in memory");
        assertEquals(3, json.get("barrierOpacity").getAsInt(), "but left as set in the file");
        // With no capacitorMaxSize in the file, the default falls below the minimum of 9, so it is
        // raised to 9 and written out.
        assertEquals(9, InfuserConfig.capacitorMaxSize, "a max below the min is raised to it");
        assertEquals(9, json.get("capacitorMaxSize").getAsInt());
        assertTrue(json.has("_comment"));
    }

    @Test
    void defaultsAreWrittenToANewFolderAndABrokenFileChangesNothing() throws IOException {
        // The world folder is new, so defaults are written, such as bufferCapacity 1,500,000.
        InfuserConfig.loadOrCreate();
        Path file = InfuserConfig.configDir().resolve("config.json");
        assertEquals(1_500_000.0, read(file).get("bufferCapacity").getAsDouble());

        Files.writeString(file, "[not an object]");
        InfuserConfig.loadOrCreate();
        // A file that is not a JSON object is neither rewritten nor loaded, so the earlier values
        // stay.
        assertEquals("[not an object]", Files.readString(file));
        assertEquals(1_500_000.0, InfuserConfig.bufferCapacity);
    }

    @Test
    void theLegacyFolderIsMovedOnceAndNeverOverAnExistingOne() throws IOException {
        // The legacy folder sits inside the world config folder.
        Path legacy = configs.resolve("world/magicule_infuser");
        Files.createDirectories(legacy);
        Files.writeString(legacy.resolve("recipes.json"), "old");

        InfuserConfig.migrateLegacyDir();
        // The move carries recipes.json over to configDir and removes the legacy folder.
        assertEquals("old", Files.readString(InfuserConfig.configDir().resolve("recipes.json")));
        assertFalse(Files.exists(legacy));

        Files.createDirectories(legacy);
        Files.writeString(legacy.resolve("recipes.json"), "older");
        InfuserConfig.migrateLegacyDir();
        // With configDir already holding recipes.json, a second legacy folder is left in place and
        // its file is not copied over.
        assertEquals("old", Files.readString(InfuserConfig.configDir().resolve("recipes.json")));
        assertTrue(Files.exists(legacy));
    }
}
