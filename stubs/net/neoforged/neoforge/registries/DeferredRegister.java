/* Stand-in for NeoForge's DeferredRegister: collects a mod's entries for one registry and adds them, in order, when
   that registry's RegisterEvent fires on the bus it was attached to. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(name, supplier, DeferredHolder::create);
    }

    <I extends T, H extends DeferredHolder<T, I>> H add(String name, Supplier<? extends I> supplier,
            Function<ResourceKey<T>, H> holderFactory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        if (registered) {
            throw new IllegalStateException("Cannot register " + id + ": the RegisterEvent for "
                    + registryKey.location() + " has already fired");
        }
        H holder = holderFactory.apply(ResourceKey.create(registryKey, id));
        if (entries.putIfAbsent(holder, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + id + " in " + registryKey.location());
        }
        return holder;
    }

    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("DeferredRegister " + namespace + " for " + registryKey.location()
                    + " is already attached to an event bus");
        }
        attached = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null) {
            return;
        }
        registered = true;
        entries.forEach((holder, supplier) -> {
            event.register(registryKey, holder.getId(), () -> supplier.get());
            holder.bind(registry.getHolder(holder.getId()).orElseThrow());
        });
    }

    /**
     * Unlike NeoForge, where Blocks extends DeferredRegister<Block>, this stub only wraps one, so
     * a Blocks instance can't be used where a DeferredRegister is expected.
     */
    public static final class Blocks {
        private final DeferredRegister<Block> delegate;

        private Blocks(String namespace) { delegate = new DeferredRegister<>(Registries.BLOCK, namespace); }

        /**
         * Always returns DeferredBlock<Block> in this stub, whereas NeoForge's generic register
         * keeps the supplied block's own subtype.
         */
        public DeferredBlock<Block> register(String name, Supplier<? extends Block> supplier) {
            return delegate.add(name, supplier, key -> new DeferredBlock<Block>(key));
        }

        public void register(IEventBus bus) { delegate.register(bus); }
    }

    /**
     * Wraps a DeferredRegister<Item> in this stub instead of extending it as NeoForge's Items
     * does.
     */
    public static final class Items {
        private final DeferredRegister<Item> delegate;

        private Items(String namespace) { delegate = new DeferredRegister<>(Registries.ITEM, namespace); }

        /**
         * Always returns DeferredItem<Item> here, where NeoForge's register keeps the supplied
         * item's subtype.
         */
        public DeferredItem<Item> register(String name, Supplier<? extends Item> supplier) {
            return delegate.add(name, supplier, key -> new DeferredItem<Item>(key));
        }

        public void register(IEventBus bus) { delegate.register(bus); }
    }
}
