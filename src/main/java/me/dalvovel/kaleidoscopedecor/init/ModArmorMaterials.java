/*
 * Declares the deferred register for armor materials and the single bartender suit material stored
 * in it; the three armor pieces in ModItems take this holder. The material gives defence 6, 5 and
 * 2 to chestplate, leggings and boots, enchantability 10, the leather equip sound, repair with
 * leather, one texture layer, and zero toughness and knockback resistance.
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModArmorMaterials {

    private ModArmorMaterials() {}

    /**
     * Entries exist only once this register is attached to the mod event bus; the namespace here
     * must match the one in the layer's texture location, or the armor model looks in the wrong
     * place.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "cocktail_decor");

    // 调酒师套装护甲材质，用皮革修复
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BARTENDER_SUIT =
            ARMOR_MATERIALS.register("bartender_suit", () -> new ArmorMaterial(
                    Map.of(
                            ArmorItem.Type.CHESTPLATE, 6,
                            ArmorItem.Type.LEGGINGS, 5,
                            ArmorItem.Type.BOOTS, 2
                    ),
                    10,
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(Items.LEATHER),
                    List.of(new ArmorMaterial.Layer(
                            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "bartender_suit"))),
                    0f, 0f));
}
