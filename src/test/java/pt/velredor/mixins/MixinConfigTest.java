/*
 * Follows the mod's mixin wiring from metadata to game code without running any mixin. It reads
 * the config name from the metadata TOML, parses that JSON config, and loads each listed mixin
 * class. Each method with @Inject is paired with every class in the class's @Mixin annotation,
 * which mixinTargets gets from the bytes with ASM. Each pair is checked by reflection and
 * collected as "Class.method". The test passes only if the player display-name getter is among
 * them.
 */
package pt.velredor.mixins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Job 17: the mixin is not applied in the stand-in, so its wiring is followed from the mod metadata to its target. */
class MixinConfigTest {
    @Test
    void modMetadataNamesTheConfigWhoseMixinTargetsPlayerGetDisplayName() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        Config toml = new TomlParser().parse(loader.getResourceAsStream("META-INF/neoforge.mods.toml"));
        List<Config> mixins = toml.get("mixins");
        // Only the first [[mixins]] table is read, so any other config named in the metadata is
        // not checked.
        String configName = mixins.get(0).get("config");
        assertEquals("velredor.mixins.json", configName);

        JsonObject config = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream(configName), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> targets = new ArrayList<>();
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            // Entries in the config's mixins array are relative to its package field, so joining
            // them gives the binary name Class.forName needs.
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            for (Method method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject != null) {
                    for (Type target : mixinTargets(mixin)) {
                        // With no parameter types this finds only a zero-argument method of that
                        // name declared on the class itself. Otherwise it throws and fails the
                        // test before the pair is recorded.
                        Class.forName(target.getClassName()).getDeclaredMethod(inject.method()[0]);
                        targets.add(target.getClassName() + "." + inject.method()[0]);
                    }
                }
            }
        }
        // The collected list is the failure message, so a miss shows what was found instead.
        assertTrue(targets.contains("net.minecraft.world.entity.player.Player.getDisplayName"), targets.toString());
    }

    /** `@Mixin` is kept in the class file only, so its targets are read from the bytes. */
    private static List<Type> mixinTargets(Class<?> mixin) throws IOException {
        List<Type> targets = new ArrayList<>();
        try (InputStream bytes = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            // SKIP_CODE leaves out method bodies, since only class annotations are read.
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    // Returning null for any other annotation makes ASM skip its contents.
                    return !descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String ignored, Object value) {
                                    // name is the array attribute from visitArray. Only elements
                                    // of value are kept, and ASM gives those as Type for class
                                    // literals.
                                    if (name.equals("value")) targets.add((Type) value);
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }
}
