/*
 * Stand-in for the host's API: what the host hands a mode to restore a saved configuration, its
 * initializers (name, comment, option by setting name) and the pins that the module held.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReloadModuleData {

    private final List<ReloadedInitializer> initializers = new ArrayList<>();
    private final List<ReloadedPin> pins = new ArrayList<>();

    /** Builds what is restored from a saved configuration and the pins the module held. */
    public ReloadModuleData(SaveConfigurationData saved, List<Pin> heldPins) {
        for (Initializer initializer : saved.getInitializers()) {
            Map<String, String> options = new LinkedHashMap<>();
            for (Register register : initializer.getRegisters()) {
                for (Setting setting : register.getSettings()) {
                    options.put(setting.getName(), setting.getOption());
                }
            }
            initializers.add(new ReloadedInitializer(initializer.getName(), initializer.getComment(), options));
        }
        for (Pin pin : heldPins) {
            pins.add(new ReloadedPin(pin.getCustomName()));
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    public Iterator<ReloadedPin> getReloadedPinsIterator() {
        return pins.iterator();
    }

    /** A pin, saved under the function it was requested for. */
    public static class ReloadedPin {

        private final String name;

        public ReloadedPin(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class ReloadedInitializer {

        private final String name;
        private final String comment;
        private final Map<String, String> options;

        public ReloadedInitializer(String name, String comment, Map<String, String> options) {
            this.name = name;
            this.comment = comment;
            this.options = options;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public Iterator<String> getSettings() {
            return options.keySet().iterator();
        }

        public String getOption(String settingName) {
            return options.get(settingName);
        }
    }
}
