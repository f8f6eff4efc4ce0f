/*
 * Registers one structure processor type under the path random_drink, so processor lists in data
 * files can refer to it by that id; its codec is RandomDrinkProcessor.MAP_CODEC.
 */
package me.dalvovel.kaleidoscopedecor.init;

import me.dalvovel.kaleidoscopedecor.worldgen.RandomDrinkProcessor;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModWorldgen {

    private ModWorldgen() {}

    public static final DeferredRegister<StructureProcessorType<?>> PROCESSORS =
            DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, "cocktail_decor");

    /**
     * The outer lambda is the registry supplier; the inner lambda implements
     * StructureProcessorType's single codec() method, returning the processor's map codec.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<RandomDrinkProcessor>> RANDOM_DRINK =
            PROCESSORS.register("random_drink", () -> () -> RandomDrinkProcessor.MAP_CODEC);
}
