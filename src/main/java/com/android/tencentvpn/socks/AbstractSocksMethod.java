package com.android.tencentvpn.socks;

/**
 * Methods are the same when their bytes are.
 */
public abstract class AbstractSocksMethod implements SocksMethod {
    @Override
    public boolean equals(Object other) {
        return other instanceof SocksMethod && ((SocksMethod) other).getByte() == getByte();
    }

    @Override
    public int hashCode() {
        return getByte();
    }

    @Override
    public String toString() {
        return getMethodName();
    }
}
