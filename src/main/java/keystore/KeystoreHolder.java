package keystore;

public final class KeystoreHolder {
    public static final Object lock = new Object();
}
