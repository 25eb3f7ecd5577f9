package com.android.tencentvpn.socks;

/**
 * <pre>
 *          o  ATYP ...... address type of following address
 *             o  IP V4 address: X'01'
 *             o  DOMAINNAME: X'03'
 *             o  IP V6 address: X'04'
 *
 * </pre>
 */
public class AddressType {
    private AddressType() {
    }

    public static final int IPV4 = 0x01;
    public static final int DOMAIN_NAME = 0x03;
    public static final int IPV6 = 0x04;

    /**
     * True only for the three ATYP codes above. Any other address type byte counts as unsupported.
     */
    public static boolean isSupport(int type) {
        if ((type == IPV4) || (type == DOMAIN_NAME) || (type == IPV6)) {
            return true;
        }
        return false;
    }
}
