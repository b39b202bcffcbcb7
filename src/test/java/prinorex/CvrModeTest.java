package prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The mode as the host drives it: adding, removing, pins, using modules, save and restore. */
class CvrModeTest {

    private final PCGManager manager = PCGManager.getManager();

    private static void assertCvrefPin(Pin pin) {
        assertTrue(pin.isAlso("CVREF"));
        assertFalse(pin.isDigital());
        assertEquals(Pin.INPUT, pin.getDirection());
        assertEquals("CVREF", pin.getCustomName());
    }

    @Test
    void addingTheModuleShowsEachLayoutWithOneInitializerAndTheCvrefPin() throws Exception {
        for (String layout : new String[] {"basic", "range", "ref_range", "ref"}) {
            Module module = TestHost.module(layout);
            Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(module);
            List<Initializer> initializers = mode.getDataModel().getInitializers();
            assertEquals(1, initializers.size(), layout);
            assertEquals("Initialize", initializers.get(0).getName());
            assertEquals("Powered On", initializers.get(0).getOptionByAlias("CVREN"));
            assertEquals("enabled", initializers.get(0).getOptionByAlias("CVROE"));
            List<Pin> pins = manager.getPins(module);
            assertEquals(1, pins.size());
            assertCvrefPin(pins.get(0));
            assertTrue(TestHost.<JCheckBox>control(mode, "cvrEnable").isSelected());
            assertTrue(TestHost.<JCheckBox>control(mode, "cvrOutputEnable").isSelected());
            assertEquals("0", TestHost.<JTextField>control(mode, "cvrValue").getText());
            boolean range = layout.contains("range");
            boolean reference = layout.startsWith("ref");
            for (String control : new String[] {"rangelabel", "cvrRange"}) {
                assertEquals(range, TestHost.<Component>control(mode, control).isVisible(), layout + " " + control);
            }
            for (String control : new String[] {"bglabel", "bandgapVoltage", "vrslabel", "cvrefSel"}) {
                assertEquals(reference, TestHost.<Component>control(mode, control).isVisible(), layout + " " + control);
            }
            assertTrue(manager.isOnGenerateList(mode));
        }
    }

    @Test
    void removingTheModuleEmptiesThePanelAndTheModel() throws Exception {
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(TestHost.module("ref_range"));
        mode.cleanUp();
        assertEquals(0, mode.getViewer().getComponentCount());
        assertTrue(mode.getDataModel().getInitializers().isEmpty());
        assertNull(mode.outputPin);
    }
}
