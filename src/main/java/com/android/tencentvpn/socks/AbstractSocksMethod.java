package com.android.tencentvpn.socks;

/**
 * The base the SOCKS5 methods extend.
 */
public abstract class AbstractSocksMethod implements SocksMethod {
}
