// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.framework.communication;

/**
 * Where the bank connection is set up: the bank's address, the protocol, charset and timeout.
 */
public class ConnectionFactory {
    private String ip;
    private int port;
    private String protocol;
    private String charset;
    private int timeOutMinutes;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getTimeOutMinutes() {
        return timeOutMinutes;
    }

    public void setTimeOutMinutes(int timeOutMinutes) {
        this.timeOutMinutes = timeOutMinutes;
    }
}
