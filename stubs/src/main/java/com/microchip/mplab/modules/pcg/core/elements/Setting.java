/*
 * Stand-in for the host's API: a setting (bit field) of a register, with its options and the
 * option chosen. A setting without options, such as a number, takes the number itself.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Map;
import java.util.Set;

public class Setting {

    private final String name;
    private final String alias;
    private final int position;
    private final int width;
    private final Map<String, Integer> options;
    private String option;

    public Setting(String name, String alias, int position, int width, Map<String, Integer> options, String option) {
        this.name = name;
        this.alias = alias;
        this.position = position;
        this.width = width;
        this.options = options;
        this.option = option;
    }

    /** @return a copy that keeps an option of its own */
    public Setting copy() {
        return new Setting(name, alias, position, width, options, option);
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getOptionNames() {
        return options.keySet();
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /** @return the option's value in its place in the register */
    public int getValue() {
        int value = options.isEmpty() ? Integer.decode(option) : options.get(option);
        return (value & ((1 << width) - 1)) << position;
    }
}
