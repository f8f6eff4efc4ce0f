/* Stand-in for NeoForge's DeferredHolder: a registry entry known by id, bound to its value when its RegisterEvent fires. */
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    void bind(Holder<R> holder) { this.holder = holder; }
    @SuppressWarnings("unchecked")
    private Holder<R> holder() {
        if (holder == null) {
            for (Registry<?> registry : BuiltInRegistries.all()) {
                if (registry.key().location().equals(key.registry())) {
                    ((Registry<R>) registry).getHolder(key.location()).ifPresent(h -> holder = h);
                }
            }
            if (holder == null) {
                // NeoForge's holder throws a NullPointerException when an unbound value is read,
                // where this stub throws IllegalStateException.
                throw new IllegalStateException("Registry entry " + key.location() + " of " + key.registry()
                        + " is not registered yet: it was read before its RegisterEvent fired");
            }
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() { return (T) value(); }
    @Override
    public R value() { return holder().value(); }
    public ResourceLocation getId() { return key.location(); }
    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    /**
     * Here an unbound entry makes is throw, while NeoForge's holder returns false for it.
     */
    @Override
    public boolean is(TagKey<R> tag) { return holder().is(tag); }
    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> other && other.key.equals(key); }
    @Override
    public int hashCode() { return key.hashCode(); }
    @Override
    public String toString() { return "DeferredHolder{" + key.location() + "}"; }
}
