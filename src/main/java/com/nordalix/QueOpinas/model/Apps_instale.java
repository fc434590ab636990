package com.nordalix.QueOpinas.model;


/**
 * One app installed on the device, as sent with PanelistAppsInstalled.
 */
public class Apps_instale {
    private String name;
    private String package_name;
    private String version;
    private boolean system;
    private boolean enabled;

    public Apps_instale(String name, String package_name, String version, boolean system, boolean enabled) {
        this.name = name;
        this.package_name = package_name;
        this.version = version;
        this.system = system;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
