/* Stand-in for DataFixerUpper's DataResult: a value, or an error message with an optional partial value. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message); }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) onError.accept(message.get());
        return Optional.ofNullable(value);
    }

    /**
     * This gives the message text itself, whereas DataFixerUpper's DataResult.error() gives an
     * Optional holding its error result object.
     */
    public Optional<String> error() { return message == null ? Optional.empty() : Optional.of(message.get()); }

    public boolean isError() { return message != null; }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return new DataResult<>(message == null || value != null ? f.apply(value) : null, message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
        if (message == null) return f.apply(value);
        if (value == null) return error(message);
        DataResult<U> next = f.apply(value);
        Supplier<String> m = next.message == null ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, m);
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return message == null ? this : new DataResult<>(value, () -> f.apply(message.get()));
    }
}
