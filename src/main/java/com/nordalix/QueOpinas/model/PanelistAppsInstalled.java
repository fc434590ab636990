/*
 * Describes a device for one panelist: panelist id, device name, brand and a list of Apps_instale
 * entries. It does not implement Serializable, unlike most sibling models.
 */
package com.nordalix.QueOpinas.model;

import java.util.List;

public class PanelistAppsInstalled {

    private String panelistId;
    private String device_name;
    private String brand;
    private List<Apps_instale> apps_instaled;

    /**
     * Stores the list reference it is given, not a copy, so later changes the caller makes to that
     * list show up here.
     */
    public PanelistAppsInstalled(String panelistId, String device_name, String brand, List<Apps_instale> apps_instaled) {
        this.panelistId = panelistId;
        this.device_name = device_name;
        this.brand = brand;
        this.apps_instaled = apps_instaled;
    }

    public String getPanelistId() {
        return panelistId;
    }

    public void setPanelistId(String panelistId) {
        this.panelistId = panelistId;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * This pair and getApps_instaled/setApps_instaled read and write the same field, so a change
     * through one pair is seen through the other.
     */
    public List<Apps_instale> getapps_instaled() {
        return apps_instaled;
    }

    public void setapps_instaled(List<Apps_instale> apps_instaled) {
        this.apps_instaled = apps_instaled;
    }

    public List<Apps_instale> getApps_instaled() {
        return apps_instaled;
    }

    public void setApps_instaled(List<Apps_instale> apps_instaled) {
        this.apps_instaled = apps_instaled;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
