package cn.jj.common.util.holder;

/**
 * Carries one value out of a call that returns something else.
 */
public class Holder<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
