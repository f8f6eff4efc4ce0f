/* Stand-in for NeoForge's RegisterGuiLayersEvent: lets mods put HUD layers above the game's own. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public class RegisterGuiLayersEvent extends Event {
    private final GuiLayerManager layers;

    public RegisterGuiLayersEvent(GuiLayerManager layers) { this.layers = layers; }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        layers.addNextTo(other, id, layer, true);
    }
}
