/*
 * Mutable record for one Wi-Fi network entry: name, status, capabilities and IP address strings,
 * plus an int level. Every field starts as null or 0, and setters copy values as given without
 * parsing or checks.
 */
package com.peldarel.dchecker.bean;

public class WifiBean {
    private String Name;
    private String Status;
    /**
     * Stored as a plain int; this class enforces no unit or range.
     */
    private int Level;
    private String Capabilities;
    private String IpAddress;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        this.Level = level;
    }

    public String getCapabilities() {
        return Capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.Capabilities = capabilities;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }
}
