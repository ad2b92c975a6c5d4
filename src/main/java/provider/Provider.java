/*
 * provide takes a Supplier and returns a value of its type.
 */
package provider;

public interface Provider {
    public <T> T provide(Supplier<T> supplier);


    interface Supplier<T> {
        public T get();
    }

}
