/*
 * Mutable holder for one host lookup entry: a host name, its IP string, the resolved InetAddress
 * and two timing results, each set and read through plain accessors with no validation.
 */
package com.melrovex.dnsifz;

import java.net.InetAddress;

public class Hostname {

    public long getInetAddressTimeResult() {
        return InetAddressTimeResult;
    }

    public void setInetAddressTimeResult(long inetAddressTimeResult) {
        InetAddressTimeResult = inetAddressTimeResult;
    }

    /**
     * Starts at 100000 until a setter stores a measured value, so an entry that was never timed
     * reads as 100000, not 0.
     */
    private long InetAddressTimeResult = 100000L;

    public long getSocketTimeResult() {
        return SocketTimeResult;
    }

    public void setSocketTimeResult(long socketsTimeResult) {
        this.SocketTimeResult = socketsTimeResult;
    }

    /**
     * Has the same 100000 starting value as the InetAddress timing, and the two are set
     * independently.
     */
    private long SocketTimeResult = 100000L;

    public String getHostIp() {
        return ip;
    }

    public void setHostIp(String hostIp) {
        this.ip = hostIp;
    }

    private String ip;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    private String hostname;

    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    public void setInetAddress(InetAddress inetAddress) {
        this.mInetAddress = inetAddress;
    }

    private InetAddress mInetAddress;
}
