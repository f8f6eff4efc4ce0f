/* Stand-in for NeoForge's TagsUpdatedEvent: posted on the game bus after tags have been (re)bound. */
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
    private final RegistryAccess registryAccess;

    public TagsUpdatedEvent(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
}
