/*
 * Stand-in for the host's API: a register of the module and its settings.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

public class Register {

    private final String name;
    private final List<Setting> settings;

    public Register(String name, List<Setting> settings) {
        this.name = name;
        this.settings = settings;
    }

    /** @return the copy of this register that one initializer holds */
    public Register getRegisterInterface() {
        List<Setting> copies = new ArrayList<>();
        for (Setting setting : settings) {
            copies.add(setting.copy());
        }
        return new Register(name, copies);
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** @return the first setting of the registers with that name, or that alias, or null */
    static Setting find(List<Register> registers, String key, boolean byAlias) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (key.equals(byAlias ? setting.getAlias() : setting.getName())) {
                    return setting;
                }
            }
        }
        return null;
    }

    /** @return the register's value computed from the options of its settings */
    public int getValue() {
        int value = 0;
        for (Setting setting : settings) {
            value |= setting.getValue();
        }
        return value;
    }
}
