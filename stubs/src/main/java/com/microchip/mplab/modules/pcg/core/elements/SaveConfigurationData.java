/*
 * Stand-in for the host's API: what a mode hands the host to save, its initializers and save
 * properties.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveConfigurationData {

    private final List<Initializer> initializers;
    private final Map<String, String> saveProperties = new HashMap<>();

    public SaveConfigurationData(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void setSaveProperty(String name, String value) {
        saveProperties.put(name, value);
    }

    public String getSaveProperty(String name) {
        return saveProperties.get(name);
    }
}
