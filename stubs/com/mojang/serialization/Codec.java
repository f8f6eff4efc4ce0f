/* Stand-in for DataFixerUpper's Codec: a two-way conversion between A and any DynamicOps format. */
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive((o, t) -> o.getBooleanValue(t), (o, v) -> o.createBoolean(v));
    Codec<Integer> INT = primitive((o, t) -> o.getNumberValue(t).map(Number::intValue), (o, v) -> o.createInt(v));
    Codec<Long> LONG = primitive((o, t) -> o.getNumberValue(t).map(Number::longValue), (o, v) -> o.createLong(v));
    Codec<Float> FLOAT = primitive((o, t) -> o.getNumberValue(t).map(Number::floatValue), (o, v) -> o.createFloat(v));
    Codec<Double> DOUBLE = primitive((o, t) -> o.getNumberValue(t).map(Number::doubleValue), (o, v) -> o.createDouble(v));
    Codec<String> STRING = primitive((o, t) -> o.getStringValue(t), (o, v) -> o.createString(v));

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encode(value, ops, ops.empty()); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to,
                                      Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(b -> Pair.<B, T>of(b, p.getSecond())));
            }

            public <T> DataResult<T> encode(B value, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(value), ops, prefix);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) { return field(this, name, false, null); }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<E> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    // Elements that fail to parse are dropped, and the second value is always
                    // empty. The library's list codec instead returns the failed elements as a
                    // list in that second value.
                    s.forEach(t -> element.parse(ops, t).resultOrPartial(errors::add).ifPresent(out::add));
                    Pair<List<E>, T> result = Pair.of(out, ops.empty());
                    return errors.isEmpty() ? DataResult.success(result)
                            : DataResult.error(() -> "List element errors: " + String.join("; ", errors), result);
                });
            }

            public <T> DataResult<T> encode(List<E> value, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (E e : value) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    // Stops at the first element that fails and keeps no partial list. The
                    // library's list codec goes on encoding the remaining elements and returns the
                    // error together with the partial result.
                    if (r.isError()) return DataResult.error(() -> "List element error: " + r.error().orElse(""));
                    out.add(r.result().orElseThrow());
                }
                Stream<T> head = prefix.equals(ops.empty()) ? Stream.empty() : ops.getStream(prefix).result().orElse(Stream.empty());
                return DataResult.success(ops.createList(Stream.concat(head, out.stream())));
            }
        };
    }

    private static <A> MapCodec<A> field(Codec<A> codec, String name, boolean optional, A defaultValue) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return optional ? DataResult.success(defaultValue)
                        : DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return codec.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix) {
                if (optional && Objects.equals(value, defaultValue)) return DataResult.success(prefix);
                return codec.encodeStart(ops, value).mapError(e -> name + ": " + e).map(t -> {
                    prefix.put(name, t);
                    return prefix;
                });
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
                                          BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored here. The library's primitive codecs merge the value into
                // the prefix and fail when the prefix is not empty.
                return DataResult.success((T) write.apply((DynamicOps) ops, value));
            }
        };
    }
}
