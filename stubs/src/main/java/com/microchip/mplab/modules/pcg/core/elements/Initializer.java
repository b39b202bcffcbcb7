/*
 * Stand-in for the host's API: an initializer, a named set of options for the module's registers.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();

    public Initializer(String name) {
        this.name = name;
    }

    /** @return the name, or the name followed by the first number that no initializer has yet */
    public static String getInitializerUniqueName(String name, List<Initializer> initializers) {
        String unique = name;
        for (int i = 1; named(unique, initializers); i++) {
            unique = name + i;
        }
        return unique;
    }

    private static boolean named(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void add(Register register) {
        registers.add(register);
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public void setOption(String settingName, String option) {
        Register.find(registers, settingName, false).setOption(option);
    }

    public void setOptionByAlias(String alias, String option) {
        Register.find(registers, alias, true).setOption(option);
    }

    public String getOptionByAlias(String alias) {
        return Register.find(registers, alias, true).getOption();
    }
}
