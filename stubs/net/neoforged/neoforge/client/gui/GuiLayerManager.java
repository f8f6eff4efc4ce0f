/* Stand-in for NeoForge's GuiLayerManager: the HUD's layers in drawing order, the game's own first. */
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class GuiLayerManager {
    private final List<NamedLayer> layers = new ArrayList<>();

    public GuiLayerManager() {
        // Both game layers here are empty lambdas that draw nothing, unlike the game's own, which
        // draw the crosshair and hotbar; here they only serve as anchors for registerAbove.
        add(VanillaGuiLayers.CROSSHAIR, (graphics, delta) -> { });
        add(VanillaGuiLayers.HOTBAR, (graphics, delta) -> { });
    }

    public void add(ResourceLocation id, LayeredDraw.Layer layer) { insert(layers.size(), id, layer); }

    public void addNextTo(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer, boolean above) {
        int at = indexOf(other);
        if (at < 0) {
            throw new IllegalArgumentException("Cannot place GUI layer " + id + " next to unknown layer " + other);
        }
        insert(above ? at + 1 : at, id, layer);
    }

    private void insert(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (indexOf(id) >= 0) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        layers.add(index, new NamedLayer(id, layer));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public List<NamedLayer> layers() { return Collections.unmodifiableList(layers); }

    public record NamedLayer(ResourceLocation id, LayeredDraw.Layer layer) {
        @Override
        public String toString() { return id.toString(); }
    }
}
